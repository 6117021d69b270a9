/*
 * Lets the passenger choose a drop-off point by panning a map under a centre pin. The start
 * position comes from the newInstance argument or, if that is missing, from a per-city default
 * chosen in onViewCreated. onMapReady then wires the camera and marker listeners and draws a faded
 * pin at that start point. Each time the camera stops, onCameraIdle reverse-geocodes the map
 * centre, shows the address in the tooltip and stores it in destinationAddress. The
 * set-destination button posts that address on the EventBus and goes back. When GPS is off and the
 * city setting is automatic, a non-cancellable dialog asks for a city first.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.app.navigationmanager.NavigationState;
import io.fruitful.aussiecabs.common.utility.LocationUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.PickDropOffLocationEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateCityEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.map.googleplace.PlaceApiClient;
import io.fruitful.aussiecabs.passenger.ui.view.DialogChangeCityView;
import io.fruitful.aussiecabs.passenger.ui.view.KeyboardInteractRelativeLayout;
import io.fruitful.aussiecabs.passenger.view.TextLocatingView;
import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickDestinationFragment extends PassengerMapFragment
        implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraIdleListener {
    /**
     * Argument key under which newInstance stores the starting LatLng and onCreate reads it back.
     */
    private static final String BUNDLE_KEY = "defaultLocation";

    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_passenger_marker_wrap)
    View mPassengerMarkerContainer;
    @BindView(R.id.layout_passenger_marker)
    View mPassengerMarker;
    @BindView(io.fruitful.aussiecabs.R.id.tooltip)
    TextLocatingView mPassengerTooltip;
    @BindView(R.id.layout_tool_tip)
    LinearLayout mLayoutToolTip;
    @BindView(R.id.button_set_destination)
    FontTextView mButtonSetDestination;

    /**
     * Last GPS-off notice shown by showLocationNotFound; onDestroyView dismisses it if it is still
     * up.
     */
    private Dialog mCurrentDialog;
    private MaterialDialog mEnableLocationServiceDialog;
    /**
     * City picker; while it is showing, showLocationNotFound and showChangeCityDialog return
     * early, so the two dialogs do not stack.
     */
    private MaterialDialog mChangeCityDialog;
    /**
     * Device position; set to null in onDestroyView and showLocationNotFound, and while null,
     * initCityMap falls back to mDefaultLocation.
     */
    private LatLng mCurrentLocation;
    /**
     * Camera start point and the spot where addPickupMarker puts the pin; onViewCreated fills it
     * from the city setting when no argument gave one.
     */
    private LatLng mDefaultLocation;
    /**
     * One-shot flag, so the GPS-off notice appears at most once per fragment instance.
     */
    private boolean mShowMsgMyLocationNotFound = false;

    /**
     * Last successfully geocoded camera centre; it stays null until the first lookup succeeds, so
     * the button does nothing before then.
     */
    private FullAddress destinationAddress;
    /**
     * Cached city setting, re-read from AppUtils in each method that branches on it, because the
     * user can change it in the city dialog.
     */
    private int settingCity;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null when the fragment was built without newInstance; mDefaultLocation
        // then stays null and onViewCreated fills it.
        if (getArguments() != null) {
            mDefaultLocation = getArguments().getParcelable(BUNDLE_KEY);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, not only on first creation, so returning to this screen is logged
        // again.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    public static PickDestinationFragment newInstance(LatLng location) {
        PickDestinationFragment fragment = new PickDestinationFragment();
        Bundle args = new Bundle();
        // A null location is stored as is and is treated like a missing argument in onViewCreated.
        args.putParcelable(BUNDLE_KEY, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the layout's root to be a KeyboardInteractRelativeLayout; any other
        // root throws ClassCastException here.
        KeyboardInteractRelativeLayout view = (KeyboardInteractRelativeLayout) inflater.inflate(R.layout.fragment_pick_destination, container, false);
        ButterKnife.bind(this, view);

        mPassengerTooltip.setTextLocating(R.string.locating);

        mToolbar.setNavigationOnClickListener(v -> {
            ((PassengerNavigationManager) getNavigationManager()).goBack();
        });
        mButtonSetDestination.setOnClickListener(v -> {
            // Guards against clicks before any reverse-geocode has succeeded.
            if (destinationAddress != null) {
                // The chosen address leaves this screen only as a PickDropOffLocationEvent on the
                // default EventBus; the screen is popped right after.
                EventBus.getDefault().post(new PickDropOffLocationEvent(destinationAddress));
                ((PassengerNavigationManager) getNavigationManager()).goBack();
            }
        });

        Utils.hideKeyBoard(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The city default is used only when no argument supplied a start point, so an explicit
        // location always wins over the setting.
        if (mDefaultLocation == null) {
            settingCity = AppUtils.getSettingCity(getContext());

            switch (settingCity) {
                case Constants.City.SYDNEY:
                    //Sydney
                    mDefaultLocation = new LatLng(-33.866864, 151.206981);
                    break;
                case Constants.City.GEELONG:
                    //Geelong
                    mDefaultLocation = new LatLng(-38.149878, 144.361167);
                    break;
                case Constants.City.WEST_SUBURBAN:
                    mDefaultLocation = new LatLng(-37.81213958747685, 144.96980703435838);
                    break;
                // AUTOMATIC has no city of its own, so it shares Melbourne's coordinates with any
                // unrecognised setting value.
                case Constants.City.AUTOMATIC:
                case Constants.City.MELBOURNE:
                default:
                    //Melbourne
                    mDefaultLocation = new LatLng(-37.8138737, 144.9634605);
                    break;
            }
        }

        moveCameraToLocation(mDefaultLocation, true);
    }

    @Override
    public void onDestroyView() {
        // Set to null so that initCityMap, if it is reached later, falls back to mDefaultLocation.
        mCurrentLocation = null;
        // Dismissed before the view is destroyed, so the dialog is not left attached to a window
        // that is going away.
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);

        // The centre pin is revealed only now that a map exists under it.
        mPassengerMarkerContainer.setVisibility(View.VISIBLE);

        stopCheckMyLocationFound();
        // With GPS off and the city left on automatic, there is nothing to place the map by, so
        // the city picker is shown; with GPS on, nothing is asked.
        if (!LocationUtils.isGPSEnable(getActivity())) {
            settingCity = AppUtils.getSettingCity(getContext());
            if (settingCity == Constants.City.AUTOMATIC) {
                showChangeCityDialog();
            }
        }

        final GoogleMap googleMap = getMap();
        // Both listeners are set here because getMap has a map only after onMapReady; onCameraIdle
        // drives every address lookup.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnCameraIdleListener(this);

        // Runs on every layout pass, so the offset follows changes in the container's size. It
        // lifts the pin by half the container height: a 120 px container moves it up 60 px. The
        // negation happens before the int division, so 121 px also gives -60.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                mPassengerMarker.setTranslationY(-mPassengerMarkerContainer.getHeight() / 2));

        Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_passenger_marker);
        // Alpha 112 on Paint's 0–255 scale draws this static pin partly see-through.
        Bitmap pickupPinBitmap = makeTransparent(markerBitmap, 112);
        addPickupMarker(pickupPinBitmap);

        moveCameraToLocation(mDefaultLocation, false);
    }

    /**
     * Handles a missing device location. It closes the enable-location dialog and, only while this
     * screen is on top, recentres the map and, once per instance, shows a GPS-off notice.
     */
    private void showLocationNotFound() {
        if (mEnableLocationServiceDialog != null && mEnableLocationServiceDialog.isShowing()) {
            mEnableLocationServiceDialog.dismiss();
        }

        final FragmentActivity activity = getActivity();
        // Acts only while this screen is the top back-stack entry, so the notice never appears
        // over another screen.
        if (getNavigationManager().getLastBackStack().layoutType == PassengerNavigationManager.FRAGMENT_PICK_DESTINATION) {
            // While the city picker is open, nothing else happens here, not even the recentre.
            if (mChangeCityDialog != null && mChangeCityDialog.isShowing()) return;

            mCurrentLocation = null;
            initCityMap();

            if (!mShowMsgMyLocationNotFound) {
                mShowMsgMyLocationNotFound = true;
                int messageResId;
                // Only Sydney has its own text; every other setting, including Geelong and
                // automatic, gets the Melbourne message.
                if (Constants.City.SYDNEY == settingCity) {
                    //Sydney
                    messageResId = io.fruitful.aussiecabs.R.string.gps_off_message_syd;
                } else {
                    //Melbourne
                    messageResId = io.fruitful.aussiecabs.R.string.gps_off_message_mel;
                }
                // Stored so that onDestroyView can dismiss it.
                mCurrentDialog = new MaterialDialog.Builder(activity)
                        .title(io.fruitful.aussiecabs.R.string.gps_off_title)
                        .content(messageResId)
                        .theme(Theme.LIGHT)
                        .positiveText(R.string.i_understand)
                        .show();
            }
        }
    }

    /**
     * Shows the city picker only when this screen is on top and the saved city is still automatic.
     * It returns quietly if there is no back-stack entry or the picker is already up.
     */
    private void showChangeCityDialog() {
        final Context context = getContext();

        settingCity = AppUtils.getSettingCity(context);
        NavigationState lastBackStack = getNavigationManager().getLastBackStack();
        if (lastBackStack == null) {
            return;
        }

        if (lastBackStack.layoutType == PassengerNavigationManager.FRAGMENT_PICK_DESTINATION
                && settingCity == Constants.City.AUTOMATIC) {
            if (mChangeCityDialog != null && mChangeCityDialog.isShowing()) {
                return;
            }
            DialogChangeCityView customView = (DialogChangeCityView) LayoutInflater.from(getMainActivity()).inflate(R.layout.dialog_change_city, null);
            // cancelable(false) and autoDismiss(false) keep the dialog open until the positive
            // handler closes it itself.
            mChangeCityDialog = new MaterialDialog.Builder(context)
                    .cancelable(false)
                    .title(R.string.dialog_change_city_title)
                    .theme(Theme.LIGHT)
                    .customView(customView, true)
                    .autoDismiss(false)
                    .positiveText(R.string.dialog_change_city_button)
                    .onPositive((dialog, which) -> {
                        // Re-reads the saved setting; if it is still automatic, the press is
                        // ignored and the dialog stays, so the user cannot leave without choosing
                        // a concrete city.
                        settingCity = AppUtils.getSettingCity(context);
                        if (settingCity != Constants.City.AUTOMATIC) {
                            dialog.dismiss();
                            // Recentres on the chosen city, then tells other listeners through
                            // UpdateCityEvent.
                            initCityMap();
                            EventBus.getDefault().post(new UpdateCityEvent());
                        }
                    })
                    .build();

            mChangeCityDialog.show();
        }
    }

    /**
     * Recentres the camera on the device position when known, otherwise on mDefaultLocation, which
     * is filled with a Sydney or Melbourne point only if it is still null.
     */
    private void initCityMap() {
        if (mCurrentLocation == null) {
            settingCity = AppUtils.getSettingCity(getContext());
            if (mDefaultLocation == null) {
                if (Constants.City.SYDNEY == settingCity) {
                    //Sydney
                    mDefaultLocation = new LatLng(-33.866864, 151.206981);
                } else if (Constants.City.MELBOURNE == settingCity) {
                    //Melbourne
                    mDefaultLocation = new LatLng(-37.8138737, 144.9634605);
                }
            }

            moveCameraToLocation(mDefaultLocation);
        } else {
            moveCameraToLocation(mCurrentLocation);
        }
    }

    /**
     * Reverse-geocodes the given point off the main thread and shows the result in the tooltip;
     * the button is enabled only after a non-null result.
     */
    private void updatePickupAddressText(LatLng location) {
        // No activity means the fragment is detached, so there is nowhere to show a result.
        if (getActivity() == null) {
            return;
        }

        mPassengerTooltip.showLocating();

        // The lookup runs on the io scheduler, and results come back on the main thread because
        // they update views.
        PlaceApiClient.reverseGeocodingFromCoordinate(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fullAddress -> {
                    // The reply can arrive after the fragment has been removed; the result is then
                    // dropped without touching views.
                    if (!isAdded()) {
                        return;
                    }

                    // A null address leaves destinationAddress and the button as they were, and
                    // the tooltip stays in its locating state.
                    if (fullAddress != null) {
                        doSelectedDropOffAddress(fullAddress);

                        destinationAddress = fullAddress;
                        mButtonSetDestination.setEnabled(true);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    // On error, the unknown-address text replaces the locating state only if the
                    // tooltip is already visible; a hidden tooltip stays hidden.
                    if (mLayoutToolTip.getVisibility() == View.VISIBLE) {
                        mPassengerTooltip.showText(FullAddress.UNKNOWN.toString());
                    }
                });
    }

    /**
     * Shows the address, first revealing the tooltip with its grow animation if it is hidden, so
     * the animation plays only when the tooltip goes from hidden to visible.
     */
    private void doSelectedDropOffAddress(FullAddress fullAddress) {
        if (mLayoutToolTip.getVisibility() != View.VISIBLE) {
            showTooltip();
        }

        mPassengerTooltip.showText(fullAddress.toString());
    }

    private void showTooltip() {
        mLayoutToolTip.setVisibility(View.VISIBLE);
        mLayoutToolTip.startAnimation(AnimationUtils.loadAnimation(getActivity(), io.fruitful.aussiecabs.R.anim.grow_from_bottom));
    }

    /**
     * Places the given bitmap as a marker at mDefaultLocation, which must be non-null when this
     * runs.
     */
    private void addPickupMarker(Bitmap bitmap) {
        Marker markerPickup = addMarkerToMap(mDefaultLocation.latitude, mDefaultLocation.longitude,
                bitmap, null, null, 0);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size holding bit drawn with its alpha scaled by
     * alpha/255; the source bitmap is not changed.
     */
    private Bitmap makeTransparent(Bitmap bit, int alpha) {
        int width = bit.getWidth();
        int height = bit.getHeight();
        Bitmap cbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(cbit);
        // Clears the new canvas to fully transparent, so only the faded source shows.
        tempCanvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        tempCanvas.drawBitmap(bit, 0, 0, paint);
        return cbit;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map skips its default info-window and centring
        // behaviour and the camera move here replaces it.
        moveCameraToLocation(marker.getPosition(), true, true);
        return true;
    }

    @Override
    public void onCameraIdle() {
        // Fires when panning or zooming stops; the camera target is the map centre, which becomes
        // the candidate destination.
        LatLng cameraPosition = getMap().getCameraPosition().target;
        updatePickupAddressText(cameraPosition);
    }

    /**
     * Tells PassengerMapFragment that this screen uses location services.
     */
    @Override
    protected boolean supportLocationService() {
        return true;
    }
}
