/*
 * Shows one past booking in detail: the booking handed in through newInstance is reloaded from the
 * server, and only that reply fills the screen. onCreate requires the argument, and onCreateView
 * starts updateBookingState. Its success callback runs initRatingView and then initViews, which,
 * when the booking has a driver, requests the driver profile. When the profile arrives,
 * mDriverProfileData is set and initDriverProfileDetails runs. Rating, blocking and adding the
 * driver all read mDriverProfileData, so they depend on that profile having loaded. Rating results
 * come back as RatingDriverEvent over EventBus, which is received only between onStart and onStop.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.api.client.util.Data;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.Constants;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.ImageUtils;
import io.fruitful.aussiecabs.http.BlockRequest;
import io.fruitful.aussiecabs.http.BookingDetailRequest;
import io.fruitful.aussiecabs.http.DriverProfileRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.booking.BookingResponse;
import io.fruitful.aussiecabs.model.driver.DriverProfile;
import io.fruitful.aussiecabs.model.driver.DriverProfileResponse;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.RatingDriverEvent;
import io.fruitful.aussiecabs.passenger.bus.RebookTaxiEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.AddDriverRequest;
import io.fruitful.aussiecabs.passenger.http.DriverListRequest;
import io.fruitful.aussiecabs.passenger.http.RatingRequest;
import io.fruitful.aussiecabs.passenger.model.AddDriverResponse;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.DriverListResponse;
import io.fruitful.aussiecabs.passenger.model.RatingResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.view.DialogRatingNew;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jmango.geelongtaxi.R;

public class PastBookingDetailsFragment extends PassengerFragment {
    @BindView(R.id.tvTaxiType)
    TextView mTvTaxiType;

    @BindView(R.id.tvRateDriver)
    TextView mTvRateDriver;

    @BindView(R.id.tvToFullAddress)
    TextView mTvToFullAddress;

    @BindView(R.id.tvFromFullAddress)
    TextView mTvFromFullAddress;

    @BindView(R.id.tvPickupTime)
    TextView mTvPickupTime;

    @BindView(R.id.text_past_booking_status)
    TextView mTvPasstBookingStatus;

    @BindView(R.id.tvPrivacy)
    TextView mTvPrivacy;

    @BindView(R.id.tvBookingId)
    TextView mTvBookingId;

    @BindView(R.id.tvFareEstimation)
    TextView mTextFareEstimation;

    @BindView(R.id.tvNoteForDrivers)
    TextView mTvNoteForDrivers;

    @BindView(R.id.llNoteForDrivers)
    LinearLayout mLlNoteForDrivers;

    @BindView(R.id.llTaxiType)
    LinearLayout mLlTaxiType;
    @BindView(R.id.llUserProfile)
    LinearLayout mLlUserProfile;


    @BindView(R.id.tvTaxiTypeName)
    TextView mTvTaxiTypeName;

    @BindView(R.id.tvTaxiNumber)
    TextView mTvTaxiNumber;


    @BindView(R.id.tvDriverName)
    TextView mTvDriverName;

    @BindView(R.id.tvDriverAccreditation)
    TextView mTvDriverAccreditation;

    @BindView(R.id.ivAvatar)
    ImageView mIvAvatar;

    @BindView(R.id.tvTaxiFleetName)
    TextView mTvTaxiFleetName;

    @BindView(R.id.llRateDriver)
    LinearLayout mLlRateDriver;

    @BindView(R.id.ll_driver_tip)
    View mLlDriverTip;

    @BindView(R.id.tvTripPrice)
    TextView mTextTripPrice;

    @BindView(R.id.layout_tripPrice)
    LinearLayout mTripPriceLayout;

    @BindView(R.id.tvCardType)
    TextView mTextCardType;

    @BindView(R.id.layout_card_type)
    LinearLayout mCardTypeLayout;

    @BindView(R.id.tvDriverTip)
    TextView mTvDriverTip;

    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.btnRate)
    Button mBtnRate;

    @BindView(R.id.ic_add_driver)
    ImageView mAddDriver;

    @BindView(R.id.imv_back)
    ImageView mNavIcon;

    /**
     * Starts as the argument booking and is replaced by the server copy in updateBookingState, so
     * every later read sees the refreshed data.
     */
    private Booking mBooking;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null until the driver profile request succeeds; rating and addDriver return early
     * while it is null.
     */
    private DriverProfile mDriverProfileData;
    /**
     * Holds the rating dialog that onEvent and the rating listener dismiss; it is null before the
     * first showRatingDialog call.
     */
    private DialogRatingNew mDialogRating;
    /**
     * Set in onCreateView and compared in initViews to pick the Sydney name for the silver taxi
     * type.
     */
    private int settingCity;

    /**
     * Stores the booking as a parcelable under the key "booking", which is the key onCreate reads
     * back.
     */
    public static PastBookingDetailsFragment newInstance(Booking booking) {
        Bundle args = new Bundle();
        args.putParcelable("booking", booking);
        PastBookingDetailsFragment fragment = new PastBookingDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored from the arguments, so the booking also survives fragment re-creation. A
        // missing argument makes the null check below throw at once, rather than failing later in
        // the views.
        mBooking = getArguments().getParcelable("booking");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        if (mBooking == null) {
            throw new NullPointerException("Booking must be not null");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits onEvent(RatingDriverEvent) to the
        // time the fragment is started.
        EventBus.getDefault().register(PastBookingDetailsFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(PastBookingDetailsFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_booking_details, container, false);
        ButterKnife.bind(this, view);
        // Must be read before updateBookingState, because initViews runs from that request's
        // callback and compares this value.
        settingCity = AppUtils.getSettingCity(inflater.getContext());

        mNavIcon.setOnClickListener(v -> {
            ((PassengerNavigationManager) getNavigationManager()).goBack(true);
        });

        // Asynchronous: the views stay unfilled until the booking detail reply arrives, and they
        // stay unfilled if the request fails.
        updateBookingState();

        // The icon is hidden in the layout unless checkDriver shows it. A tap only asks for
        // confirmation, and the add is skipped if the profile has not loaded.
        mAddDriver.setOnClickListener(v -> showConfirmAddDriverDialog(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the accessibility setup until the view hierarchy is attached and laid
        // out.
        view.post(this::accessibilitySetup);
    }

    /**
     * Fills every booking field from mBooking and is called only after a successful refresh. Views
     * hidden here with GONE are never made visible again by this method.
     */
    private void initViews() {
        boolean enabledStatus = true;
        User user = getMainActivity().getCurrentUser();
        mTvTaxiFleetName.setSelected(true);

        // A null status counts as 1. Statuses 3 and 4 keep the status text enabled, and every
        // other value disables it. Status 3 keeps the default picked-up text. Status 2 sets the
        // backup text, but that text is never shown because status 2 also hides the view below.
        int status = mBooking.getStatus() == null ? 1 : mBooking.getStatus();
        int stringRes = R.string.past_booking_details_status_picked_up;

        switch (status) {
            case 1:
                enabledStatus = false;
                break;

            case 2:
                stringRes = R.string.booking_details_backup;
                enabledStatus = false;
                break;

            case 3:
                break;

            case 4:
                stringRes = R.string.past_booking_details_status_completed;
                break;

            case 5:
                stringRes = R.string.past_booking_details_status_cancelled;
                enabledStatus = false;
                break;

            case 6:
                stringRes = R.string.past_booking_details_status_abandoned;
                enabledStatus = false;
                break;

            default:
                enabledStatus = false;
        }

        // BOOKING_PENDING_STATUS is 2, so a pending booking shows no status line at all.
        if (BOOKING_PENDING_STATUS == status) {
            mTvPasstBookingStatus.setVisibility(View.GONE);
        } else {
            mTvPasstBookingStatus.setText(stringRes);
        }
        mTvPasstBookingStatus.setEnabled(enabledStatus);

        mTvFromFullAddress.setText(mBooking.mPickupLocation.toFullAddress());
        mTvToFullAddress.setText(mBooking.mDropOffLocation.toFullAddress());

        // Uses the device's default locale and time zone: full weekday name, unpadded day, short
        // month, four-digit year, then a 12-hour time with an AM/PM marker.
        DateFormat dateFormat = new SimpleDateFormat("EEEE, d MMM yyyy - hh:mm aaa");
        long pickupTime = mBooking.getPickupTime();
        String pickupString = dateFormat.format(new Date(pickupTime));
        mTvPickupTime.setText(pickupString);
        // The resource string is used as a format pattern, and its placeholder receives "ON" or
        // "OFF" from mDriverCall.
        String driverCall = String.format(getString(R.string.past_booking_details_driver_call_request), mBooking.mDriverCall ? "ON" : "OFF");
        mTvPrivacy.setText(driverCall);

        // Only a positive fare is shown. It is prefixed with "$" and otherwise left in the value's
        // own string form, with no rounding. A null or non-positive fare leaves the text empty but
        // keeps the row visible.
        if (mBooking.getEstimatedFare() != null && mBooking.getEstimatedFare() > 0) {
            String strPrice = "$" + mBooking.getEstimatedFare();
            mTextFareEstimation.setText(strPrice);
        } else {
            mTextFareEstimation.setText("");
        }

        if (TextUtils.isEmpty(mBooking.noteForDriver)) {
            mLlNoteForDrivers.setVisibility(View.GONE);
        } else {
            mTvNoteForDrivers.setText(mBooking.noteForDriver);
        }

        if (TextUtils.isEmpty(mBooking.getCardType())) {
            mCardTypeLayout.setVisibility(View.GONE);
        } else {
            mTextCardType.setText(mBooking.getCardType());
        }

        // The trip price row is hidden for cancelled bookings and whenever the price is null or
        // zero. A negative price would still be shown.
        if (!isCanceledBooking(mBooking) && mBooking.getTripPrice() != null && mBooking.getTripPrice() != 0) {
            String strTripPrice = "$" + mBooking.getTripPrice();
            mTextTripPrice.setText(strTripPrice);
        } else
            mTripPriceLayout.setVisibility(View.GONE);

        // A driver counts as assigned only when the driver id is positive, so both 0 and null mean
        // no driver.
        boolean hasDriver = mBooking.getDriverId() != null && mBooking.getDriverId() > 0;

        // Prefers the reference id when it is positive and falls back to the internal id. For
        // example, a reference id of 0 with id 812 displays "812".
        String bookingId = String.valueOf(
                mBooking.getReferenceId() == null || mBooking.getReferenceId() <= 0
                        ? mBooking.getId()
                        : mBooking.getReferenceId());

        mTvBookingId.setText(bookingId);

        if (!TextUtils.isEmpty(bookingId)) {
            // Gives screen readers a separate description built by AccessibilityUtils.partedString
            // instead of the raw number.
            mTvBookingId.setContentDescription(AccessibilityUtils.partedString(bookingId));
        }

        // With a driver, the profile block replaces the taxi type row. The progress dialog opened
        // here is closed by mGetDriverProfileListener, on both success and failure.
        if (hasDriver) {
            mTvDriverTip.setText(String.valueOf(mBooking.mDriverTip));
            mLlUserProfile.setVisibility(View.VISIBLE);
            mLlTaxiType.setVisibility(View.GONE);
            DialogUtils.showProgress(getMainActivity());
            getDriverProfileFromServer(user.accessToken, mBooking.getDriverId());
        } else {
            mLlTaxiType.setVisibility(View.VISIBLE);
            mLlUserProfile.setVisibility(View.GONE);
            // In the Sydney setting a silver booking takes its label from the Sydney select list
            // entry at SILVER_SERVICE_POS. Every other case uses the generic name lookup.
            if (settingCity == io.fruitful.aussiecabs.passenger.common.Constants.City.SYDNEY
                    && mBooking.getTaxiType() == PassengerTaxiType.SILVER) {
                PassengerTaxiType passengerTaxiType  = PassengerTaxiType.SELECT_SYDNEY_TAXIS.get(PassengerTaxiType.SILVER_SERVICE_POS);
                mTvTaxiType.setText(passengerTaxiType.getNameResId());
            } else
                mTvTaxiType.setText(PassengerTaxiType.getNameOfTaxiType(mBooking.getTaxiType()));
        }
    }


    /**
     * A null status is never treated as cancelled. Otherwise the status is compared by value with
     * Constants.BookingStatus.CANCELED.
     */
    private boolean isCanceledBooking(Booking mBooking) {
        if (mBooking.getStatus() == null)
            return false;
        return mBooking.getStatus().equals(Constants.BookingStatus.CANCELED);
    }

    /**
     * Uses the driver list cached in the activity when there is one; otherwise it downloads the
     * list, and getDriverData runs the same check once the reply arrives.
     */
    private void showHideAddDriver(int driverNumber) {
        ArrayList<Driver> driverList = getDriverList();
        if (driverList == null) {
            getDriverData();
        } else {
            checkDriver(driverList, driverNumber);
        }
    }

    private @Nullable
    ArrayList<Driver> getDriverList() {

        return getMainActivity().getDriverList();
    }

    /**
     * Compares by driver number. It only ever makes the add icon visible, and only when no driver
     * in the list matches; an empty list shows it.
     */
    private void checkDriver(List<Driver> driverList, int driverNumber) {
        boolean checkdriver = false;
        for (Driver driver : driverList) {
            if (driver.getDriverNumber() == driverNumber) {
                checkdriver = true;
                break;
            }
        }

        if (!checkdriver)
            mAddDriver.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the navigation manager's current fragment to Firebase Analytics each time the
        // screen resumes.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    /**
     * Failures are only logged. On success the list is cached in the activity first and then
     * checked against the profile's driver id number, so the add icon reflects the server list.
     */
    private void getDriverData() {
        User user = getUser();
        DriverListRequest driverListRequest = new DriverListRequest(user.id, user.accessToken);
        getSpiceManager().execute(driverListRequest, new RequestListener<DriverListResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.d("Driver list error : ", spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(DriverListResponse driverListResponse) {
                if (driverListResponse == null)
                    return;

                List<Driver> responseData = driverListResponse.responseData;
                saveDrivers(responseData);

                checkDriver(responseData, mDriverProfileData.getDriverIdNumber());
            }
        });
    }

    private void saveDrivers(List<Driver> driverList) {
        getMainActivity().saveDrivers(driverList);
    }

    /**
     * The positive button runs addDriver before closing the dialog, and the negative button only
     * closes it.
     */
    private void showConfirmAddDriverDialog(Context context) {

        DialogUtils.showConfirm(context,
                context.getString(R.string.confirm),
                context.getString(io.fruitful.aussiecabs.R.string.alert_add_driver),
                context.getString(R.string.ok_capital),
                context.getString(io.fruitful.aussiecabs.R.string.cancel),
                (materialDialog, dialogAction) -> {
                    addDriver();
                    materialDialog.dismiss();
                },
                (materialDialog, dialogAction) -> materialDialog.dismiss());
    }

    /**
     * Does nothing until the driver profile has loaded. The progress dialog is closed by both
     * request callbacks.
     */
    private void addDriver() {
        if (mDriverProfileData == null)
            return;

        DialogUtils.showProgress(getContext());

        // Prefers the profile's driver id number and falls back to the profile id when that number
        // is null.
        int driverId = mDriverProfileData.getDriverIdNumber() != null ? mDriverProfileData.getDriverIdNumber() : mDriverProfileData.getId();
        User user = getUser();
        AddDriverRequest request = new AddDriverRequest(user.id, driverId, user.accessToken, getUnitCode());

        getSpiceManager().execute(request, new RequestListener<AddDriverResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.d("Error : ", spiceException.getMessage());
                DialogUtils.hideProgress();
            }

            @Override
            public void onRequestSuccess(AddDriverResponse addDriverResponse) {
                DialogUtils.hideProgress();
                // Shows the first server message when the error carries a message list; otherwise
                // the error dialog gets a null message.
                if (addDriverResponse.hasError()) {
                    String msg = addDriverResponse.error.messages != null ? addDriverResponse.error.messages.get(0) : null;
                    DialogUtils.showError(getContext(), io.fruitful.aussiecabs.R.string.alert, msg, null);
                } else {
                    Toast.makeText(getContext(), "Add Driver Success!", Toast.LENGTH_SHORT).show();
                    mAddDriver.setVisibility(View.GONE);

                    //Save the driver data locally
                    Driver driver = addDriverResponse.responseData;
                    // The new driver is appended only to a list the activity already caches. With
                    // no cache nothing is saved here, and a later download brings the list back
                    // complete.
                    ArrayList<Driver> driverList = getDriverList();
                    if (driverList != null) {
                        driverList.add(driver);
                        saveDrivers(driverList);
                    }
                }

            }
        });
    }

    /**
     * The status value that initViews treats as pending, hiding the status line.
     */
    private static final int BOOKING_PENDING_STATUS = 2;

    /**
     * A null rating means the booking is unrated: the rate button is enabled with empty text and
     * the prompt is visible. A rating shows its number on a disabled button. A cancelled booking
     * hides the whole rating block, and nothing here shows it again.
     */
    private void initRatingView(Integer mRatingPoint, int mCurrentStatusBooking) {
        if (mRatingPoint == null) {
            mBtnRate.setText("");
            mBtnRate.setEnabled(true);
            mTvRateDriver.setVisibility(View.VISIBLE);
        } else {
            mBtnRate.setText(mRatingPoint.toString());
            mBtnRate.setEnabled(false);
            mTvRateDriver.setVisibility(View.GONE);
        }
        if (Constants.BookingStatus.CANCELED == mCurrentStatusBooking) {
            mLlRateDriver.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only after a successful profile reply and does nothing while the profile is null. It
     * fills the driver block that initViews made visible.
     */
    private void initDriverProfileDetails() {
        if (mDriverProfileData != null) {
            boolean isIdentity = mDriverProfileData.getDriverType() == Constants.DriverType.Identify.value();
            // Rewrites the booking id with the same reference-id-or-id rule that initViews uses.
            mTvBookingId.setText(String.valueOf(mBooking.getReferenceId() != null && mBooking.getReferenceId() > 0 ? mBooking.getReferenceId() : mBooking.getId()));
            String avatarDriver = mDriverProfileData.getAvatar();
            if (!TextUtils.isEmpty(avatarDriver)) {
                //Remove the cache so the new avatar is fetched from the server
                ImageUtils.removeUILCacheOfAnImage(avatarDriver);

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(io.fruitful.aussiecabs.R.drawable.default_avatar)
                        .build();
                // If the download fails, the default avatar drawable is shown instead.
                ImageLoader.getInstance().displayImage(avatarDriver, mIvAvatar, options);
            }
            mTvDriverName.setText(mDriverProfileData.getFullName());
            mTvDriverAccreditation.setText(mDriverProfileData.getDriverAccreditation());
            // The fleet label is a fixed string resource and is set only when the profile carries
            // a fleet. The taxi type name is set from the profile here and may be overwritten
            // below.
            if (mDriverProfileData.getTaxiFleet() != null) {
                mTvTaxiFleetName.setText(R.string.taxi_fleet_name);
                if (mDriverProfileData.getTaxiType() != null) {
                    mTvTaxiTypeName.setText(mDriverProfileData.getTaxiType().getTypeName());
                }
            }
            // Drivers that are not of the Identify type get their taxi type name from the
            // booking's taxi type, looked up by index in PassengerTaxiType.TAXIS. Identify drivers
            // keep the profile's name. Both get the plate number from the profile.
            if (!Data.isNull(mDriverProfileData.getTaxiType())) {
                if (!isIdentity) {
                    mTvTaxiTypeName.setText(PassengerTaxiType.TAXIS.get(mBooking.mTaxiType).getNameResId());
                    mTvTaxiNumber.setText(mDriverProfileData.getTaxiType().getCarPlateNumber());
                } else {
                    mTvTaxiNumber.setText(mDriverProfileData.getTaxiType().getCarPlateNumber());
                }
            }
            // Once profile details are shown, the tip row is hidden, even though initViews filled
            // in the tip text.
            mLlDriverTip.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the back button description and sends a hover-enter event from the status text, then
     * hands the root view to AccessibilityUtils.disableAccessibilityOfView.
     */
    private void accessibilitySetup() {
        mToolbar.setNavigationContentDescription(io.fruitful.aussiecabs.R.string.accessibility_back_button);
        mTvPasstBookingStatus.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        AccessibilityUtils.disableAccessibilityOfView(getView());
    }

    /**
     * Shared by every profile request. The isAdded checks skip all UI work when a reply arrives
     * after the fragment has left its activity. An error reply leaves mDriverProfileData null, so
     * rating and add stay inactive.
     */
    RequestListener<DriverProfileResponse> mGetDriverProfileListener = new RequestListener<DriverProfileResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!PastBookingDetailsFragment.this.isAdded()) {
                return;
            }

            DialogUtils.hideProgress();
        }

        @Override
        public void onRequestSuccess(DriverProfileResponse driverProfileResponse) {
            if (!PastBookingDetailsFragment.this.isAdded()) {
                return;
            }

            DialogUtils.hideProgress();
            if (!driverProfileResponse.hasError()) {
                mDriverProfileData = driverProfileResponse.mDriverProfileData;
                initDriverProfileDetails();
            }
        }
    };

    /**
     * The progress dialog is hidden before the isAdded check, so it closes even when the fragment
     * is gone. A reply without a booking leaves the screen unfilled.
     */
    private void updateBookingState() {
        DialogUtils.showProgress(getContext());
        BookingDetailRequest request = new BookingDetailRequest(mBooking.getId());
        request.addParam("accessToken", getUser().accessToken);

        getSpiceManager().execute(request, new RequestListener<BookingResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.e("Get booking detail error");
                DialogUtils.hideProgress();
            }

            @Override
            public void onRequestSuccess(BookingResponse response) {
                DialogUtils.hideProgress();
                if (!PastBookingDetailsFragment.this.isAdded()) {
                    return;
                }

                if (response.hasError()) {
                    response.handleErrorOccur(getActivity());
                } else {
                    if (response.booking == null)
                        return;
                    mBooking = response.booking;
                    // Applies the same null-to-1 status default as initViews. The rating view is
                    // set up first, then initViews fills the rest.
                    int status = response.booking.getStatus() == null ? 1 : response.booking.getStatus();
                    initRatingView(response.booking.getRatingValue(), status);
                    initViews();
                }
            }
        });
    }

    /**
     * Uses the shared mGetDriverProfileListener, so the reply always updates this fragment's
     * profile state.
     */
    public void getDriverProfileFromServer(String accessToken, int driverId) {
        DriverProfileRequest request = new DriverProfileRequest()
                .setAccessToken(accessToken)
                .setDriverId(driverId);
        getSpiceManager().execute(request, mGetDriverProfileListener);
    }

    /**
     * Carries the taxi type, pickup location and passenger count, but not the drop-off, to
     * whatever subscribes to RebookTaxiEvent. It then returns the navigation stack to its root.
     */
    @OnClick(R.id.btnRebookTaxi)
    void buttonRebookTaxiClicked() {
        RebookTaxiEvent data = new RebookTaxiEvent();
        data.setTaxiType(mBooking.getTaxiType());
        data.setPickupLocation(mBooking.mPickupLocation);
        data.setNumberOfPassenger(mBooking.getNumberOfPassenger());
        EventBus.getDefault().post(data);

        getNavigationManager().backToRoot();
    }

    @OnClick(R.id.btnRate)
    void buttonRateClicked() {
        showRatingDialog();
    }

    /**
     * Skipped when the fragment has no activity. The dialog gets the driver profile as it stands,
     * which may still be null, plus the booking's in-app payment flag.
     */
    private void showRatingDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        mDialogRating = new DialogRatingNew(activity,
                getSpiceManager(),
                mDriverProfileData,
                mBooking.getEnableInAppPayment(),
                false);
        mDialogRating.show();
    }

    /**
     * EventBus delivers RatingDriverEvent here by the onEvent method name. The rating is sent only
     * when submit was pressed. Blocking takes priority over adding, so at most one of the two runs
     * after the rating.
     */
    public void onEvent(RatingDriverEvent event) {
        if (mDialogRating.isShowing()) {
            mDialogRating.dismiss();
        }
        if (event.isSubmitClicked) {
            rating(event.ratingValue, event.feedback);
            if (event.isBlockDriver)
                blockDriver();
            else if (event.isAddDriver)
                addDriver();
        }

    }

    /**
     * Skipped until the profile loads. The rating is sent against the profile id, not the driver
     * id number that addDriver prefers.
     */
    private void rating(int ratingPoint, String ratingText) {
        if (mDriverProfileData == null)
            return;

        DialogUtils.showProgress(getActivity());

        RatingRequest ratingRequest = new RatingRequest();
        ratingRequest.accessToken(getUser().accessToken);
        ratingRequest.setBookingId(mBooking.getId());
        ratingRequest.setPassengerId(getUser().id);
        ratingRequest.setDriverId(mDriverProfileData.getId());
        ratingRequest.setRatingValue(ratingPoint);
        ratingRequest.setFeedback(ratingText);
        getSpiceManager().execute(ratingRequest, mRatingListener);
    }

    /**
     * Blocks the driver by profile id as the bookmark id. The creator is the current user, with
     * creator type 0. Replies that arrive after the fragment is detached are ignored.
     */
    private void blockDriver() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        DialogUtils.showProgress(activity);

        User user = getUser();

        BlockRequest blockRequest = new BlockRequest();
        blockRequest.accessToken(getUser().accessToken);
        blockRequest.setCreatorId(user.id);
        blockRequest.setBookmarkId(mDriverProfileData.getId());
        blockRequest.setCreatorType(0);
        getSpiceManager().execute(blockRequest, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!PastBookingDetailsFragment.this.isAdded()) {
                    return;
                }

                DialogUtils.hideProgress();
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (!PastBookingDetailsFragment.this.isAdded()) {
                    return;
                }

                DialogUtils.hideProgress();
                if (baseResponse.hasError()) {
                    baseResponse.handleErrorOccur(getActivity());
                }
            }
        });
    }


    /**
     * On success the rating dialog is closed and cleared; on an error the response handles it.
     * Either way the rating view is refreshed from the returned rating value and the current
     * booking's status, with null counting as 1.
     */
    RequestListener<RatingResponse> mRatingListener = new RequestListener<RatingResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!PastBookingDetailsFragment.this.isAdded()) {
                return;
            }

            DialogUtils.hideProgress();
        }

        @Override
        public void onRequestSuccess(RatingResponse response) {
            if (!PastBookingDetailsFragment.this.isAdded()) {
                return;
            }

            DialogUtils.hideProgress();


            if (!response.hasError()) {
                if (mDialogRating != null) {
                    mDialogRating.dismiss();
                    mDialogRating = null;
                }
            } else {
                response.handleErrorOccur(getActivity());
            }
            int status = mBooking.getStatus() == null ? 1 : mBooking.getStatus();
            initRatingView(response.mRatingData.getRatingValue(), status);
        }
    };
}
