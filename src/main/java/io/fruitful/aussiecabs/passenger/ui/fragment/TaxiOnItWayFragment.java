/*
 * Tracks a booked taxi for the passenger, from its approach through pickup, and ends in a rating,
 * a rebooking or a return to the root screen. The fragment shows map markers for pickup, drop-off
 * and taxi, driver details in a bottom panel, and dialogs for pickup confirmation, cancellation
 * and rating. onActivityCreated requests the driver profile and the booking detail. The profile
 * response sets mIsAussieCabHandleJob and picks the polling mode: booking detail plus taxi
 * location, or backup fleet detail, every 15 seconds on mTimerHandler. Status changes go out as
 * ChangeStatusBookingRequest; a type code on the listener picks the next screen. Timers pause in
 * onPause, resume in onResume and stop in onDestroyView or on a final status, where tracked
 * dialogs are also dismissed.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.app.http.NoRetryPolicy;
import io.fruitful.aussiecabs.common.Constants;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.timer.TimerHandler;
import io.fruitful.aussiecabs.common.timer.TimerWork;
import io.fruitful.aussiecabs.common.utility.AnimationCompat;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.ContactUtils;
import io.fruitful.aussiecabs.common.utility.CursorUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.ImageUtils;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.common.utility.OSUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.http.BlockRequest;
import io.fruitful.aussiecabs.http.BookingDetailRequest;
import io.fruitful.aussiecabs.http.DriverProfileRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.booking.BookingResponse;
import io.fruitful.aussiecabs.model.driver.DriverProfile;
import io.fruitful.aussiecabs.model.driver.DriverProfileResponse;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.app.DimensionCalculator;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.RatingDriverEvent;
import io.fruitful.aussiecabs.passenger.bus.RefreshBookingListEvent;
import io.fruitful.aussiecabs.passenger.common.AppDatas;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.http.AddDriverRequest;
import io.fruitful.aussiecabs.passenger.http.BackupFleetBookingRequest;
import io.fruitful.aussiecabs.passenger.http.BackupFleetCancelBookingRequest;
import io.fruitful.aussiecabs.passenger.http.BookingRequest;
import io.fruitful.aussiecabs.passenger.http.ChangeStatusBookingRequest;
import io.fruitful.aussiecabs.passenger.http.RatingRequest;
import io.fruitful.aussiecabs.passenger.http.TaxiLocationCurrentRequest;
import io.fruitful.aussiecabs.passenger.listener.OnPickedUpListener;
import io.fruitful.aussiecabs.passenger.model.AddDriverResponse;
import io.fruitful.aussiecabs.passenger.model.BackupFleetData;
import io.fruitful.aussiecabs.passenger.model.BackupFleetResponse;
import io.fruitful.aussiecabs.passenger.model.ChangeStatusBookingResponse;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.RatingResponse;
import io.fruitful.aussiecabs.passenger.model.TaxiLocationResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.view.DialogBookingDetailView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogPickedUpView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogRatingNew;
import io.fruitful.aussiecabs.passenger.ui.view.PopupDriverMessage;
import io.fruitful.aussiecabs.view.BezelImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jmango.geelongtaxi.R;

/**
 * Implements OnPickedUpListener so DialogPickedUpView can report the passenger's answer through
 * onPickedUp, onNoStillWaiting or onDifferentTaxi. Implements OnMapClickListener only to record
 * that the map was touched.
 */
public class TaxiOnItWayFragment extends PassengerMapFragment implements OnPickedUpListener, GoogleMap.OnMapClickListener {

    /**
     * Status codes sent by the backup fleet service. handleBookingStatusChanged compares them with
     * BackupFleetData.getBackupStatus(); a code with no case is ignored.
     */
    public static final int ASSIGNED_TO_DISPATCHING = 21;
    public static final int ASSIGNED_TO_PICKED_UP = 23;
    public static final int ASSIGNED_TO_COMPLETED = 24;
    public static final int ASSIGNED_TO_CANCELLED = 25;
    public static final int ASSIGNED_TO_NO_PICK_UP = 26;
    public static final int ASSIGNED_TO_NO_CAR_AVAILABLE = 27;
    public static final int ASSIGNED_TO_COVERED_BY_ALTERNATE = 28;

    /**
     * Both intervals are 15 000 ms. Most timer starts pass TAXI_LOCATION_UPDATE_INTERVAL,
     * including the starts for booking detail and backup fleet polling. Only the dispatching case
     * in handleBookingStatusChanged uses BOOKING_DETAIL_UPDATE_INTERVAL, so changing one constant
     * does not retime every poll.
     */
    private static final long BOOKING_DETAIL_UPDATE_INTERVAL = 15l * 1000l;
    private static final long TAXI_LOCATION_UPDATE_INTERVAL = 15l * 1000l;
    private static final long CLOSE_CHANGE_STATUS_DIALOG_UPDATE_INTERVAL = 30 * 1000l;
    /**
     * Passed as the delay argument to TimerHandler.start and forceStart, next to the interval.
     */
    private static final long DELAY_BOOKING_DETAIL_UPDATE = 0l;
    private static final long DELAY_TAXI_LOCATION_UPDATE = 0l;

    /**
     * Keys that identify each polling job in mTimerHandler, so a start or forceStart with the same
     * id refers to the same job.
     */
    private static final int ID_GET_TAXI_LOCATION = 0;
    private static final int ID_GET_BOOKING_DETAIL = 1;
    private static final int ID_BACKUP_FLEET_DETAIL = 2;
    private static final int ID_CHANGE_STATUS_DIALOG = 3;

    /**
     * Negative ids given to the base class addMarkerToMap, so removeMarker can later remove a
     * single marker by id.
     */
    private static final int DESTINATION_MARKER_ID = -2;
    private static final int PICK_UP_MARKER_ID = -1;
    private static final int DRIVER_MARKER_ID = -3;

    @BindView(R.id.layout_bottom_taxi_on_it_way) View mLayoutBottom;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.text_car_plate_number) TextView mTextCarPlateNumber;
    @BindView(R.id.text_estimate_time) TextView mTextETA;
    @BindView(R.id.text_driver_license) TextView mTextDriverLicense;
    @BindView(R.id.text_rating_number) TextView mTextRatingNumber;
    @BindView(R.id.text_picked_up) TextView mTextPickedUp;
    @BindView(R.id.text_intro) TextView mTextIntro;
    @BindView(R.id.button_cancel) View mButtonCancel;
    @BindView(R.id.button_contact) View mButtonContact;
    @BindView(R.id.image_driver) BezelImageView mImageDriver;
    @BindView(R.id.imv_back) ImageView mNavIcon;
	@BindView(R.id.imv_info) ImageView mInfoIcon;
    @BindView(R.id.tv_taxi_on_its_way_dest) TextView mTvTaxiOnItsWay;
    @BindView(R.id.image_taxi_type) ImageView mImageTaxiType;
    @BindView(R.id.ib_call_emergency) View mCallEmergency;
    @BindView(R.id.send_tracking_link) View mSendTrackingLink;

    private DriverProfile mDriverProfileData;
    private PopupDriverMessage mPopupMessage;
    private BroadcastReceiver mMessageReceiver;
    private AnimationCompat mTextIntroAnimationCompat;
    private DialogRatingNew mDialogRating;
    private FirebaseAnalytics mFirebaseAnalytics;
	
    private User mUser;
    private Context mContext;
    private Booking mBooking;
    private AussieCabDB mDb;
    private DialogPickedUpView mDialogPickedUp;
	
	private MainActivity mMainActivity;

    /**
     * Dialogs that must be dismissed when the view is destroyed. An entry leaves the list when its
     * dialog is dismissed, through mOnDialogDismissListener.
     */
    private List<Dialog> mDialogs = new ArrayList<>();

    private Marker mMarkerPickUp;
    private Marker mMarkerDropOff;
    private Marker mMarkerTaxiDriver;

    private TimerHandler mTimerHandler = new TimerHandler();

    /**
     * mBackupFleetMelbournePhoneNumber is replaced by getBackupMobileNumber() on every successful
     * backup fleet response.
     */
    private String mBackupFleetMelbournePhoneNumber = "131 008";
    private String mBackupFleetSydneyPhoneNumber = "131 017";
    /**
     * Starts at -1 and is replaced by getBackupDriverNumber() on each backup fleet response.
     * addDriver uses it when the profile has no driver id number, and uses the profile id only
     * when this value is null.
     */
    private Integer mBackupDriverNumber = -1;

    /**
     * Stays false until the delayed task that hides the intro text first runs. Each backup fleet
     * response that carries a location posts that task again while the flag is still false.
     */
    private boolean showIntroDriverMarker;
    /**
     * Set when the user confirms cancellation. backToMainBookingView reads and clears it to record
     * the cancelled booking id.
     */
    private boolean isUserCancelBooking = false;

    /**
     * Stays false until the driver profile response arrives. Calls made before then, such as
     * updatePickupView from onCreateView, take the backup fleet branch.
     */
    private boolean mIsAussieCabHandleJob;
    /**
     * Type codes handed to ChangeBookingStatusRequestListener; handleChangeBookingResponse
     * switches on them. updateBookingStatus passes the status value itself as the type, so it
     * takes the default branch unless that value equals 0, 1 or 2.
     */
    private static final int CANCEL_BOOKING_FROM_BUTTON_CANCEL = 0;
    private static final int CANCEL_BOOKING_FROM_DIALOG_PICKED_UP = 1;
    private static final int COMPLETE_BOOKING = 2;
    private boolean mMapViewTouched = false;

    /**
     * The bundle keys "data" and "openFrom" must match the keys read back in onCreate.
     */
    public static TaxiOnItWayFragment newInstance(Booking booking, int openFrom) {

        TaxiOnItWayFragment fragment = new TaxiOnItWayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", booking);
        bundle.putInt("openFrom", openFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Taken from the arguments. It decides what the back icon does and whether onDestroyView posts
     * RefreshBookingListEvent.
     */
    private int openFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        mUser = AppUtils.getUserFromSharePreference(getActivity());
        mBooking = args.getParcelable("data");
        openFrom = args.getInt("openFrom");

        // Most later requests and database calls use the booking id, so the fragment fails at
        // creation when the id is missing.
        if (mBooking.getId() == null) {
            throw new NullPointerException("Booking must be not null ID");
        }

    }

    @Override
    public void onStart() {

        super.onStart();
        // EventBus only delivers RatingDriverEvent to onEvent between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Opened here because onActivityCreated runs after onCreateView. The pickup-state checks
        // in onPickedUp, handleBookingStatusChanged and the booking detail listener all read this
        // database.
        mDb = new AussieCabDB(getActivity()).open();

        LatLng latLng = new LatLng(mBooking.mPickupLocation.getLat(), mBooking.mPickupLocation.getLng());
        // Centres the camera on the pickup; onMapReady does the same again once the map exists.
        moveCameraToLocation(latLng, false);

        // Both requests run in parallel. No polling starts until the driver profile response,
        // because that response decides which service to poll.
        getDriverProfile();
        getBookingDetail();

        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_taxi_on_it_way, container, false);
        ButterKnife.bind(this, v);

        // Wraps the intro text so the backup fleet listener can fade it to transparent later.
        mTextIntroAnimationCompat = new AnimationCompat(mTextIntro);

		  mInfoIcon.setOnClickListener(mOnMenuItemClickListener);
		  mInfoIcon.setVisibility(View.VISIBLE);

        mNavIcon.setOnClickListener(mOnNavigationClickListener);

        mImageDriver.setImageResource(io.fruitful.aussiecabs.R.drawable.default_avatar);

        // Runs on the first layout pass. The listener removes itself so the stored driver message
        // is shown once for each created view.
        mLayoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // The removal method was renamed in API 16; the deprecated name is kept for older
                // devices.
                if (OSUtils.hasJellyBean()) {
                    mLayoutBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mLayoutBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }


                // Opens a separate database connection for the message lookup. Any exception from
                // the query is printed and ignored, leaving the panel without a message.
                try {
                    AussieCabDB   database = new AussieCabDB(getActivity()).open();
                    Cursor cursorMessage = database.getMessageOfBooking(mBooking.getId());

                    if (!CursorUtils.isEmpty(cursorMessage) && cursorMessage.moveToFirst()) {
                        int colIndexMessage = cursorMessage.getColumnIndex("message");
                        String driverMessage = cursorMessage.getString(colIndexMessage);
                        // Shows the latest stored message in the popup and also copies it into the
                        // ETA line.
                        showDriverMessage(driverMessage);

                        mTextETA.setText(driverMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When the booking is already picked up on entry, the bottom panel switches to its
        // picked-up layout at once.
        if (mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) {
            updatePickupView();
        }

        mTvTaxiOnItsWay.setText(mBooking.mDropOffLocation.toString());

        return v;
    }

    /**
     * Once the map exists, a picked-up booking gets only a drop-off marker, and only when the
     * drop-off is valid. Any other status gets the pickup marker. The taxi marker is added later
     * by the location responses.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        super.onMapReady(googleMap);

        final LatLng latLng = new LatLng(mBooking.mPickupLocation.getLat(), mBooking.mPickupLocation.getLng());
        moveCameraToLocation(latLng, false);

        if (mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) {
            if (hasDropOffLocation(mBooking)) {
                createDropOffMaker();
            }
        } else {
            createPickupMarker();
        }

        googleMap.setOnMapClickListener(this);
    }

    /**
     * Returns the host activity's preferred-driver list. When mMainActivity is null it returns a
     * new empty list, so additions to that list are not kept anywhere.
     */
    private ArrayList<Driver> getDriverList () {

        if (mMainActivity == null) {
            return new ArrayList<>();
        }

        return mMainActivity.getDriverList();
    }

    /**
     * A drop-off counts only when both coordinates are non-null and non-zero. For example, a
     * stored latitude of 0.0 makes this false, so no drop-off marker is drawn and the camera
     * follows the taxi alone after pickup.
     */
    private boolean hasDropOffLocation(Booking booking) {

        return booking != null
                && booking.mDropOffLocation != null
                && booking.mDropOffLocation.getLng() != null
                && booking.mDropOffLocation.getLat() != null
                && booking.mDropOffLocation.getLng() != 0.0
                && booking.mDropOffLocation.getLat() != 0.0;
    }

    @OnClick(R.id.button_contact)
    public void onClickContact() {

        ContactUtils.callPhone(getActivity(), "135000");
    }

    @OnClick(R.id.button_cancel)
    public void clickCancel() {

        showCancelBookingDialog();
    }

	/**
	 * Reloads the user from preferences to get the latest emergency number. ACTION_DIAL only opens
	 * the dialer with the number filled in; it does not place the call.
	 */
	@OnClick(R.id.ib_call_emergency)
    void clickCallEmergency(View v){
        mUser = AppUtils.getUserFromSharePreference(getActivity());
        String url = "tel:" + mUser.emergencyNumber;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
	
	/**
	 * Builds a share text with a view-only booking link made from the domain and the booking's
	 * email code.
	 */
	@OnClick(R.id.send_tracking_link)
    void clickSendTrackingLink(View v){
        String domainUrl = "http://api.taxidev.example/api";
        switch (domainUrl) {
            case "http://api.taxidev.example/api":
                domainUrl = "https://www.taxiweb.example";
                break;
            case "http://uat.taxidev.example/api":
                domainUrl = "http://uat.taxidev.example/webbooker";
                break;
            default:
                domainUrl = "http://wb.taxidev.example";
                break;
        }
        // Uses the profile's car plate when there is one. Otherwise it falls back to the displayed
        // plate text, which the backup fleet listener fills from the vehicle number.
        String taxiPlate = mTextCarPlateNumber.getText().toString();
        if (mDriverProfileData != null && mDriverProfileData.getTaxiType() != null) {
            taxiPlate = mDriverProfileData.getTaxiType().getCarPlateNumber();
        }
        // The arguments follow the placeholder order of R.string.tracking_message: display name,
        // link, plate and booking id.
        String content = String.format(getResources().getString(R.string.tracking_message), getUser().displayName, domainUrl + "/#booking?c=" + mBooking.getEmailCode() + "&viewOnly=true", taxiPlate, mBooking.getId().toString());
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent,"Sharing options"));
    }

    /**
     * Does nothing until the driver profile has loaded.
     */
    private void callDriver() {

        if (mDriverProfileData != null) {
            ContactUtils.callPhone(getActivity(), mDriverProfileData.getMobileNumber());
        }
    }

    private void smsDriver() {

        if (mDriverProfileData != null) {
            ContactUtils.sendSMS(getActivity(), mDriverProfileData.getMobileNumber());
        }
    }

    /**
     * Returns early while a visible drop-off marker exists, so the repeated calls from each
     * location poll don't stack duplicate markers.
     */
    private void createDropOffMaker() {

        if (mMarkerDropOff != null && mMarkerDropOff.isVisible()) {
            return;
        }

        int[] sizeMarker = ImageUtils.getImageSize(getResources(), io.fruitful.aussiecabs.R.drawable.ic_marker_dropoff);

        Float markerWidth = Float.valueOf(DimensionCalculator.getInstance().getScreenWidth() / 9);
        Float markerHeight = Float.valueOf(sizeMarker[1]);

        FullAddress destination = mBooking.mDropOffLocation;

        if (destination == null) {
            return;
        }

        // Adds the drop-off marker and then frames it with the taxi, but only once a taxi location
        // is known.
        mMarkerDropOff = addMarkerToMap(destination.getLat(),
                destination.getLng(), io.fruitful.aussiecabs.R.drawable.ic_marker_dropoff, destination.toFullAddress() , null,
                DESTINATION_MARKER_ID);

        if (mTaxiLocation != null) {
            zoomToBound(destination.getLat(), destination.getLng(), mTaxiLocation.latitude, mTaxiLocation.longitude, true, 0);
        }
    }

    private void removeDestinationMarker() {

        if (mMarkerDropOff == null) {
            return;
        }

        ArrayList<Integer> markerIds = new ArrayList<>(Arrays.asList(new Integer[]{
                DESTINATION_MARKER_ID
        }));

        removeMarker(markerIds);
    }

    /**
     * Like the drop-off marker, it skips creation while a visible pickup marker exists. It passes
     * a decoded bitmap instead of a resource id.
     */
    private void createPickupMarker() {

        if (mMarkerPickUp != null && mMarkerPickUp.isVisible()) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_passenger_marker);

        FullAddress pickup = mBooking.mPickupLocation;
        mMarkerPickUp = addMarkerToMap(pickup.getLat(),
                pickup.getLng(), bitmap, pickup.toFullAddress(), null, PICK_UP_MARKER_ID);

    }

    /**
     * Removes the pickup marker by its id through the base class. The mMarkerPickUp reference
     * itself is left as it was.
     */
    private void removePickupMarker() {

        if (mMarkerPickUp == null) {
            return;
        }


        ArrayList<Integer> markerIds = new ArrayList<>(Arrays.asList(new Integer[]{
                PICK_UP_MARKER_ID
        }));

        removeMarker(markerIds);
    }

    /**
     * The first call adds the taxi marker; later calls only move it. The zoom reads the field
     * mTaxiLocation rather than the argument; both callers assign that field just before the call.
     */
    private void createDriverMarker(LatLng latLng) {

        if (mMarkerTaxiDriver == null) {
            mMarkerTaxiDriver = addMarkerToMap(latLng.latitude, latLng.longitude, R.drawable.ic_taxi_black, null, null, DRIVER_MARKER_ID);
        } else {
            mMarkerTaxiDriver.setPosition(new LatLng(latLng.latitude, latLng.longitude));
        }

        // After pickup with a valid drop-off, frames taxi and drop-off. Otherwise
        // zoomToBoundOnItWay decides between framing the pickup and just following the taxi.
        if (hasDropOffLocation(mBooking) && mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) {
            FullAddress destination = mBooking.mDropOffLocation;
            zoomToBound(mTaxiLocation.latitude, mTaxiLocation.longitude, destination.getLat(), destination.getLng(), true, 0);
        } else {
            zoomToBoundOnItWay(mTaxiLocation.latitude, mTaxiLocation.longitude);
        }
    }

    /**
     * Zooms the map between the taxi location and the pick up location,
     * or the drop off location once the passenger is picked up.
     *
     * @param latitude Taxi Latitude
     * @param longitude Taxi Longitude
     */
    private void zoomToBoundOnItWay(double latitude, double longitude) {

        // After pickup with no valid drop-off there is no second point to frame, so the camera
        // just follows the taxi.
        if (!hasDropOffLocation(mBooking) && mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) {

            moveCameraToLocation(mTaxiLocation, true, true);
            return;
        }

        double locationLatitude = mBooking.mPickupLocation.getLat();
        double locationLongitude = mBooking.mPickupLocation.getLng();

        if (hasDropOffLocation(mBooking) && mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) {
            locationLatitude = mBooking.mDropOffLocation.getLat();
            locationLongitude = mBooking.mDropOffLocation.getLng();
        }

        // Padding and the extra margin grow with the straight-line distance. For example, with the
        // taxi 1000 m from the pickup, padding is 200 and metersSoFar is 300, both handed to the
        // base zoomToBound.
        float[] result = new float[1];
        Location.distanceBetween(locationLatitude, locationLongitude, latitude, longitude, result);

        float padding = (result[0] * 2 / 10f);
        float metersSoFar = result[0] * 3 / 10f;

        zoomToBound(locationLatitude, locationLongitude, latitude, longitude, true, padding, metersSoFar);
    }

    /**
     * Shows the current booking in a read-only dialog. It is tracked so onDestroyView closes it,
     * and the positive button only closes it.
     */
    @SuppressWarnings("ConstantConditions")
    private void showDialogBookingDetail() {

        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        DialogBookingDetailView view = (DialogBookingDetailView) inflater.inflate(R.layout.layout_booking_detail, null, false);

        view.setContent(mBooking, mIsAussieCabHandleJob, false);

        Dialog dialog = new MaterialDialog.Builder(context)
                .customView(view, true)
                .theme(Theme.LIGHT)
                .title(getString(R.string.booking_detail_title))
                .positiveText(R.string.close)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
						
                        super.onPositive(materialDialog);
                    }
                })
                .show();

       addDialogToDismissLater(dialog);
    }

    /**
     * Asks the user to confirm cancellation. On "yes" it flags the cancellation as the user's
     * before sending the CANCELED status, so backToMainBookingView records the id.
     */
    private void showCancelBookingDialog() {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Dialog dialog = new MaterialDialog.Builder(activity)
                .content(getString(R.string.cancel_booking_content))
                .theme(Theme.LIGHT)
                .positiveText(getString(R.string.yes_capital))
                .negativeText(getString(R.string.no_capital))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        isUserCancelBooking = true;
                        cancelBooking(CANCEL_BOOKING_FROM_BUTTON_CANCEL);
                    }
                })
                .show();

        addDialogToDismissLater(dialog);
    }

    /**
     * Posts RefreshBookingListEvent before the activity check when asked to, so the booking list
     * refreshes even if no dialog can be shown. A booking that already has a positive rating skips
     * the dialog and goes straight back to the root.
     */
    private void showRatingDialog (boolean isBackToMain) {
        System.out.println("showRatingDialog");
        if (isBackToMain) {
            System.out.println("showRatingDialog isBackToMain true");
            EventBus.getDefault().post(new RefreshBookingListEvent());
        }

        FragmentActivity context = getActivity();

        if (context == null) {
            return;
        }

        System.out.println("showRatingDialog check rating");
        if (mBooking.getRatingValue() != null && mBooking.getRatingValue() > 0) {
            System.out.println("showRatingDialog backupFleetThankYou");
            backupFleetThankYou();
            return;
        }

        System.out.println("showRatingDialog backupFleetThankYou");
        mDialogRating = new DialogRatingNew(context, getSpiceManager(), mDriverProfileData, mBooking.getEnableInAppPayment(), isBackToMain);
        DisplayMetrics displaymetrics = getDeviceMetrics(context);
        // Sets the window width to the full screen width before show() so the dialog spans the
        // display.
        mDialogRating.getWindow().getAttributes().width = displaymetrics.widthPixels;
        mDialogRating.show();
        System.out.println("showRatingDialog backupFleetThankYou");
        addDialogToDismissLater(mDialogRating);
        System.out.println("showRatingDialog addDialogToDismissLater");
    }

    /**
     * Reads the metrics of the default display through WindowManager.
     */
    public static DisplayMetrics getDeviceMetrics(Context context)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * The database pickup flag makes the state change happen only once per booking. Polling was
     * stopped when the confirmation dialog opened, so it restarts here. Booking detail uses
     * forceStart and backup fleet detail uses start, whatever the job type.
     */
    @Override
    public void onPickedUp() {

        if (mDialogPickedUp != null && mDialogPickedUp.isShowing()) {
            mDialogPickedUp.dismiss();
        }

        if (hasDropOffLocation(mBooking)) {
            createDropOffMaker();
        }

        removePickupMarker();

        if (!mDb.isBookingMarkAsPickedUp(mBooking.getId())) {
            mDb.updateBookingPickedup(mBooking.getId(), true, false);
            mBooking.setStatus(Constants.BookingStatus.PICKED_UP);

            if (mTaxiLocation != null) {
                zoomToBoundOnItWay(mTaxiLocation.latitude, mTaxiLocation.longitude);
            }

            updatePickupView();
            mTimerHandler.forceStart(ID_GET_BOOKING_DETAIL, mWorkerGetBookingDetail, TAXI_LOCATION_UPDATE_INTERVAL, DELAY_TAXI_LOCATION_UPDATE);
            mTimerHandler.start(ID_BACKUP_FLEET_DETAIL, mWorkerGetBackupFleetDetail, TAXI_LOCATION_UPDATE_INTERVAL, DELAY_TAXI_LOCATION_UPDATE);
        }

        // In-house jobs are marked completed at once; the COMPLETE_BOOKING response then opens the
        // rating dialog.
        if (mIsAussieCabHandleJob) {
            completeBooking(COMPLETE_BOOKING);
        }

    }

    /**
     * In-house jobs first show a notice that must be acknowledged. On both paths the booking is
     * then sent as CAR_ALTERNATIVE with the picked-up-dialog type, which rebooks afterwards
     * whether the request succeeds or fails.
     */
    @Override
    public void onNoStillWaiting() {

        if (mDialogPickedUp != null && mDialogPickedUp.isShowing()) {
            mDialogPickedUp.dismiss();
        }

        FragmentActivity activity = getActivity();
        if (mIsAussieCabHandleJob) {
            Dialog dialog = new MaterialDialog.Builder(activity)
                    .content(R.string.text_still_waiting)
                    .theme(Theme.LIGHT)
                    .positiveText(R.string.ok_capital)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            cancelBooking(CANCEL_BOOKING_FROM_DIALOG_PICKED_UP);
                        }
                    })
                    .show();
            addDialogToDismissLater(dialog);
        } else {
            cancelBooking(CANCEL_BOOKING_FROM_DIALOG_PICKED_UP);
        }

    }

    /**
     * Removes the pickup marker and warns the user, with a different message when a default card
     * is enabled. After the user acknowledges, the status is set to CAR_ALTERNATIVE.
     */
    @Override
    public void onDifferentTaxi() {

        if (mDialogPickedUp != null && mDialogPickedUp.isShowing()) {
            mDialogPickedUp.dismiss();
        }

        removePickupMarker();

        int messageId = R.string.see_you;

        if (mBooking.getEnableDefaultCard()) {
            messageId = R.string.warning_disable_payment;
        }
        DialogUtils.showHighLightWarning(getContext(), io.fruitful.aussiecabs.R.string.alert, messageId
                , new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                        updateBookingStatus(Constants.BookingStatus.CAR_ALTERNATIVE);
                    }
                });
    }

    /**
     * EventBus delivers RatingDriverEvent here by method name. When submitted, the rating is sent,
     * then either block or add runs, never both; block wins. When not submitted, it leaves without
     * rating: back to the root for backup fleet jobs, or to the completed booking for in-house
     * jobs.
     */
    public void onEvent(RatingDriverEvent event) {

        if (mDialogRating.isShowing()) {
            mDialogRating.dismiss();
        }

        if (event.isSubmitClicked) {
            rating(event.ratingValue, event.feedback);
            if (event.isBlockDriver) {
                blockDriver();
            } else if (event.isAddDriver) {
                addDriver();
            }

        } else {
            if (!mIsAussieCabHandleJob) {
                backupFleetThankYou();
            } else {
                mBooking.setStatus(Constants.BookingStatus.COMPLETED);
                jumpToBookingCompleted(mBooking);
            }
        }
    }
	
	/**
	 * Resets to the main booking view and then opens the past-booking details for the booking on
	 * top of it.
	 */
	private void jumpToBookingCompleted(final Booking booking) {

        getNavigationManager().gotoMainBookingView();
        getNavigationManager().gotoPastBookingDetails(booking);
    }

    /**
     * Requires mDriverProfileData, because the driver id comes from it. The response goes to
     * mRatingListener.
     */
    private void rating(int ratingValue, String feedback) {

        DialogUtils.showProgress(getActivity());

        RatingRequest request = new RatingRequest();
        request.accessToken(getUser().accessToken);
        request.setBookingId(mBooking.getId());
        request.setPassengerId(getUser().id);
        request.setDriverId(mDriverProfileData.getId());
        request.setRatingValue(ratingValue);
        request.setFeedback(feedback);
        getSpiceManager().execute(request, mRatingListener);
    }

    /**
     * Adds the driver to the user's blocked list, keyed by the driver's profile id. Errors in the
     * response are handed back to the response to handle.
     */
    private void blockDriver() {

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        DialogUtils.showProgress(activity);

        User user = getUser();
        BlockRequest request = new BlockRequest();
        request.accessToken(getUser().accessToken);
        request.setCreatorId(user.id);
        request.setBookmarkId(mDriverProfileData.getId());
        request.setCreatorType(0);
        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {

                if (!isAdded()) {
                    return;
                }
                DialogUtils.hideProgress();
            }

            @Override
            public void onRequestSuccess(BaseResponse rsp) {

                if (!isAdded()) {
                    return;
                }
                DialogUtils.hideProgress();

                if (rsp.hasError()) {
                    rsp.handleErrorOccur(getActivity());
                }
            }
        });
    }

    /**
     * Works out which driver number to add. For example, a profile driver id number of 1234 gives
     * 1234. A null number with the default mBackupDriverNumber gives -1. The profile id is used
     * only when the backup number is null.
     */
    private void addDriver() {

        if (mDriverProfileData == null) {
            return;
        }

        DialogUtils.showProgress(getContext());
        final int driverId;

        if (mDriverProfileData.getDriverIdNumber() != null) {
            driverId = mDriverProfileData.getDriverIdNumber();
        } else {
            if (mBackupDriverNumber == null) {
                driverId = mDriverProfileData.getId();
            } else {
                driverId = mBackupDriverNumber;
            }
        }

        User user = getUser();
        AddDriverRequest request = new AddDriverRequest(user.id, driverId, user.accessToken, getUnitCode());

        getSpiceManager().execute(request, new RequestListener<AddDriverResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {

                DialogUtils.hideProgress();
                HLog.d("Error : ", spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(AddDriverResponse result) {

                DialogUtils.hideProgress();

                // Shows only the first server message. It uses the context saved in onAttach,
                // because the callback may arrive after the fragment lost its activity.
                if (result.hasError()) {
                    String errorMessage = null;
                    if (result.error.messages != null) {
                        errorMessage = result.error.messages.get(0);
                    }
                    if (mContext != null) {
                        DialogUtils.showError(mContext, io.fruitful.aussiecabs.R.string.alert, errorMessage, null);
                    }
                } else {

                    // Appends the returned driver to the activity's preferred list and persists
                    // the whole list through MainActivity.
                    Driver driver = result.responseData;
                    ArrayList<Driver> driverList = getDriverList();
                    driverList.add(driver);
                    saveDrivers(driverList);
                }
            }
        });
    }
	
	private void saveDrivers(List<Driver> driverList) {

        mMainActivity.saveDrivers(driverList);
    }

    /**
     * Keeps the context and MainActivity for callbacks and for the preferred-driver list.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mMainActivity = getMainActivity();
    }

    /**
     * Dismisses the rating dialog only on success. Error or not, it then leaves the screen: to the
     * root for backup fleet jobs, or to the completed booking for in-house jobs.
     */
    RequestListener<RatingResponse> mRatingListener = new RequestListener<RatingResponse>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            if (!isAdded()) {
                return;
            }

            DialogUtils.hideProgress();
        }

        @Override
        public void onRequestSuccess(RatingResponse baseResponse) {

            if (!isAdded()) {
                return;
            }

            DialogUtils.hideProgress();

            if (!baseResponse.hasError()) {
                if (mDialogRating != null) {
                    mDialogRating.dismiss();
                    mDialogRating = null;
                }

            } else {
                baseResponse.handleErrorOccur(getActivity());
            }

            if (!mIsAussieCabHandleJob) {
                backupFleetThankYou();
            } else {
                mBooking.setStatus(Constants.BookingStatus.COMPLETED);
                jumpToBookingCompleted(mBooking);
            }
        }
    };

    @Override
    public void onMapClick(LatLng latLng) {

        mMapViewTouched = true;
    }

    /**
     * A picked-up-dialog cancellation rebooks even when the server returns an error. An auto-block
     * warning returns to the root, and other errors are left to the response to handle. For
     * example, an error with the warning code on that type both rebooks and navigates back.
     */
    private void handleChangeBookingResponse(int type, ChangeStatusBookingResponse response) {

        if (!response.hasError()) {
            switch (type) {
                case CANCEL_BOOKING_FROM_DIALOG_PICKED_UP:
                    reBooking();
                    break;
                case COMPLETE_BOOKING:
                    showRatingDialog(true);
                    break;
                case CANCEL_BOOKING_FROM_BUTTON_CANCEL:
                default:
                    backToMainBookingView();
                    break;
            }

        } else {
            if (type == CANCEL_BOOKING_FROM_DIALOG_PICKED_UP) {
                reBooking();
            }
            if (response.error.code == io.fruitful.aussiecabs.passenger.common.Constants.BLOCK_CODE.AUTO_BLOCK_WARNING_CODE) {
                backToMainBookingView();
            } else {
                response.handleErrorOccur(getActivity());
            }
        }
    }

    /**
     * Sends COMPLETED for the booking; ChangeBookingStatusRequestListener hides the progress
     * dialog shown here.
     */
    private void completeBooking(int type) {

        FragmentActivity context = getActivity();

        if (context == null) {
            return;
        }

        ChangeStatusBookingRequest request = new ChangeStatusBookingRequest(mBooking.getId(), Constants.BookingStatus.COMPLETED)
                .setAccessToken(getUser().accessToken);
        getSpiceManager().execute(request, new ChangeBookingStatusRequestListener(type));
        DialogUtils.showProgress(context);
    }

    /**
     * Maps the type to a status. For example, CANCEL_BOOKING_FROM_DIALOG_PICKED_UP becomes
     * CAR_ALTERNATIVE, and the cancel button becomes CANCELED.
     */
    private void cancelBooking(int type) {

        final FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }
        ChangeStatusBookingRequest request = new ChangeStatusBookingRequest(mBooking.getId(),
                type == CANCEL_BOOKING_FROM_DIALOG_PICKED_UP ? Constants.BookingStatus.CAR_ALTERNATIVE : Constants.BookingStatus.CANCELED)
                .setAccessToken(getUser().accessToken);
        getSpiceManager().execute(request, new ChangeBookingStatusRequestListener(type));
        DialogUtils.showProgress(context);
    }

    /**
     * Sends an arbitrary status, using the status value as the listener type.
     */
    private void updateBookingStatus(int newStatus) {

        final FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        ChangeStatusBookingRequest request = new ChangeStatusBookingRequest(mBooking.getId(), newStatus)
                .setAccessToken(getUser().accessToken);
        getSpiceManager().execute(request, new ChangeBookingStatusRequestListener(newStatus));
        DialogUtils.showProgress(context);
    }

    /**
     * Cancels the booking with the backup fleet service; the request carries only the booking id.
     * Every path returns to the root. A failure first shows its message and waits for OK, while an
     * error in the response is only logged.
     */
    private void cancelBookingInBackupFleet() {

        final FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        BackupFleetCancelBookingRequest request = new BackupFleetCancelBookingRequest()
                .setBookingId(mBooking.getId());
        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {

                HLog.d("cancelBookingInBackupFleet error: " + spiceException);
                DialogUtils.hideProgress();
                DialogUtils.showError(getActivity(), spiceException.getMessage(), new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {

                        super.onPositive(materialDialog);
                        backToMainBookingView();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse rsp) {

                HLog.d("cancelBookingInBackupFleet success");
                DialogUtils.hideProgress();

                if (rsp.hasError()) {
                    HLog.e("Cancel booking backup fleet error: " + Utils.array2String(rsp.error.messages));
                }
                backToMainBookingView();
            }
        });
        DialogUtils.showProgress(context);
    }

    /**
     * Records the booking as newly cancelled only when the user started the cancellation, then
     * clears the flag so it is used once.
     */
    private void backToMainBookingView() {
        if (isUserCancelBooking) {
            isUserCancelBooking = false;
            AppDatas.setNewCancelBooking(mBooking.getId());
        }
        getNavigationManager().backToRoot();
    }

    /**
     * Creates a new job from the current booking, copying its estimates, with the duplicate check
     * turned off. It is sent once under NoRetryPolicy.
     */
    private void reBooking() {

        DialogUtils.showProgress(getActivity());
        User user = getUser();

        Booking newJob = Booking.createDefaultBooking(mBooking, getUnitCode());
        newJob.setCheckDuplicate(false);
        newJob.passengerId = user.id;
        newJob.setEstimatedFare(mBooking.getEstimatedFare());
        newJob.setEstimated(true); // Always estimated in TaxiOnItWay;
        newJob.setEstimatedDuration(mBooking.getEstimatedDuration());
        newJob.setEstimatedDistance(mBooking.getEstimatedDistance());

        final BookingRequest request = new BookingRequest(getActivity(), mBooking.mPickupLocation, mBooking.mDropOffLocation);
        request.addParam(newJob);
        request.setRetryPolicy(new NoRetryPolicy());
        request.setAccessToken(getUser().accessToken);
        getSpiceManager().execute(request, new RequestListener<BookingResponse>() {

            @Override
            public void onRequestFailure(SpiceException exception) {

                if (!isAdded()) {
                    return;
                }

                HLog.e("Booking error: " + exception);
                createBookingFailure();
            }

            @Override
            public void onRequestSuccess(final BookingResponse response) {

                if (!isAdded()) {
                    return;
                }

                // An auto-block error shows the server's first message and goes back after OK.
                // Other errors are left to the response to handle.
                if (response.hasError()) {
                    DialogUtils.hideProgress();
                    if (response.error.code == io.fruitful.aussiecabs.passenger.common.Constants.BLOCK_CODE.AUTO_BLOCK_CODE) {
                        DialogUtils.showWarning(getContext(), getContext().getString(R.string.error), response.error.messages.get(0), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.dismiss();
                                ((PassengerNavigationManager) getNavigationManager()).goBack(true);
                            }
                        });
                        return;
                    }

                    response.handleErrorOccur(getActivity());
                    return;
                }

                final String warningMessage = response.warningMessage;
                final String warningMessageTitle = response.warningMessageTitle;
                final Booking booking = response.booking;

                booking.setWarningMessage(warningMessage);
                booking.setWarningMessageTitle(warningMessageTitle);

                final Context context = getContext();
                // A server warning delays navigation until the user dismisses it. The card-payment
                // notice below does not block and is shown while createBookingSuccess navigates.
                if (!TextUtils.isEmpty(warningMessage)) {
                    DialogUtils.showWarning(context, warningMessageTitle, warningMessage
                            , new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    dialog.dismiss();
                                    createBookingSuccess(response.booking);
                                }
                            });

                    return;
                }

                // The decline-card notice appears only when in-app payment is off, a default card
                // is on, and the drop-off suburb is not "As Directed".
                if (!booking.getEnableInAppPayment()
                        && booking.getEnableDefaultCard()
                        && !booking.mDropOffLocation.getSuburbName().equalsIgnoreCase("As Directed")) {
                    DialogUtils.showHighLightWarning(getContext(), R.string.notice, R.string.warning_decline_card_payment,
                            new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                }

                HLog.i("Booking success: " + response.booking);
                createBookingSuccess(response.booking);
            }
        });
    }

    private void createBookingFailure() {

        DialogUtils.hideProgress();
    }

    /**
     * Clears the stack to the root and opens the processing screen for the new booking.
     */
    private void createBookingSuccess(Booking booking) {

        DialogUtils.hideProgress();
        getNavigationManager().backToRoot();
        getNavigationManager().gotoBookingProcessing(booking, true);
    }

    private View.OnClickListener mOnMenuItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            showDialogBookingDetail();
        }
    };

    /**
     * When opened from the booking processing screen, back returns to the root instead of popping
     * to the previous screen.
     */
    private View.OnClickListener mOnNavigationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(openFrom == io.fruitful.aussiecabs.passenger.common.Constants.OpenTaxiOnItWay.BOOKING_PROGRESSING_FRAGMENT) {
                backToMainBookingView();
            } else {
                getNavigationManager().goBack(true);
            }
        }
    };

    /**
     * Shown at most once per fragment instance, because mDialogPickedUp is never reset to null. It
     * cannot be cancelled, so the passenger must choose one of the OnPickedUpListener answers.
     */
    private void showConfirmationPickedUp() {

        if (mDialogPickedUp != null) {
            return;
        }

        String taxiPlate = "";
        if (mDriverProfileData != null && mDriverProfileData.getTaxiType() != null) {
            taxiPlate = mDriverProfileData.getTaxiType().getCarPlateNumber();
        }

        Context context = getContext();

        mDialogPickedUp = new DialogPickedUpView(context, taxiPlate);
        mDialogPickedUp.setPickedUpListener(this);
        mDialogPickedUp.setCancelable(false);
        mDialogPickedUp.setCanceledOnTouchOutside(false);
        DisplayMetrics displaymetrics = getDeviceMetrics(context);
        mDialogPickedUp.getWindow().getAttributes().width = displaymetrics.widthPixels;
        mDialogPickedUp.show();
        addDialogToDismissLater(mDialogPickedUp);
    }

    /**
     * Uses the profile plate, or an empty string, in the message. OK resets to the root and opens
     * the booking schedule; this dialog is not added to mDialogs.
     */
    private void showDialogDriverAbandon() {

        FragmentActivity context = getActivity();

        String taxiPlate = "";

        if (mDriverProfileData != null && mDriverProfileData.getTaxiType() != null) {
            taxiPlate = mDriverProfileData.getTaxiType().getCarPlateNumber();
        }

        new MaterialDialog.Builder(context)
                .cancelable(false)
                .content(String.format(getString(R.string.driver_abandon_passenger_message), taxiPlate))
                .positiveText(R.string.button_ok)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {

                        super.onPositive(materialDialog);
                        if (getNavigationManager() != null) {
                            getNavigationManager().backToRoot();
                            getNavigationManager().gotoBookingSchedule();
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Stores the current time as the booking's countdown start, then returns to the processing
     * screen for the booking.
     */
    private void showDialogChangeStatusAssignedToDispatching() {

        mDb.updateBookingCountDown(mBooking.getId(), System.currentTimeMillis(), false);
        DialogUtils.hideProgress();
        getNavigationManager().backToRoot();
        getNavigationManager().gotoBookingProcessing(mBooking, true);
    }

    private void getBookingDetail() {

        BookingDetailRequest request = new BookingDetailRequest(mBooking.getId())
                .setAccessToken(getUser().accessToken);
        getSpiceManager().execute(request, mGetBookingDetailListener);
    }

    /**
     * Failures are ignored and the next timer tick retries. On success the server copy replaces
     * mBooking, so later status checks use the new status.
     */
    RequestListener<BookingResponse> mGetBookingDetailListener = new RequestListener<BookingResponse>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(BookingResponse rsp) {

            if (!isAdded()) {
                return;
            }

            if (!rsp.hasError()) {
                mBooking = rsp.booking;
                int status = rsp.booking.getStatus();

                if (status == Constants.BookingStatus.DISPATCHING) {
                    showDialogChangeStatusAssignedToDispatching();
                    return;
                }

                // An unconfirmed pickup stops all polling while the confirmation dialog is open;
                // onPickedUp restarts it. A completed, cancelled or abandoned booking stops
                // polling for good.
                if (status == Constants.BookingStatus.PICKED_UP) {
                    if (!mDb.isBookingMarkAsPickedUp(rsp.booking.getId())) {
                        showConfirmationPickedUp();
                        mTimerHandler.stopAll();
                    }
                } else if (status == Constants.BookingStatus.COMPLETED) {
                    showRatingDialog(true);
                    mTimerHandler.stopAll();
                } else if (status == Constants.BookingStatus.CANCELED) {
                    mTimerHandler.stopAll();
                } else if (status == Constants.BookingStatus.ABANDON) {
                    showDialogDriverAbandon();
                    mTimerHandler.stopAll();
                }
            }
        }
    };
	
    /**
     * Null until the first taxi location arrives. createDropOffMaker and onPickedUp skip zooming
     * while it is null.
     */
    private LatLng mTaxiLocation = null;

    private void getTaxiLocation() {

        TaxiLocationCurrentRequest request = new TaxiLocationCurrentRequest()
                .setAccessToken(getUser().accessToken)
                .setDriverId(mBooking.getDriverId());
        getSpiceManager().execute(request, mTaxiLocationListener);
    }

    /**
     * Each valid location updates the taxi marker. After pickup with a valid drop-off, it also
     * makes sure the drop-off marker exists and the pickup marker is gone.
     */
    RequestListener<TaxiLocationResponse> mTaxiLocationListener = new RequestListener<TaxiLocationResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(TaxiLocationResponse rsp) {

            if (!isAdded()) {
                return;
            }

            if (!rsp.hasError() && rsp.taxiLocationData != null) {
                mTaxiLocation = new LatLng(rsp.taxiLocationData.getLatitude(), rsp.taxiLocationData.getLongitude());
                createDriverMarker(mTaxiLocation);

                if (hasDropOffLocation(mBooking) && mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) {
                    createDropOffMaker();
                    removePickupMarker();
                }
            }
        }
    };

    private void getDriverProfile() {

        DriverProfileRequest driverProfileRequest = new DriverProfileRequest()
                .setAccessToken(getUser().accessToken)
                .setDriverId(mBooking.getDriverId());
        getSpiceManager().execute(driverProfileRequest, mDriverProfileListener);
    }

    /**
     * On success it fixes the job type: in-house when the driver type equals
     * Constants.DriverType.Identify. It then fills the panel and starts polling. A failure shows a
     * notice and starts no timers.
     */
    RequestListener<DriverProfileResponse> mDriverProfileListener = new RequestListener<DriverProfileResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

            if (!isAdded()) {
                return;
            }

            DialogUtils.showNotice(getActivity(), spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(DriverProfileResponse rsp) {

            if (!isAdded()) {
                return;
            }

            if (rsp.hasError()) {
                rsp.handleErrorOccur(getActivity());
                return;
            }

            mDriverProfileData = rsp.mDriverProfileData;
            mIsAussieCabHandleJob = mDriverProfileData != null && mDriverProfileData.getDriverType() == Constants.DriverType.Identify.value();
            showViewIfAussieCabSystemHandle(mIsAussieCabHandleJob);
            onGetDriverProfileSuccess();

            // Do not start monitoring trip if the driver abandoned the booking
            if (mBooking.getStatus() != Constants.BookingStatus.ABANDON) {
                if (mIsAussieCabHandleJob) {
                    mTimerHandler.start(ID_GET_BOOKING_DETAIL, mWorkerGetBookingDetail, TAXI_LOCATION_UPDATE_INTERVAL, DELAY_TAXI_LOCATION_UPDATE);
                    mTimerHandler.start(ID_GET_TAXI_LOCATION, mWorkerGetTaxiLocation, TAXI_LOCATION_UPDATE_INTERVAL, DELAY_TAXI_LOCATION_UPDATE);
                } else {
                    mTimerHandler.start(ID_BACKUP_FLEET_DETAIL, mWorkerGetBackupFleetDetail, TAXI_LOCATION_UPDATE_INTERVAL, DELAY_TAXI_LOCATION_UPDATE);
                }
            }
        }
    };

    /**
     * Timer callbacks; each tick sends one request, and the matching listener handles the answer.
     */
    private TimerWork mWorkerGetTaxiLocation = new TimerWork() {

        @Override
        public void work() {

            getTaxiLocation();
        }
    };

    private TimerWork mWorkerGetBookingDetail = new TimerWork() {

        @Override
        public void work() {

            getBookingDetail();
        }
    };

    private TimerWork mWorkerGetBackupFleetDetail = new TimerWork() {

        @Override
        public void work() {

            getBackupFleetDetail();
        }
    };

    /**
     * Fills the driver panel. It uses the alias name, falls back to the full name, and hides the
     * line when both are empty. The plate and taxi-type icon come from the profile only for
     * in-house jobs.
     */
    private void onGetDriverProfileSuccess() {

        String driverName = mDriverProfileData != null
                ? mDriverProfileData.getAliasName()
                : "";

        if (TextUtils.isEmpty(driverName)) {
            driverName = mDriverProfileData != null ? mDriverProfileData.getFullName() : "";
        }

        if (driverName == null || driverName.isEmpty()) {
            mTextDriverLicense.setVisibility(View.GONE);
        } else {
            mTextDriverLicense.setText(driverName);
            mTextDriverLicense.setVisibility(View.VISIBLE);
        }

        if (mDriverProfileData != null && mDriverProfileData.getAverageRating() != null) {
            mTextRatingNumber.setText(AppUtils.formatRating(mDriverProfileData.getAverageRating().floatValue()));
        }

        if (mIsAussieCabHandleJob && mDriverProfileData != null && mDriverProfileData.getTaxiType() != null) {
            mTextCarPlateNumber.setText(mDriverProfileData.getTaxiType().getCarPlateNumber());
            mImageTaxiType.setImageResource(PassengerTaxiType.getIconOfTaxiType(mDriverProfileData.getTaxiType().getTypeCode()));
        }


        ArrayList<Driver> drivers = getDriverList();
        Integer driverNumber = mDriverProfileData != null ? mDriverProfileData.getDriverIdNumber() : null;

        boolean isPreferedDriver = false;

        // The driver is preferred when the profile's driver id number matches a driver number in
        // the saved list; a null number never matches.
        if (driverNumber != null && !CollectionUtils.isEmpty(drivers)) {
            for (Driver driver : drivers) {
                // check driver ID
                if (driver.getDriverNumber() == driverNumber.intValue()) { // driver in prefer list
                    isPreferedDriver = true;
                    break;
                }
            }
        }

        String avatarUrl = "";
        if (mDriverProfileData != null) {
            avatarUrl = mDriverProfileData.getAvatar();
        }

        // A preferred driver gets the highlighted border and placeholder image. Without an avatar
        // the border is removed again, but the placeholder stays.
        if (isPreferedDriver) {
            mImageDriver.setBackground(ContextCompat.getDrawable(getContext(), io.fruitful.aussiecabs.R.drawable.circle_border_image_prefer_driver));
            mImageDriver.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_driver));
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            // Clears the image loader's cache for this URL so a changed photo is fetched again. A
            // failed load shows the default avatar.
            ImageUtils.removeUILCacheOfAnImage(avatarUrl);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(io.fruitful.aussiecabs.R.drawable.default_avatar).build();
            ImageLoader.getInstance().displayImage(avatarUrl, mImageDriver, options);
        } else {
            if (isPreferedDriver) {
                mImageDriver.setBackground(null);
            }
        }

        // A booking already abandoned at profile time shows the abandon dialog, and the profile
        // listener starts no timers for it.
        if (mBooking.getStatus() == Constants.BookingStatus.ABANDON) {
            showDialogDriverAbandon();
        }
    }

    /**
     * The message receiver and the timers live only while the fragment is resumed; onPause undoes
     * both.
     */
    @Override
    public void onResume() {

        super.onResume();
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
        registerDriverMessageReceiver();
        mTimerHandler.resumeAll();
    }

    @Override
    public void onPause() {

        super.onPause();
        mTimerHandler.pauseAll();
        unregisterDriverMessageReceiver();
    }

    /**
     * Stops every timer and closes tracked dialogs. Screens opened from the booking schedule get a
     * list refresh.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (mPopupMessage != null && mPopupMessage.isShowing()) {
            mPopupMessage.dismiss();
        }
        mTimerHandler.stopAll();

        closeAllFollowedDialog();
        if(openFrom == io.fruitful.aussiecabs.passenger.common.Constants.OpenTaxiOnItWay.BOOKING_SCHEDULE_FRAGMENT ) {
            EventBus.getDefault().post(new RefreshBookingListEvent());
        }
    }

    /**
     * The receiver is created once and reused. The high priority lets it run before lower-priority
     * receivers of the same ordered broadcast, so it can stop the broadcast after consuming a
     * driver message.
     */
    private void registerDriverMessageReceiver() {

        if (mMessageReceiver == null) {
            mMessageReceiver = new DriverMessageReceiver();
        }

        // Registering BroadcastReceiver
        IntentFilter filter = new IntentFilter("io.fruitful.aussiecabs.passenger.GCM");
        filter.setPriority(1000);
        ContextCompat.registerReceiver(getActivity(), mMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterDriverMessageReceiver() {

        if (mMessageReceiver == null) {
            return;
        }

        getActivity().unregisterReceiver(mMessageReceiver);
    }

    /**
     * The popup is created once and only updated afterwards. The horizontal offset is 10 dp in
     * pixels; for example, at density 2.0 it sits 20 px left of the driver image.
     */
    private void showDriverMessage(String message) {

        if (mPopupMessage == null) {
            mPopupMessage = new PopupDriverMessage(getActivity());
        }

        mPopupMessage.setMessage(message);

        if (!mPopupMessage.isShowing()) {
            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

            mPopupMessage.showAsPopup(mImageDriver, -offset, 0);
        }
    }

    /**
     * Ignores notifications without data, booking id or type, and those for other bookings. Driver
     * messages are shown and stop the broadcast. A PickedUp notice while the booking is ACCEPTED
     * forces an immediate booking detail poll.
     */
    class DriverMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            NotificationPassengerExtra notificationData =
                    (NotificationPassengerExtra) NotificationHelper.getNotificationExtraFromLocalIntent(intent);

            if (notificationData == null) {
                return;
            }

            if (notificationData.getBookingId() == null) {
                return;
            }

            if (notificationData.getBookingId().intValue() == mBooking.getId().intValue()) {
                String type = notificationData.getType();

                if (type == null) {
                    return;
                }

                if (NotificationHelper.isDriverMessage(type)) {
                    String message = NotificationHelper.getAlertMessage(intent);
                    showDriverMessage(message);

                    // An "eta" driver message also replaces the ETA line.
                    if ("eta".equalsIgnoreCase(type)) {
                        mTextETA.setText(message);
                    }

                    abortBroadcast();

                } else {
                    if ("PickedUp".equalsIgnoreCase(type)) {
                        if (mBooking.getStatus() == Constants.BookingStatus.ACCEPTED) {
                            mTimerHandler.forceStart(ID_GET_BOOKING_DETAIL, mWorkerGetBookingDetail, TAXI_LOCATION_UPDATE_INTERVAL, DELAY_TAXI_LOCATION_UPDATE);
                        }
                    }
                }
            }
        }
    }

    private void getBackupFleetDetail() {

        BackupFleetBookingRequest backupFleetBookingRequest = new BackupFleetBookingRequest();
        backupFleetBookingRequest.setBookingId(mBooking.getId());
        getSpiceManager().execute(backupFleetBookingRequest, mGetBackupFleetListener);
    }

    /**
     * Failures are ignored until the next tick. A valid response updates the plate, taxi position,
     * backup phone and driver number, then passes the backup status to handleBookingStatusChanged.
     */
    private RequestListener<BackupFleetResponse> mGetBackupFleetListener = new RequestListener<BackupFleetResponse>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // Do nothing
        }

        @Override
        public void onRequestSuccess(BackupFleetResponse backupFleetResponse) {

            if (!isAdded())
                return;
            if (backupFleetResponse.hasError()) {
                backupFleetResponse.handleErrorOccur(getActivity());
                return;
            }

            BackupFleetData backupFleetData = backupFleetResponse.getBackupFleetData();

            if (backupFleetData == null) {
                return;
            }

            String carPlate = backupFleetData.getVehicleNumber();
            if (!TextUtils.isEmpty(carPlate)) {
                mTextCarPlateNumber.setText(carPlate);
            }

            String taxiLocationString = backupFleetData.getVehicleLatLong();
            if (!TextUtils.isEmpty(taxiLocationString)) {
                // The location string is parsed into a latitude and longitude pair; index 0 is
                // latitude and index 1 is longitude.
                double[] taxiLocationArray = AppUtils.stringToLatLng(taxiLocationString);
                mTaxiLocation = new LatLng(taxiLocationArray[0], taxiLocationArray[1]);
                createDriverMarker(mTaxiLocation);

                if (hasDropOffLocation(mBooking) && mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) {
                    createDropOffMaker();
                    removePickupMarker();
                }

                // Start timer to hide taxi intro message after 3 seconds
                if (!showIntroDriverMarker) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (!isAdded()) {
                                return;
                            }

                            showIntroDriverMarker = true;
                            if (mBooking.getStatus() == Constants.BookingStatus.PICKED_UP) { // Hide this message if picked up;
                                return;
                            }
                            mTextIntroAnimationCompat.animateAlpha(0f, 500, false);
                        }
                    }, 3000);
                }
            }

            mBackupFleetMelbournePhoneNumber = backupFleetData.getBackupMobileNumber();
            mBackupDriverNumber = backupFleetData.getBackupDriverNumber();
            Integer bookingStatusInteger = backupFleetData.getBackupStatus();

            if (bookingStatusInteger == null) {
                return;
            }

            int bookingStatus = bookingStatusInteger;
            handleBookingStatusChanged(bookingStatus);
        }
    };

    /**
     * Cancelled, no-car and covered-by-alternate stop polling and apologise without cancelling.
     * No-pick-up also cancels with the backup fleet. Pickup and completion go through the
     * confirmation dialog unless the database already marks the pickup.
     */
    private void handleBookingStatusChanged(int bookingStatus) {

        switch (bookingStatus) {
            case ASSIGNED_TO_CANCELLED:
            case ASSIGNED_TO_NO_CAR_AVAILABLE:
            case ASSIGNED_TO_COVERED_BY_ALTERNATE:
                mTimerHandler.stopAll();
                backupFleetApologise(false);
                break;
            case ASSIGNED_TO_NO_PICK_UP:
                mTimerHandler.stopAll();
                backupFleetApologise(true);
                break;
            case ASSIGNED_TO_PICKED_UP:
                if (!mDb.isBookingMarkAsPickedUp(mBooking.getId())) {
                    mTimerHandler.stopAll();
                    showConfirmationPickedUp();
                } else {
                    updatePickupView();
                }
                break;
            case ASSIGNED_TO_COMPLETED:
                mTimerHandler.stopAll();
                if (mDb.isBookingMarkAsPickedUp(mBooking.getId())) {
                    showRatingDialog(true);
                } else {
                    showConfirmationPickedUp();
                }
                break;
            // Dispatching replaces all polling with booking detail only; a DISPATCHING result
            // there moves to the processing screen.
            case ASSIGNED_TO_DISPATCHING:
                mTimerHandler.stopAll();
                mTimerHandler.start(ID_GET_BOOKING_DETAIL, mWorkerGetBookingDetail, BOOKING_DETAIL_UPDATE_INTERVAL, DELAY_BOOKING_DETAIL_UPDATE);
                break;
        }
    }

    /**
     * Backup fleet jobs show the tracking link, and show the emergency button only when the user
     * has an emergency number. In-house jobs hide both. In both cases cancel and contact are
     * hidden and the picked-up label is shown.
     */
    private void updatePickupView() {

        if (!mIsAussieCabHandleJob) {
            mCallEmergency.setVisibility(View.VISIBLE);
            mSendTrackingLink.setVisibility(View.VISIBLE);
            mButtonContact.setVisibility(View.GONE);
            mButtonCancel.setVisibility(View.GONE);
			mUser = AppUtils.getUserFromSharePreference(getActivity());
            if (!TextUtils.isEmpty(mUser.emergencyNumber)) {
                 mCallEmergency.setVisibility(View.VISIBLE);
            } else {
                mCallEmergency.setVisibility(View.GONE);
            }
            mTextPickedUp.setVisibility(View.VISIBLE);
            mTextIntro.setVisibility(View.GONE);
            mButtonContact.setEnabled(false);
        } else {
            mCallEmergency.setVisibility(View.GONE);
            mSendTrackingLink.setVisibility(View.GONE);
            mTextPickedUp.setVisibility(View.VISIBLE);
        }
        mButtonCancel.setVisibility(View.GONE);
        mButtonContact.setVisibility(View.GONE);
    }

    /**
     * Cannot be dismissed without OK. Then it either cancels the booking with the backup fleet
     * service or returns straight to the root, depending on the status that triggered it.
     */
    private void backupFleetApologise(final boolean shouldCancelBooking) {

        final FragmentActivity activity = getActivity();
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(R.string.backup_fleet_title)
                .content(R.string.backup_fleet_apologize)
                .cancelable(false)
                .positiveText(R.string.ok_capital)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (shouldCancelBooking) {
                            cancelBookingInBackupFleet();
                        } else {
                            backToMainBookingView();
                        }
                    }
                })
                .show();
        addDialogToDismissLater(dialog);
    }

    private void backupFleetThankYou() {

        backToMainBookingView();
    }

    /**
     * Backup fleet jobs show the intro text only before pickup. The small taxi-type icon comes
     * from the booking, and onGetDriverProfileSuccess replaces it with the profile's type for
     * in-house jobs.
     */
    private void showViewIfAussieCabSystemHandle(boolean isAussieCabSystem) {

        if (isAussieCabSystem) {
            mTextIntro.setVisibility(View.VISIBLE);
        } else {
            if (mBooking.getStatus() != Constants.BookingStatus.PICKED_UP) {
                mTextIntro.setVisibility(View.VISIBLE);
            }
        }

        mImageTaxiType.setImageResource(PassengerTaxiType.getSmallThumbId(mBooking.getTaxiType()));
    }

    @Override
    protected boolean supportLocationService() {
        return true;
    }

    /**
     * Keeps mDialogs limited to dialogs that are still open.
     */
    private DialogInterface.OnDismissListener mOnDialogDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {

            mDialogs.remove(dialog);
        }
    };

    /**
     * Replaces any dismiss listener the dialog already had, so the dialog can be removed from
     * mDialogs when it closes.
     */
    private void addDialogToDismissLater(Dialog dialog) {

        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(mOnDialogDismissListener);
        mDialogs.add(dialog);
    }

    /**
     * The listener is cleared before dismissing, so dismiss() doesn't remove entries from mDialogs
     * while this loop iterates it.
     */
    private void closeAllFollowedDialog() {

        for (Dialog dialog : mDialogs) {
            if (dialog != null) {
                dialog.setOnDismissListener(null);
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        mDialogs.clear();
    }

    /**
     * Carries the type code from the call that sent the status change. A failed request still
     * rebooks for the picked-up-dialog type. An auto-block warning stops polling and waits for the
     * user before the normal handling runs.
     */
    class ChangeBookingStatusRequestListener implements RequestListener<ChangeStatusBookingResponse> {

        private int mType;

        public ChangeBookingStatusRequestListener(int type) {

            mType = type;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            if (!isAdded()) {
                return;
            }
            DialogUtils.hideProgress();
            if (mType == CANCEL_BOOKING_FROM_DIALOG_PICKED_UP) {
                reBooking();
            }
        }

        @Override
        public void onRequestSuccess(final ChangeStatusBookingResponse response) {

            if (!isAdded()) {
                return;
            }
            DialogUtils.hideProgress();

            if (response.hasError() && response.error.code == io.fruitful.aussiecabs.passenger.common.Constants.BLOCK_CODE.AUTO_BLOCK_WARNING_CODE) {
                mTimerHandler.stopAll();
                DialogUtils.showHighLightWarning(getContext(), R.string.notice,
                        R.string.warning_block, new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                dialog.dismiss();
                                handleChangeBookingResponse(mType, response);
                            }
                        });
                return;
            }

            handleChangeBookingResponse(mType, response);
        }
    }
}
