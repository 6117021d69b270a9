/*
 * Hosts the passenger app. On creation it sets up fonts and shared helpers, watches connectivity,
 * restores the signed-in user, refreshes that user's profile and opens either the first-time intro
 * or the main booking view. Booking screens call it to fetch a fare estimate, posted back as a
 * FareEstimateEvent, and to create a booking, whose result goes to the caller's Callback. Payment
 * runs in a fixed order: getBrainTreeClientToken, then its token listener, then createCardToken,
 * then the Braintree listener methods here, which post a PaymentMethodNonceCreatedEvent.
 */
package io.fruitful.aussiecabs.passenger.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.ThreeDSecure;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.ThreeDSecureRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.AussiecabsApp;
import io.fruitful.aussiecabs.app.activity.GcmActivity;
import io.fruitful.aussiecabs.app.http.Http;
import io.fruitful.aussiecabs.app.http.NoRetryPolicy;
import io.fruitful.aussiecabs.app.http.TimeServerRequest;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.CrashUtils;
import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.common.utility.SystemClock;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.http.FirebaseRegisteringRequest;
import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.booking.BookingResponse;
import io.fruitful.aussiecabs.model.bus.LogoutEvent;
import io.fruitful.aussiecabs.model.passenger.Passenger;
import io.fruitful.aussiecabs.model.passenger.PassengerProfileResponse;
import io.fruitful.aussiecabs.passenger.app.DimensionCalculator;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.FareEstimateEvent;
import io.fruitful.aussiecabs.passenger.bus.PaymentMethodNonceCreatedEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Callback;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.common.SettingManager;
import io.fruitful.aussiecabs.passenger.http.BookingRequest;
import io.fruitful.aussiecabs.passenger.http.EstimateRequest;
import io.fruitful.aussiecabs.passenger.http.GetBrainTreeClientTokenRequest;
import io.fruitful.aussiecabs.passenger.http.PlacePredictionRequest;
import io.fruitful.aussiecabs.passenger.model.BrainTreeClientTokenResponseData;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePredictionResult;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.DriverData;
import io.fruitful.aussiecabs.passenger.model.EstimateResponse;
import io.fruitful.aussiecabs.passenger.model.EstimatedFare;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.provider.PlacePredictionProvider;
import io.fruitful.aussiecabs.passenger.ui.dialog.MaterialDialogUtils;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.jmango.geelongtaxi.R;

import roboguice.util.temp.Ln;

import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implementing the Braintree listener interfaces lets the fragment created in the token listener
 * deliver nonces, errors and cancels to onPaymentMethodNonceCreated, onError and onCancel.
 */
public class MainActivity extends GcmActivity<PassengerNavigationManager>
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        PaymentMethodNonceCreatedListener, BraintreeErrorListener, BraintreeCancelListener {

    private PassengerNavigationManager navigationManager;

    /**
     * These two fields are package-private so NearbyTaxiListener can keep its confirm dialog and
     * auto-close timer here; that listener both sets and clears them.
     */
    Timer confirmDriverDialogTimer;
    MaterialDialog confirmDriverDialog;
    private Dialog mAlertDialogNoNetwork;
    /**
     * Filled from the intent extras in onNewIntent and onResume, and emptied by
     * clearNotificationExtra.
     */
    private NotificationPassengerExtra notificationExtra;
    private BroadcastReceiver mMessageReceiver;
    /**
     * Set to true by onTrimMemory when the UI is hidden; only the setter can set it back to false.
     */
    private boolean restoreFromBackground;

    /**
     * Stays null when neither the saved state nor the stored preferences hold a user, and
     * getCurrentUser then returns null.
     */
    private User mUser = null;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before setContentView, so the font config is in place when the layout is inflated.
        initCalligraphy();
        adjustFontScale(getResources().getConfiguration());

        // The city setting is reset to automatic on every creation, which replaces any earlier
        // choice.
        AppUtils.setSettingCity(getApplicationContext(), Constants.City.AUTOMATIC);

        setContentView(R.layout.activity_main);

        // These helpers and Http are initialised before any request below is executed.
        DateTimeUtils.initialize(this);
        DimensionCalculator.initialize(this);
        AddressUtils.initialize(this);

        Http.init(this);

        // Registered here and unregistered in onDestroy, so connectivity changes drive the
        // no-network dialog for the activity's whole life.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        MainActivity.this.registerReceiver(networkStateReceiver, filter);
        // Settings are cleared here at creation and again in onDestroy.
        SettingManager.getInstance().clear();

        // The saved bundle takes precedence over preferences; it is read under the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mUser = savedInstanceState.getParcelable("user");
        }

        if (mUser == null) {
            mUser = AppUtils.getUserFromSharePreference(this);
        }

        if (mUser != null) {
            // With a null callback, the profile response only updates and stores mUser.
            getPassengerProfile(mUser, null);
        }

        navigationManager = getNavigationManager();
        updateDefinedPlacePredictions();

        // Created once here; the network receiver only shows or hides this instance.
        mAlertDialogNoNetwork = MaterialDialogUtils.createNoInternetDialog(this);

        // Logging is turned down at startup: HLog is switched off and Ln reports errors only.
        HLog.enableLog(false);
        Ln.getConfig().setLoggingLevel(Log.ERROR);

        // Returning early keeps the main booking view from being pushed on top of the intro.
        if (!PrefsUtils.isShow1stTimeIntro(MainActivity.this)) { //open first time intro screen.
            show1stTimeIntro();
            return;
        }

        // Navigation is only pushed when the stack is empty and state is not saved, so a recreated
        // activity keeps its restored screen instead of gaining a second one.
        if (navigationManager.isEmpty() && !this.isStateSaved()) {
            navigationManager.gotoMainBookingView();
        }
    }

    /**
     * Below API 29 the older Calligraphy config is used; from 29 on, ViewPump with the
     * calligraphy3 interceptor is used. attachBaseContext chooses its wrapper by the same check,
     * so the two must change together.
     */
    private void initCalligraphy() {
        if (Build.VERSION.SDK_INT < 29) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(getString(R.string.custom_font))
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            );
        } else {
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new io.github.inflationx.calligraphy3.CalligraphyConfig.Builder()
                                    .setDefaultFontPath(getString(R.string.custom_font))
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());

        }
    }


    /**
     * Pins fontScale to 1 and sets scaledDensity equal to density, so text ignores the system
     * font-size setting: with density 2.0 and a user scale of 1.3, scaledDensity becomes 2.0
     * instead of 2.6.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT < 29) {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a LogoutEvent is only handled while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void show1stTimeIntro() {
        if (navigationManager.isEmpty() && !this.isStateSaved()) {
            navigationManager.gotoFirstTimeIntro();
        }
    }

    /**
     * Stores the extra and makes the new intent current, so onResume reads the same extra from
     * getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getExtras() != null) {
            notificationExtra = intent.getExtras().getParcelable("notificationExtra");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any notification extra still on the current intent is picked up again on every resume.
        if (getIntent().getExtras() != null) {
            notificationExtra = getIntent().getExtras().getParcelable("notificationExtra");
        }

        // DateTimeUtils is initialised again on each resume with this activity.
        DateTimeUtils.initialize(this);

        // Registration here is paired with onPause, so driver messages only appear while the
        // activity is in the foreground.
        registerDriverMessageReceiver();
        // Syncs the app clock with the server. A non-null time is stored in SystemClock, which
        // createBooking uses for ASAP pickup times. A null time is only logged and a failure is
        // ignored, and in both cases SystemClock is left unchanged.
        TimeServerRequest request = new TimeServerRequest(io.fruitful.aussiecabs.Config.ROOT_API);
        request.setPriority(0);
        getSpiceManager().execute(request, new RequestListener<Long>() {
            @Override
            public void onRequestSuccess(Long currentTimeMilli) {
                if (currentTimeMilli == null) {
                    HLog.e("Check the header of root api for date time now.");
                    return;
                }

                SystemClock.setCurrentTime(currentTimeMilli);
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // no-op
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDriverMessageReceiver();
    }

    private void registerDriverMessageReceiver() {
        // A single receiver is created on first use and reused on later resumes. It listens for
        // one action at priority 1000 and is not exported to other apps.
        if (mMessageReceiver == null) {
            mMessageReceiver = new DriverMessageReceiver();
        }

        IntentFilter intentFilter = new IntentFilter("io.fruitful.aussiecabs.passenger.GCM");
        intentFilter.setPriority(1000);
        ContextCompat.registerReceiver(this, mMessageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterDriverMessageReceiver() {
        // Guards against a pause when no receiver was ever created.
        if (mMessageReceiver == null) {
            return;
        }

        unregisterReceiver(mMessageReceiver);
    }

    /**
     * Only notifications of type "message" are shown, as a notice; a missing extra, a missing type
     * or any other type is ignored.
     */
    class DriverMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract message data and show it
            NotificationPassengerExtra extra = (NotificationPassengerExtra) NotificationHelper.getNotificationExtraFromLocalIntent(intent);
            if (extra == null) {
                return;
            }

            String type = extra.getType();
            if (type == null) {
                return;
            }

            if ("message".equals(type)) {
                String alertMessage = NotificationHelper.getAlertMessage(intent);
                DialogUtils.showNotice(MainActivity.this, alertMessage);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HLog.d("MainActivity onDestroy");

        // The dialog is dismissed only if it is showing, and the field is then nulled.
        if (mAlertDialogNoNetwork != null && mAlertDialogNoNetwork.isShowing()) {
            mAlertDialogNoNetwork.dismiss();
            mAlertDialogNoNetwork = null;
        }

        DialogUtils.release();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(networkStateReceiver);
        networkStateReceiver = null;

        SettingManager.getInstance().clear();
    }

    @Override
    public PassengerNavigationManager instanceNavigationManager() {
        return new PassengerNavigationManager(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HLog.d("MainActivity onSaveInstanceState");
        // Written only when a user exists; onCreate falls back to preferences when the key is
        // absent.
        if (mUser != null) {
            outState.putParcelable("user", mUser);
        }
    }

    /**
     * On success, the server's predictions replace those held by the shared provider. On failure,
     * only a debug log is written and the provider keeps what it had.
     */
    private void updateDefinedPlacePredictions() {
        // Send the Place Prediction Request
        getSpiceManager().execute(new PlacePredictionRequest(this), new RequestListener<DefinedPlacePredictionResult>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                Log.d("error", e.getMessage());
            }

            @Override
            public void onRequestSuccess(DefinedPlacePredictionResult definedPlacePredictionResult) {
                PlacePredictionProvider.getInstance().setPredictions(definedPlacePredictionResult.responseData);
            }
        });
    }


    /******************** Network ********************/
    BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Utils.isNetworkAvailable(context)) {
                if (mAlertDialogNoNetwork != null && !mAlertDialogNoNetwork.isShowing()) {
                    mAlertDialogNoNetwork.show();
                }
            } else {
                if (mAlertDialogNoNetwork != null && mAlertDialogNoNetwork.isShowing()) {
                    mAlertDialogNoNetwork.dismiss();
                }
            }
        }
    };

    public User getCurrentUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    /******************** Request Profile Passenger ******************/

    public void getPassengerProfile(final User user, final Callback callback) {
        // Sends the given user's token and id, but copies the result into mUser and saves mUser. A
        // null payment flag becomes false and a null payment code becomes an empty string.
        // Failures reach the callback's failure method, while a null or error response reaches
        // neither callback method.
        PassengerProfileRequest profileRequest = new PassengerProfileRequest();
        profileRequest.setAccessToken(user.accessToken);
        profileRequest.setPassengerId(user.id);

        getSpiceManager().execute(profileRequest, new RequestListener<PassengerProfileResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (callback != null) {
                    callback.onRequestFailure(e);
                }
            }

            @Override
            public void onRequestSuccess(PassengerProfileResponse response) {
                if (response != null && !response.hasError()) {
                    Passenger passenger = response.mPassenger;
                    mUser.displayName = (passenger.getDisplayName());
                    mUser.isDefault = (passenger.getDefault());
                    mUser.email = passenger.getEmail();
                    mUser.isPayment = (passenger.getPayment() == null ? false : passenger.getPayment());
                    mUser.paymentCode = (passenger.getPaymentCode() == null ? "" : passenger.getPaymentCode());
                    mUser.emergencyNumber = passenger.getEmergencyNumber();
                    AppUtils.saveUser(getApplicationContext(), mUser);

                    if (callback != null) {
                        callback.onRequestSuccess(response);
                    }
                }
            }
        });
    }

    public void onEvent(LogoutEvent event) {
        // The stored user is cleared before the restart, so preferences no longer hold a user
        // afterwards.
        AppUtils.saveUser(this, null);
        PassengerNavigationManager.restartApp(this);
    }

    public boolean isRestoreFromBackground() {
        return restoreFromBackground;
    }

    public void setRestoreFromBackground(boolean restoreFromBackground) {
        this.restoreFromBackground = restoreFromBackground;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_UI_HIDDEN, which is reported when the app's UI is no longer visible,
        // marks the activity as restored from the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            restoreFromBackground = true;
        }
    }

    //Goi API lay noc ve
    public void fetchEstimateFare(Booking currentBooking) {
        // Builds the estimate from the booking's pickup, drop-off and taxi type, plus a city id
        // looked up from the pickup suburb name; the access token goes into the URL. The estimated
        // flag is reset before sending, and both outcomes later post a FareEstimateEvent carrying
        // this same booking object.
        EstimateRequest request = new EstimateRequest();
        request.addURLParam("accessToken", getCurrentUser().accessToken);

        EstimatedFare estimatedFare = new EstimatedFare();
        estimatedFare.mPickupLocation = currentBooking.mPickupLocation;
        estimatedFare.mDropOffLocation = currentBooking.mDropOffLocation;
        estimatedFare.mCityId = AddressUtils.getCityIdByCityName(currentBooking.mPickupLocation.getSuburbName());
        estimatedFare.taxiType = currentBooking.getTaxiType();

        request.addParam(estimatedFare);
        currentBooking.resetEstimatedFareFlag();
        getSpiceManager().execute(request, new CurrentSpiceListener(currentBooking));
    }

    /**
     * Keeps the booking the request was made for, so results are written onto that object and not
     * onto whichever booking is current later.
     */
    class CurrentSpiceListener implements RequestListener<EstimateResponse> {
        final Booking booking;

        CurrentSpiceListener(Booking booking) {
            this.booking = booking;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Transport failures here and error responses below both end in
            // onGetEstimateFareFailed.
            CrashUtils.logException("Get Fare Estimate", spiceException);
            onGetEstimateFareFailed(booking);
        }

        @Override
        public void onRequestSuccess(EstimateResponse data) {
            if (data.hasError()) {
                CrashUtils.log("FareEstimate Failure", data.error.toString());
                onGetEstimateFareFailed(booking);
                return;
            }

            // Without estimate data, the fare, distance and duration are written as null, yet the
            // booking is still marked as estimated; the authorise amount is only written when data
            // is present.
            Float mEstimateFare = null;
            Float mEstimateDistanceVal = null;
            Integer mEstimateDurationVal = null;

            if (data.mEstimateData != null) {
                mEstimateFare = data.mEstimateData.mEstimatedFare;
                mEstimateDistanceVal = data.mEstimateData.mEstimatedDistance;
                mEstimateDurationVal = data.mEstimateData.mEstimatedDuration;
            }
            booking.setEstimatedFare(mEstimateFare);
            booking.setEstimated(true);
            booking.setEstimatedDistance(mEstimateDistanceVal);
            booking.setEstimatedDuration(mEstimateDurationVal);
            if (data.mEstimateData != null) {
                booking.setAuthoriseAmount(data.mEstimateData.authoriseAmount);
            }

            // The values travel on the booking object itself; the event only tells subscribers
            // that the booking has been updated.
            FareEstimateEvent event = new FareEstimateEvent(booking);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Clears the three estimate values and posts the event, leaving the estimated flag as
     * fetchEstimateFare reset it.
     */
    private void onGetEstimateFareFailed(Booking booking) {
        booking.setEstimatedFare(null);
        booking.setEstimatedDistance(null);
        booking.setEstimatedDuration(null);

        FareEstimateEvent event = new FareEstimateEvent(booking);
        EventBus.getDefault().post(event);
    }

    /**
     * Prepares the booking for sending: it clears the status, sets the passenger id from the
     * current user and the unit code from app settings, attaches the device data and normalises
     * the pickup time. Every response, including server-side errors, goes to the callback, as do
     * transport failures, so the callback must not be null.
     */
    final void createBooking(Booking currentBooking, final Callback callback, String deviceData) {
        final User userSetting = getCurrentUser();

        currentBooking.setStatus(null);
        currentBooking.passengerId = userSetting.id;

        // A zero or past pickup time counts as ASAP and becomes the server-synced current time:
        // with the clock at 1,000,000 ms, a pickup of 0 or 999,000 becomes 1,000,000.
        if (currentBooking.getPickupTime() == 0 || currentBooking.getPickupTime() < SystemClock.getCurrentTimeMillis()) { //ASAP
            currentBooking.setPickupTime(SystemClock.getCurrentTimeMillis());
        } else {
            // A future time is converted with toMelbourneTime unless Booking.isAsapBooking treats
            // it as ASAP, in which case it is sent unchanged.
            if (!Booking.isAsapBooking(currentBooking.getPickupTime())) {
                currentBooking.setPickupTime(DateTimeUtils.toMelbourneTime(currentBooking.getPickupTime()));
            }
        }

        currentBooking.setUnitCode(getUnitCode());
        currentBooking.setDeviceData(deviceData);

        BookingRequest bookingRequest = (BookingRequest) new BookingRequest(this, currentBooking.mPickupLocation,
                currentBooking.mDropOffLocation)
                .setAccessToken(userSetting.accessToken)
                .addParam(currentBooking);
        // With the no-retry policy, the booking request is sent once and a failure goes straight
        // to the callback.
        bookingRequest.setRetryPolicy(new NoRetryPolicy());
        getSpiceManager().execute(bookingRequest, new RequestListener<BookingResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                callback.onRequestFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(BookingResponse data) {
                // A server-side error goes to the callback as well, which shows it.
                callback.onRequestSuccess(data);
            }

        });
    }

    public void getClosestDriver(Booking currentBooking, final Callback callback, String deviceData) {
        // The stored favourite-driver list is read, and both the empty and the non-empty case call
        // createBooking with the same arguments.
        String driverList = PrefsUtils.getString(this, "favourite_drivers", null);

        if (TextUtils.isEmpty(driverList)) {
            createBooking(currentBooking, callback, deviceData);
            return;
        }

        createBooking(currentBooking, callback, deviceData);
    }

    final void enhanceDistanceCheck(Booking currentBooking, final Callback callback,
                                    String deviceData, DriverData closetDriver) {
        // Passes the booking, callback and device data on to createBooking.
        createBooking(currentBooking, callback, deviceData);
    }

    public void saveDrivers(List<Driver> cacheDrivers) {
        // A null or empty list clears the stored value by writing null. Otherwise the list is
        // stored as JSON under the key that getDriverList and getClosestDriver read.
        if (CollectionUtils.isEmpty(cacheDrivers)) {
            PrefsUtils.setString(this, "favourite_drivers", null);
        } else {
            Gson gson = new Gson();
            PrefsUtils.setString(this, "favourite_drivers", gson.toJson(cacheDrivers));
        }
    }

    public ArrayList<Driver> getDriverList() {
        // Reverses saveDrivers: when no value is stored it returns a new empty list; otherwise it
        // parses the JSON through a TypeToken, so Gson builds Driver elements.
        Gson gson = new Gson();
        String response = PrefsUtils.getString(this, "favourite_drivers", null);
        Type type = new TypeToken<List<Driver>>() {
        }.getType();

        if (TextUtils.isEmpty(response)) {
            return new ArrayList<Driver>();
        }

        return gson.fromJson(response, type);
    }

    public NotificationPassengerExtra getNotificationExtra() {
        return notificationExtra;
    }

    public void clearNotificationExtra() {
        notificationExtra = null;
        // The extra is also removed from the intent; otherwise the next onResume would read it
        // back into the field.
        getIntent().removeExtra("notificationExtra");
    }

    private int getUnitCode() {
        return AppUtils.getUnitCode(this);
    }

    //***************************** BRAINTREE PAYMENT *******************************//
    private String expireDate;
    /**
     * The card fields are kept from getBrainTreeClientToken until createCardToken reads them after
     * the client token arrives; if all three are empty, PayPal is used instead of a card.
     */
    private String cvv;
    private String cardNo;

    protected BraintreeFragment mBraintreeFragment;

    public void getBrainTreeClientToken(String cardNo, String expireDate, String cvv) {
        // Must run before createCardToken: it stores the card fields, shows progress and requests
        // a client token for the current unit code, and its listener continues the flow.
        this.cardNo = cardNo;
        this.expireDate = expireDate;
        this.cvv = cvv;

        GetBrainTreeClientTokenRequest getBrainTreeClientTokenRequest = new GetBrainTreeClientTokenRequest(getUnitCode());
        getBrainTreeClientTokenRequest.setAccessToken(getCurrentUser().accessToken);

        DialogUtils.showProgress(this);
        getSpiceManager().execute(getBrainTreeClientTokenRequest, mGetBrainTreeClientTokenListener);
    }

    /**
     * On failure it hides progress and shows the message, and an error response is passed to that
     * response's own handler. On success it creates the Braintree fragment from the token and
     * calls createCardToken. If creating the fragment throws, the stack trace is printed and
     * createCardToken still runs.
     */
    private RequestListener<BrainTreeClientTokenResponseData> mGetBrainTreeClientTokenListener =
            new RequestListener<BrainTreeClientTokenResponseData>() {

                @Override
                public void onRequestFailure(SpiceException e) {
                    DialogUtils.hideProgress();
                    DialogUtils.showNotice(MainActivity.this, e.getMessage());
                }

                @Override
                public void onRequestSuccess(final BrainTreeClientTokenResponseData response) {
                    if (response.hasError()) {
                        response.handleErrorOccur(MainActivity.this);
                        return;
                    }
                    try {
                        mBraintreeFragment = BraintreeFragment.newInstance(MainActivity.this, response.getResponseData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    createCardToken();
                }
            };

    public void createCardToken() {
        // Without a fragment there is nothing to tokenize with, so the call does nothing.
        if (mBraintreeFragment == null) {
            return;
        }

        // PayPal is chosen only when card number, CVV and expiry are all empty. Otherwise the card
        // path runs and strips spaces from the number, so "1234 5678" is sent as "12345678".
        if (TextUtils.isEmpty(cardNo) && TextUtils.isEmpty(cvv) && TextUtils.isEmpty(expireDate)) { // PAYPAL
            PayPalRequest request = new PayPalRequest()
                    .localeCode("en_AU")
                    .billingAgreementDescription("Your billing agreement with Northgate Cabs.")
                    .shippingAddressEditable(false);

            PayPal.requestBillingAgreement(mBraintreeFragment, request);
        } else {
            CardBuilder cardBuilder = new CardBuilder()
                    .cardNumber(cardNo.replace(" ", ""))
                    .expirationDate(expireDate)
                    .cvv(cvv);

            Card.tokenize(mBraintreeFragment, cardBuilder);
        }
    }

    @Override
    public void onError(Exception error) {
        // For an ErrorWithResponse, the message starts as the general one, then the expiry month,
        // CVV and number errors are checked in that order, each one found replacing the last, so a
        // number error wins over a CVV error. Any other exception shows an empty message. Progress
        // is hidden in every case.
        String errorMess = "";
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            errorMess = errorWithResponse.getMessage();

            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                // There is an issue with the credit card.
                BraintreeError expirationMonthError = cardErrors.errorFor("expirationMonth");
                if (expirationMonthError != null) {
                    // There is an issue with the expiration month.
                    errorMess = expirationMonthError.getMessage();
                }

                BraintreeError cvvError = cardErrors.errorFor("cvv");
                if (cvvError != null) {
                    // There is an issue with the CVV.
                    errorMess = cvvError.getMessage();
                }

                BraintreeError numberError = cardErrors.errorFor("number");
                if (numberError != null) {
                    // There is an issue with the credit card number.
                    errorMess = numberError.getMessage();
                }
            }
        }
        DialogUtils.hideProgress();
        DialogUtils.showNotice(this, errorMess);
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce nonce) {
        // A PayPal nonce ends the flow at once. A card nonce whose string contains "token" is sent
        // for 3-D Secure verification, and the result comes back through this listener. A card
        // nonce is passed on when a liability shift is impossible or has happened; when a shift
        // was possible but did not happen, only a notice is shown.
        String nonceString = nonce.getNonce();
        String nonceTypeLabel = nonce.getTypeLabel();

        if (nonce instanceof PayPalAccountNonce) {
            DialogUtils.hideProgress();
            String email = ((PayPalAccountNonce) nonce).getEmail();

            // Only this PayPal path includes the email and passes true as the last argument.
            PaymentMethodNonceCreatedEvent event = new PaymentMethodNonceCreatedEvent(nonceString, nonceTypeLabel, email, true);
            EventBus.getDefault().post(event);
            return;
        }

        if (nonceString.contains("token")) {
            ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest()
                    .amount("0.04")
                    .versionRequested("2")
                    .nonce(nonceString);

            ThreeDSecure.performVerification(mBraintreeFragment, threeDSecureRequest);
        } else {
            CardNonce cardNonce = (CardNonce) nonce;

            boolean issCanBeVerified = cardNonce.getThreeDSecureInfo().isLiabilityShiftPossible();
            boolean isLiabilityShifted = cardNonce.getThreeDSecureInfo().isLiabilityShifted();

            // Progress is hidden on each card outcome here but not before 3-D Secure starts, so it
            // stays visible during verification.
            DialogUtils.hideProgress();
            if (!issCanBeVerified) {
                PaymentMethodNonceCreatedEvent event = new PaymentMethodNonceCreatedEvent(nonceString, nonceTypeLabel, "", false);
                EventBus.getDefault().post(event);
            } else if (isLiabilityShifted) {
                PaymentMethodNonceCreatedEvent event = new PaymentMethodNonceCreatedEvent(nonceString, nonceTypeLabel, "", false);
                EventBus.getDefault().post(event);
            } else {
                DialogUtils.showNotice(this, "Authentication Unsuccessful");
            }
        }
    }

    @Override
    public void onCancel(int requestCode) {
        // Braintree flow cancelled by the user
        if (requestCode == 13591)
            DialogUtils.hideProgress();
    }

    @Override
    protected void onRenewFirebaseId(String fcmToken) {
        // Registers the new token only when a user is signed in; the call runs on the IO
        // scheduler, success is logged and errors print their stack trace.
        User user = getCurrentUser();

        if (user != null) {
            FirebaseRegisteringRequest request = new FirebaseRegisteringRequest(user.id, fcmToken);
            AussiecabsApp.getAppApi().registerFirebaseMessaging(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(baseResponse -> {
                        HLog.i("Register FirebaseMessaging successfully!!!");
                    }, Throwable::printStackTrace);
        }
    }

}
