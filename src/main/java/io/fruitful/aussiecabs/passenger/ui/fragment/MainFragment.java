/*
 * Runs the passenger's main booking screen: a map whose centre chooses the pickup point, pickup
 * and drop-off search fields, taxi-type and pickup-time pickers, a confirm panel with fare and
 * card, an inline sign-up and code-verification form, a feedback drawer, an active-booking bar and
 * nearby-taxi markers. When the camera stops moving, its target is reverse geocoded into the
 * shared mBooking, and that pickup then drives state and unit-code detection, taxi-demand requests
 * and the nearby-taxi poll. The Go button checks the city, then sign-up, then shows the confirm
 * panel and asks for an estimate; confirming hands the filled booking to the processing screen and
 * starts a fresh default one. Work that needs a signed-in user is queued as LoginAction pending
 * actions and replayed by onEvent(LoginEvent). Two TimerHandler jobs, a java.util.Timer and
 * several EventBus and broadcast subscriptions are started and stopped from the lifecycle
 * callbacks.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.AussiecabsApp;
import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.app.action.PendingAction;
import io.fruitful.aussiecabs.app.activity.GcmActivity;
import io.fruitful.aussiecabs.app.fragment.BaseFragment;
import io.fruitful.aussiecabs.app.navigationmanager.NavigationState;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.timer.TimerHandler;
import io.fruitful.aussiecabs.common.timer.TimerWork;
import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.CrashUtils;
import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.common.utility.DeviceUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.ImageUtils;
import io.fruitful.aussiecabs.common.utility.LocationUtils;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.common.utility.ViewUtils;
import io.fruitful.aussiecabs.http.FullAddressDeterminationRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.accessibility.TextToSpeechManager;
import io.fruitful.aussiecabs.passenger.app.DimensionCalculator;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.ChangeCityEvent;
import io.fruitful.aussiecabs.passenger.bus.DeleteAccountEvent;
import io.fruitful.aussiecabs.passenger.bus.FareEstimateEvent;
import io.fruitful.aussiecabs.passenger.bus.LoginEvent;
import io.fruitful.aussiecabs.passenger.bus.PickDropOffLocationEvent;
import io.fruitful.aussiecabs.passenger.bus.RebookTaxiEvent;
import io.fruitful.aussiecabs.passenger.bus.RefreshBookingListEvent;
import io.fruitful.aussiecabs.passenger.bus.RefreshPaymentCardListEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateCityEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateTaxiTypeEvent;
import io.fruitful.aussiecabs.passenger.common.AppDatas;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.common.SettingManager;
import io.fruitful.aussiecabs.passenger.common.SuburbHelper;
import io.fruitful.aussiecabs.passenger.common.utility.ValidateUtils;
import io.fruitful.aussiecabs.passenger.http.BookingListRequest;
import io.fruitful.aussiecabs.passenger.http.DriverListRequest;
import io.fruitful.aussiecabs.passenger.http.EstimateRequest;
import io.fruitful.aussiecabs.passenger.http.GetListCardsRequest;
import io.fruitful.aussiecabs.passenger.http.RegisterRequest;
import io.fruitful.aussiecabs.passenger.http.ResendActivationCodeRequest;
import io.fruitful.aussiecabs.passenger.http.SendFeedbackRequest;
import io.fruitful.aussiecabs.passenger.http.SettingsFeedbackListRequest;
import io.fruitful.aussiecabs.passenger.http.SuburbListRequest;
import io.fruitful.aussiecabs.passenger.http.TaxiDemandAsapRequest;
import io.fruitful.aussiecabs.passenger.http.TaxiDemandFutureRequest;
import io.fruitful.aussiecabs.passenger.http.TaxiNearByRequest;
import io.fruitful.aussiecabs.passenger.http.VerifyUserRequest;
import io.fruitful.aussiecabs.passenger.map.googleplace.PlaceApiClient;
import io.fruitful.aussiecabs.passenger.model.BookingListResponse;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.DriverListResponse;
import io.fruitful.aussiecabs.passenger.model.EstimateResponse;
import io.fruitful.aussiecabs.passenger.model.EstimatedFare;
import io.fruitful.aussiecabs.passenger.model.GetListCardsResponse;
import io.fruitful.aussiecabs.passenger.model.PaymentCardData;
import io.fruitful.aussiecabs.passenger.model.RegisterResponse;
import io.fruitful.aussiecabs.passenger.model.SettingsFeedbackListResponse;
import io.fruitful.aussiecabs.passenger.model.SuburbData;
import io.fruitful.aussiecabs.passenger.model.SuburbListResponse;
import io.fruitful.aussiecabs.passenger.model.TaxiDemand;
import io.fruitful.aussiecabs.passenger.model.TaxiDemandResponse;
import io.fruitful.aussiecabs.passenger.model.TaxiLocation;
import io.fruitful.aussiecabs.passenger.model.TaxiNearByResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.model.UserLocation;
import io.fruitful.aussiecabs.passenger.model.VerifyUserResponse;
import io.fruitful.aussiecabs.passenger.model.WhatsNew;
import io.fruitful.aussiecabs.passenger.ui.action.LoginAction;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.dialog.DialogWhatsNew;
import io.fruitful.aussiecabs.passenger.ui.dialog.SetUpFareDialog;
import io.fruitful.aussiecabs.passenger.ui.view.DialogButtonView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogChangeCityView;
import io.fruitful.aussiecabs.passenger.ui.view.KeyboardInteractRelativeLayout;
import io.fruitful.aussiecabs.passenger.ui.view.PopupPickupTime;
import io.fruitful.aussiecabs.passenger.ui.view.PopupPickupTimeNew;
import io.fruitful.aussiecabs.passenger.ui.view.SelectTaxiView;
import io.fruitful.aussiecabs.passenger.ui.view.TabbarItemView;
import io.fruitful.aussiecabs.passenger.view.ConfirmView;
import io.fruitful.aussiecabs.passenger.view.FeedbackContentView;
import io.fruitful.aussiecabs.passenger.view.PickLocationView;
import io.fruitful.aussiecabs.passenger.view.ResendActivationCodeView;
import io.fruitful.aussiecabs.passenger.view.TaxiDemandView;
import io.fruitful.aussiecabs.view.TextDotView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Besides the map screen logic inherited from SelectLocationFragment, it receives the pickup-time
 * popup's choice in onPickupTimeSelected and the fare set-up dialog's result in onSetUpSuccess.
 */
public class MainFragment extends SelectLocationFragment implements PopupPickupTime.OnPickupTimeSelectedListener,
        SetUpFareDialog.OnSetUpFareListener {
    /**
     * 600000 ms is ten minutes; showFeedbackLayout and hideFeedbackLayout both post the
     * hideFeedbackLayout runnable with this delay, so the feedback banner closes itself if left
     * alone.
     */
    private static final long HIDE_FEEDBACK_TIME = 600000l;
    /**
     * Each step of the feedback open and close animations lasts 500 ms; both AnimatorSets play two
     * steps in sequence, so one full open or close takes 1000 ms.
     */
    private static final long FEEDBACK_ANIMATION_TIME = 500l;
    /**
     * Used as both the initial delay and the period of the active-booking poll started in
     * onViewCreated, so the first automatic refresh comes 60 s after the view is created.
     */
    private static final long INTERVAL_UPDATE_ACTIVE_BOOKING_BAR = 60000;
    /**
     * Ids that tell the two TimerHandler jobs apart when started; note that stopAll, called once
     * GCM registration resolves, stops both jobs regardless of id.
     */
    private static final int ID_TIMER_HANDLER_UPDATE_ACTIVE_BOOKING_BAR = 0;
    private static final int ID_TIMER_HANDLER_WAIT_GCM_REGISTRATION = 1;
    private static final int REQUEST_PERMISSION_CODE = 1111;
    /**
     * Fixed marker ids for the drop-off and pickup pins, passed to addMarkerToMap and removeMarker
     * the same way taxi ids are, so each pin can be found and removed by id alone.
     */
    private static final int DROP_OFF_MARKER_ID = -1;
    private static final int PICK_UP_MARKER_ID = -2;

    /**
     * Bundle keys for the four flags written in onSaveInstanceState and read back in onCreateView
     * when the fragment is recreated.
     */
    private static final String MAP_INTERACTION_BUNDLE = "MapInteraction";
    private static final String SHOW_MSG_LOCATION_NOT_FOUND_BUNDLE = "ShowMsgMyLocationNotFound";
    private static final String SHOW_SPLASH_SCREEN = "firstTimeLoad";
    private static final String SHOW_QUICK_HAIL = "firstTime";
    /**
     * Two splash images: startSplashAnimation shows this one and hides mBg when the app's unit
     * code is the Geelong constant, and the reverse otherwise.
     */
    @BindView(R.id.img_splash_geelong)
    ImageView mGeelongSplash;
    @BindView(R.id.img_splash)
    ImageView mBg;
    @BindView(R.id.rl_splash)
    RelativeLayout mRlSplash;
    /**
     * Cleared after the next successful reverse geocode of the camera target whenever it is set.
     */
    private boolean mIsSpeakCurrentLocation;
    @BindView(R.id.layout_edit_user)
    View mLayoutEditUser;
    @BindView(R.id.layout_booking_schedule)
    View mLayoutBookingSchedule;
    @BindView(R.id.layout_drivers)
    View mLayoutDrivers;
    @BindView(R.id.layout_change_city)
    View mLayoutChangeCity;
    @BindView(R.id.layout_policy)
    View mLayoutPolicy;
    @BindView(R.id.layout_payment_options)
    View mLayoutPaymentOptions;
    @BindView(R.id.my_drivers_divider)
    View mMyDriverDivider;

    private AddExtraTextClickListener mAddExtraTextClickListener;

    private AddBookingInfoFragment mAddBookingInfoFragment;

    @BindView(R.id.root)
    View mRootView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.toolbar_logo)
    View mToolbarLogo;

    @BindView(R.id.button_pickup)
    View mButtonPickup;

    @BindView(R.id.button_dropoff)
    View mButtonDropoff;

    @BindView(R.id.layout_confirm_hail)
    View mConfirmHailView;

    @BindView(R.id.imv_back)
    ImageView mNavIcon;

    @BindView(R.id.text_pick_up_location)
    TextView mTextPickUpLocation;

    @BindView(R.id.text_drop_off_location)
    TextView mTextDropOffLocation;

    @BindView(R.id.layout_select_taxi)
    View mSelectTaxiView;

    @BindView(R.id.dialog_select_taxi)
    SelectTaxiView mDialogSelectTaxi;

    /**
     * Container that receives a PopupPickupTimeNew on the first global layout in onCreateView;
     * tapping the container outside the popup hides it again.
     */
    @BindView(R.id.dialog_pickup_time)
    LinearLayout mDialogPickupTime;

    /**
     * Hint shown only while all three of the business, unit and note labels below are gone, as
     * recomputed by the "Add Info" receiver.
     */
    @BindView(R.id.info_hint)
    TextView mInfoHint;

    @BindView(R.id.bizExisted)
    TextView mBizExisted;

    @BindView(R.id.unitExisted)
    TextView mUnitExisted;

    @BindView(R.id.noteExisted)
    TextView mNoteExisted;

    @BindView(R.id.confirm_button_select_taxi_type)
    TabbarItemView mButtonConfirmSelectTaxiType;

    @BindView(R.id.confirm_button_pickup_time)
    View mButtonConfirmPickupTime;

    @BindView(R.id.button_pickup_time)
    DialogButtonView mButtonPickupTime;

    /**
     * Clone buttons are copies of the pickup-time and taxi-type buttons that appear above the
     * overlay while the matching picker is open; the pickup clone is moved to the original
     * button's on-screen y.
     */
    @BindView(R.id.clone_button_pickup_time)
    DialogButtonView mCloneButtonPickupTime;

    @BindView(R.id.clone_button_select_taxi_type)
    DialogButtonView mCloneButtonSelectTaxiType;

    @BindView(R.id.button_go)
    View mButtonGo;

    @BindView(R.id.layout_setting_with_wrapper)
    View mLayoutSetting;

    @BindView(R.id.button_hail_confirm)
    View mButtonHailConfirm;


    @BindView(R.id.layout_passenger_marker_wrap)
    View mPassengerMarkerWrap;

    @BindView(R.id.layout_passenger_marker)
    View mPassengerMarkerContainer;

    @BindView(R.id.v_overlay)
    View mViewOverlay;

    @BindView(R.id.activate_overlay)
    View mActivateOverlay;

    @BindView(R.id.btn_taxi_demand)
    TaxiDemandView mTaxiDemandView;

    @BindView(R.id.ll_confirm_view)
    ConfirmView mLlConfirmView;

    @BindView(R.id.v_close_feedback)
    View mViewCloseFeedback;

    @BindView(R.id.ll_confirm_view_background)
    View mLlConfirmViewBackground;

    @BindView(R.id.ll_active_booking)
    View mLlActiveBooking;

    @BindView(R.id.ll_bottom_fragment_booking)
    View mLlBottomFragmentBooking;

    @BindView(R.id.ll_feedback)
    View mLlFeedback;

    @BindView(R.id.iv_feedback_arrow_right)
    View mIvFeedbackArrow;

    @BindView(R.id.tv_active_booking)
    TextView mTvActiveBooking;

    @BindView(R.id.tv_feedback_content)
    TextView mTvFeedbackContent;

    @BindView(R.id.ll_feedback_content)
    FeedbackContentView mLlFeedbackContent;

    @BindView(R.id.rl_feedback_container)
    ScrollView mLlFeedbackContainer;

    /**
     * Its text animation starts when Go passes the city check and stops when the confirm view
     * opens or the sign-up form is shown instead.
     */
    @BindView(R.id.button_booking_text)
    TextDotView mButtonBookingText;

    @BindView(R.id.text_username)
    EditText mTextName;
    @BindView(R.id.text_mobile)
    EditText mTextMobileNumber;
    @BindView(R.id.text_email)
    EditText mTextEmail;
    @BindView(R.id.text_code_activation)
    EditText mTextVerifyCode;
    @BindView(R.id.button_activate)
    View mButtonSignUp;
    @BindView(R.id.button_verify_code)
    View mButtonVerifyCode;
    @BindView(R.id.resend_button)
    View mButtonResendCode;
    @BindView(R.id.layout_signup_code)
    View mLayoutSignupCode;
    /**
     * Made visible only after the open animation of the feedback drawer finishes, and hidden again
     * whenever the drawer closes.
     */
    @BindView(R.id.ll_feedback_trick)
    View mLlFeedbackTrick;
    @BindView(R.id.layout_activate_account)
    View mLayoutSignUp;
    @BindView(R.id.estimation_container)
    View mEstInConfirmView;
    @BindView(R.id.privacy)
    TextView tvPrivacy;

    private BroadcastReceiver mMessageReceiver;
    /**
     * Not bound by ButterKnife: onCreateView takes it from the ConfirmView after binding, so it is
     * null before that.
     */
    DialogButtonView mButtonSelectTaxiType;

    /**
     * Holds the 60 s active-booking poll and the GCM-registration wait; onPause pauses, onResume
     * resumes and onDestroy stops every job in it.
     */
    private TimerHandler mTimerHandler = new TimerHandler();
    /**
     * Created lazily by accessibilitySpeakWithDelay and then reused, so at most one pending
     * announcement exists at a time.
     */
    private AccessibilityRunnable mAccessibilityRunnable;
    /**
     * The user being registered: built by registerUser, given its server id on register success
     * and its access token on verification, and dropped when the user backs out of the code
     * screen.
     */
    private User mUser;

    /**
     * One instance shared by every booking that ends "As Directed", so any change made to it is
     * seen by all of them and by getLocationAsDirected callers.
     */
    private static FullAddress LOCATION_AS_DIRECTED = new FullAddress();

    static {
        LOCATION_AS_DIRECTED.setSuburbName("As Directed");
    }

    /**
     * Stays null until the first successful active-booking fetch, after which it is replaced by a
     * new filtered list on each successful poll.
     */
    private List<Booking> activeBookingList;
    private Booking mBooking;
    /**
     * Held from a RebookTaxiEvent until the next reverse geocode of the camera target finishes
     * either way, so that geocoded pickup inherits the old booking's unit number and address name.
     */
    private RebookTaxiEvent rebookEvent;
    /**
     * Last device fix; null until onLocationChanged runs and reset by showLocationNotFound and
     * onDestroyView, and several methods pick between it and a fixed city centre for the camera.
     */
    private LatLng mCurrentLocation;
    /**
     * The GPS-off notice, kept so onDestroyView can dismiss it if still showing.
     */
    private Dialog mCurrentDialog;
    private EstimateRequest mEstimateRequest;
    private FullAddressDeterminationRequest mFullAddressDeterminationRequest;
    /**
     * Updated only with a non-empty result from finishLoadPickup, so an empty load keeps the
     * previous list.
     */
    private List<FullAddress> mListPickupAddress;

    /**
     * Once true, new location fixes no longer pull the camera to the device; set by a user map
     * gesture, choosing a pickup, a rebook or Go, cleared on confirm, and saved across recreation.
     */
    private boolean mMapInteraction;
    /**
     * One-shot flag: after a pickup is chosen from search the camera moves there, and the next
     * camera-idle callback consumes this flag instead of reverse geocoding over the chosen
     * address.
     */
    private boolean ignoreUpdateWhenMapMove;
    private int settingCity;


    /**
     * Set when a reverse geocode for state detection starts so onLocationChanged does not start
     * another on every fix; cleared on geocode failure and when the activity returns from
     * background.
     */
    private boolean mIsStateDetected;
    /**
     * Starts as the static SuburbHelper table; getUnitCode requests the suburb list from the
     * server only when this is null.
     */
    private Map<Integer, List<String>> suburbMap = SuburbHelper.SUBURBS;

    private MaterialDialog mChangeCityDialog;
    private MaterialDialog mEnableLocationServiceDialog;
    private DialogWhatsNew mWhatsNewDialog;
    /**
     * De-duplicated suburb names, refilled from a SuburbListRequest response.
     */
    private List<String> currentSuburbList = new ArrayList<>();
    /**
     * True until the splash runs once; it is set false right after starting the animation and that
     * false value is what gets saved, so a recreated fragment skips the splash.
     */
    private boolean mShowSplashScreen = true;
    /**
     * Ensures the GPS-off notice is shown once; onResume resets it when returning from background
     * with GPS still off.
     */
    private boolean mShowMsgMyLocationNotFound = false;
    /**
     * Set in onStop, so the next onResume that follows a return from background reloads the
     * booking list and may jump to a live booking.
     */
    private boolean isNeedToJumpBookingProcessingScreen;
    /**
     * Time of the last accepted navigation-icon tap, used for the one-second debounce in its click
     * listener.
     */
    private long navigationClickTime = 0;
    /**
     * originFeedbackContentHeight is measured in onGlobalLayoutChanged; realFeedbackContentHeight
     * is fixed once on the first layout change of the feedback content and used as the upward
     * offset that hides it.
     */
    private int originFeedbackContentHeight = 0;
    private int realFeedbackContentHeight = 0;
    /**
     * True while the confirm view is showing so getNearByTaxis returns early; hideConfirmView sets
     * it false again.
     */
    private boolean stopGetNearbyTaxi = false;
    /**
     * Runs its task on its own background thread, every 15 s after a 10 s start delay.
     */
    private Timer mNearbyTaxiTimer;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The last taxi list drawn: compared against each new response to skip identical ones,
     * searched by id to rotate moved taxis, and diffed to remove taxis that were not returned
     * again.
     */
    List<TaxiLocation> taxiLocationHistoryList = new ArrayList<>();
    private boolean mShowQuickHail = true;
    /**
     * Local broadcast for the "Add Info" action, registered in onCreateView and unregistered in
     * onDestroyView; the intent carries a Booking in a "booking" bundle that replaces mBooking and
     * fills the three info labels.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                Bundle bundle = intent.getBundleExtra("booking");

                Booking booking = bundle.getParcelable("booking");
                setBooking(booking);

                // Each non-empty field shows its own label and hides the hint; for example a unit
                // number with no business name or note shows only the unit label.
                if (booking.mPickupLocation.hasAddressName()) {
                    mInfoHint.setVisibility(View.GONE);
                    mBizExisted.setText(booking.mPickupLocation.getAddressName());
                    mBizExisted.setVisibility(View.VISIBLE);
                } else {
                    mBizExisted.setVisibility(View.GONE);
                }
                if (!booking.mPickupLocation.getUnitNumber().isEmpty()) {
                    mInfoHint.setVisibility(View.GONE);
                    mUnitExisted.setText(booking.mPickupLocation.getUnitNumber());
                    mUnitExisted.setVisibility(View.VISIBLE);
                } else {
                    mUnitExisted.setVisibility(View.GONE);
                }
                if (!booking.noteForDriver.isEmpty()) {

                    mInfoHint.setVisibility(View.GONE);
                    mNoteExisted.setText(booking.noteForDriver);
                    mNoteExisted.setVisibility(View.VISIBLE);
                } else {
                    mNoteExisted.setVisibility(View.GONE);
                }
                // The hint is recomputed from all three labels at the end, so it returns only when
                // every label is gone.
                if (mBizExisted.getVisibility() == View.GONE
                        && mNoteExisted.getVisibility() == View.GONE
                        && mUnitExisted.getVisibility() == View.GONE) {
                    mInfoHint.setVisibility(View.VISIBLE);
                } else {
                    mInfoHint.setVisibility(View.GONE);
                }
            }

        }
    };
    private TimerWork mWorkerWaitGcmRegistration = () -> {
        // Registration state 0 means the GCM registration is still pending, so this polling worker
        // waits until the state leaves 0 and then calls registerUserIfGcmRegistrationSuccess,
        // which stops all timers once it resolves.
        if (getMainActivity().getGcmRegistrationState() != GcmActivity.STATE_UN_FINISH) {
            registerUserIfGcmRegistrationSuccess();
        }
    };
    /**
     * On success the server id is stored on mUser and the code-entry form replaces the sign-up
     * form; an error response re-enables the sign-up button so the user can retry.
     */
    private RequestListener<RegisterResponse> mRegisterListener = new RequestListener<RegisterResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Logged before the isAdded check, so the failure is recorded even when the fragment
            // has left the screen.
            CrashUtils.logException("Passenger SignUp", spiceException);

            if (!isAdded()) {
                return;
            }

            HLog.e("Error: " + spiceException);
            signUpFailure(spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(RegisterResponse response) {
            HLog.i("response: " + response);

            if (!isAdded()) {
                return;
            }

            if (response.hasError()) {
                DialogUtils.hideProgress();
                response.handleErrorOccur(getActivity());
                mButtonSignUp.setEnabled(true);
            } else {
                mUser.id = response.registerData.id;
                signUpSuccess();
            }
        }
    };
    /**
     * Builds the spoken description each time the node is created, from the booking's current taxi
     * type, so it tracks the latest selection at focus time.
     */
    private View.AccessibilityDelegate mButtonTaxiTypeAccessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            int taxiType = getBooking().getTaxiType();
            PassengerTaxiType passengerTaxiType = PassengerTaxiType.TAXIS.get(taxiType);
            host.setContentDescription(String.format(getString(R.string.accessibility_taxi_type_selected),
                    getString(passengerTaxiType.getNameResId())));
        }
    };

    private View.AccessibilityDelegate mButtonPickupTimeAccessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            accessibilityUpdatePickupTime(host);
        }
    };
    /**
     * Startup routing from the first page of bookings: a first pass looks for an ACCEPTED booking
     * and opens its taxi tracking, and only if none exists a second pass checks DISPATCHING ones;
     * so an accepted booking wins even when a dispatching one comes first in the list.
     */
    private RequestListener<BookingListResponse> bookingListListener = new RequestListener<BookingListResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(BookingListResponse response) {
            if (!isAdded()) {
                return;
            }

            if (response.hasError()) {
                return;
            }

            if (CollectionUtils.isEmpty(response.bookings)) {
                return;
            }

            for (Booking booking : response.bookings) {
                if (booking.getStatus() == Constants.BookingStatus.ACCEPTED) {
                    getNavigationManager().gotoTaxiOnItWay(booking, Constants.OpenTaxiOnItWay.MAIN_FRAGMENT);
                    return;
                }
            }

            for (Booking booking : response.bookings) {
                if (booking.getStatus() == Constants.BookingStatus.DISPATCHING) {
                    NotificationPassengerExtra notificationExtra = getMainActivity().getNotificationExtra();

                    // A dispatching booking whose id matches a pending "Assigned" notification
                    // that names a driver goes straight to tracking with that driver, and the
                    // notification extra is cleared so it is not reused.
                    if (notificationExtra != null && booking.getId().equals(notificationExtra.getBookingId())
                            && "Assigned".equalsIgnoreCase(notificationExtra.getType())
                            && notificationExtra.getDriverId() != null) {
                        booking.setDriverId(notificationExtra.getDriverId());
                        getNavigationManager().gotoTaxiOnItWay(booking, Constants.OpenTaxiOnItWay.MAIN_FRAGMENT);
                        getMainActivity().clearNotificationExtra();
                        return;
                    }

                    // Otherwise a dispatching booking opens the processing screen only when it is
                    // an ASAP booking; later dispatching bookings are not checked after the first
                    // match.
                    if (Booking.isAsapBooking(booking.getPickupTime())) {
                        getNavigationManager().gotoBookingProcessing(booking, false);
                        return;
                    }
                }
            }

        }
    };
    /**
     * With accessibility off, a tap on the map leaves search mode; onMapReady only installs this
     * listener in that case.
     */
    private GoogleMap.OnMapClickListener mMapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (!isAdded()) {
                return;
            }

            if (isSearching()) {
                leaveSearchingMode();
            }
        }
    };
    private GoogleMap.OnCameraMoveStartedListener mMapMoveStartedListener = new GoogleMap.OnCameraMoveStartedListener() {
        @Override
        public void onCameraMoveStarted(int i) {
            if (!isAdded()) {
                return;
            }

            // Only user gestures flip mMapInteraction; camera moves made in code leave it alone,
            // so the camera keeps following the device until the user drags the map.
            if (i == REASON_GESTURE) {
                if (!mMapInteraction) {
                    mMapInteraction = true;
                    buttonControl(true);
                }
            }
        }
    };
    /**
     * Runs when the camera settles: a 0,0 target is ignored, the one-shot skip flag is consumed if
     * set, and otherwise the target is geocoded into the pickup and nearby taxis are requested,
     * but only while neither the confirm view nor the hail confirm is showing.
     */
    private GoogleMap.OnCameraIdleListener mMapTransformListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            if (!isAdded()) {
                return;
            }

            LatLng latLng = getMap().getCameraPosition().target;
            if (latLng.equals(new LatLng(0, 0))) {
                return;
            }

            HLog.i("-------------- Map transform end ------------ " + latLng);
            if (ignoreUpdateWhenMapMove) {
                ignoreUpdateWhenMapMove = false;

            } else {
                if (!isConfirmScreenShown() && !mConfirmHailView.isShown()) {
                    hideIconOfPickLocationView(true);
                    updatePickupAddressText(latLng);
                    getNearByTaxis(latLng.latitude, latLng.longitude);
                }
            }
        }
    };
    /**
     * Both request builders hide the demand view before sending; failure keeps it hidden, an error
     * response leaves it as it is, and success binds the waiting time, which may be null.
     */
    private RequestListener<TaxiDemandResponse> mTaxiDemandListener = new RequestListener<TaxiDemandResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!isAdded()) {
                return;
            }

            showTaxiDemand(false);
        }

        @Override
        public void onRequestSuccess(TaxiDemandResponse response) {
            if (!isAdded()) {
                return;
            }

            if (response.hasError()) {

                return;
            }

            TaxiDemand demand = response.responseData;
            Integer demandText = demand != null ? demand.waitingTime : null;
            mTaxiDemandView.bindData(demandText);
        }
    };
    private ConfirmView.ConfirmViewListener mConfirmViewListener = new ConfirmView.ConfirmViewListener() {
        @Override
        public void onClickPickUpTime() {
            hideConfirmView(true);
        }

        @Override
        public void onClickSelectTaxiType() {
            hideConfirmView(true);
            onClickButtonSelectTaxiType();
        }

        // The filled booking is read before setBooking installs a fresh default one, so the
        // processing screen receives the user's choices while this screen starts over.
        @Override
        public void onClickConfirm() {
            Booking booking = getBooking();
            booking.mDriverCall = false;
            hideConfirmView(true);
            mMapInteraction = false;

            setBooking(Booking.createDefaultBooking(getUnitCode()));
            getNavigationManager().gotoBookingProcessing(booking, false);
        }

        @Override
        public void onClickAddBookingInfo() {
            getNavigationManager().gotoAddBookingInfo(getBooking());
        }

        @Override
        public void onClickPaymentMethod() {
            getNavigationManager().gotoPaymentOptions(true);
        }
    };
    /**
     * Posting to the main looper keeps the hide runnable on the UI thread.
     */
    private Handler hideFeedbackLayoutHandler = new Handler(Looper.getMainLooper());
    private Runnable hideFeedbackLayout = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }

            // Removes any other queued copy of this runnable before the drawer is hidden.
            hideFeedbackLayoutHandler.removeCallbacks(hideFeedbackLayout);
            disappearsFeedbackLayout();
        }
    };
    private FeedbackContentView.FeedbackContentAction mFeedbackContentAction = new FeedbackContentView.FeedbackContentAction() {
        @Override
        public void onClickSubmitButton(int feedbackId, String feedbackContent) {
            sendFeedback(feedbackId, feedbackContent);
        }

        @Override
        public void onClickCancelButton() {
            disappearsFeedbackLayout();
        }

        // Fixes the content height once: the measured height when it grew past the original,
        // otherwise the original plus the radio group's height; for example an original of 200 px
        // and a radio group of 120 px with no growth gives 320 px, which then shifts the content
        // up out of view.
        @Override
        public void onLayoutChanged() {
            if (realFeedbackContentHeight == 0) {
                if (originFeedbackContentHeight < mLlFeedbackContent.getHeight()) {
                    realFeedbackContentHeight = mLlFeedbackContent.getHeight();
                } else {
                    realFeedbackContentHeight = originFeedbackContentHeight + mLlFeedbackContent.getRgFeedbacksHeight();
                }
            }
            mLlFeedbackContent.setTranslationY(-realFeedbackContentHeight);
        }

        @Override
        public void onFocusOnOtherInput() {
            // The 500 ms delay lets the layout settle first, so scrolling the container to its
            // bottom brings the focused input into view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLlFeedbackContainer.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);

        }
    };
    /**
     * Runs on the 60 s TimerHandler job; it only fetches while the fragment is added and the user
     * has signed up.
     */
    private TimerWork mWorkerUpdateActiveBookingBar = () -> {
        if (isAdded() && isSignedUp()) {
            fetchAllActiveBooking();
        }
    };
    /**
     * Success hands the returned token to verifyActivationCodeSuccess; an error response lets the
     * response show its own message and passes null so only the verify button is re-enabled.
     */
    private RequestListener<VerifyUserResponse> mVerifyListener = new RequestListener<VerifyUserResponse>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            CrashUtils.logException("Activate Account", spiceException);

            if (!isAdded()) {
                return;
            }

            verifyActivationCodeFailure(spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(VerifyUserResponse response) {
            if (!isAdded()) {
                return;
            }

            MainActivity activity = getMainActivity();

            if (response.hasError()) {
                response.handleErrorOccur(activity);
                verifyActivationCodeFailure(null);
            } else {
                verifyActivationCodeSuccess(response.loginData.token);
            }
        }
    };

    /**
     * With a listener the span draws green, underlined and bold and forwards taps; without one it
     * only fakes bold text, which is how the resend success dialog highlights the phone number.
     */
    private class BoldSpan extends ClickableSpan {

        public ActivationCodeFragment.OnBoldSpanClickListener onBoldSpanClickListener;

        public BoldSpan() {
        }

        public BoldSpan(ActivationCodeFragment.OnBoldSpanClickListener onBoldSpanClickListener) {
            this.onBoldSpanClickListener = onBoldSpanClickListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (onBoldSpanClickListener != null) {
                ds.setColor(0xff74C021);
                ds.setUnderlineText(true);
            }
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(View widget) {
            // Clearing focus first keeps the tapped text view from holding focus after the click.
            widget.clearFocus();
            if (onBoldSpanClickListener != null) {
                onBoldSpanClickListener.onClick();
            }
        }
    }

    public interface OnBoldSpanClickListener {
        void onClick();
    }

    /**
     * Returns the shared instance itself, not a copy.
     */
    public static FullAddress getLocationAsDirected() {
        return LOCATION_AS_DIRECTED;
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * Runs before the view exists: it starts from a default booking for the saved unit code, fires
     * the booking-list and profile requests, labels crash reports with the signed-in user and sets
     * the map zoom to 16.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapInteraction = false;
        mBooking = Booking.createDefaultBooking(getUnitCode());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        getAllBookingFromServer();
        checkSignUpAndFetchProfile();
        //set user to crashlystic
        if (isLogin()) {
            User user = getUser();
            if (!TextUtils.isEmpty(user.email)) {
                Crashlytics.setUserEmail(user.email);
            }
            // The crash-report user name is the display name and mobile joined by " - " only when
            // both are present; for example name "Ann" and mobile "0400" give "Ann - 0400", while
            // only a mobile gives "0400".
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(user.displayName)) {
                stringBuilder.append(user.displayName);
            }
            if (!TextUtils.isEmpty(user.mobileNumber)) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(" - ");
                }
                stringBuilder.append(user.mobileNumber);
            }
            Crashlytics.setUserName(stringBuilder.toString());
        }
        setZoom(16);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window pans instead of resizing for the keyboard while this screen is shown; the
        // feedback drawer switches to resize while open and onDestroy restores resize.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        KeyboardInteractRelativeLayout view = (KeyboardInteractRelativeLayout) inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        // Must follow ButterKnife.bind, because the button is found through the bound confirm
        // view.
        mButtonSelectTaxiType = mLlConfirmView.getButtonSelectTaxi();

        mViewOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavIcon.setImageResource(R.drawable.ic_list);
                mLayoutSetting.setVisibility(View.GONE);
                mToolbarTitle.setVisibility(View.GONE);
                mToolbarLogo.setVisibility(View.VISIBLE);
            }
        });
        mButtonBookingText.stopTextAnimation();
        mActivateOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTextSignup();
                mNavIcon.setImageResource(R.drawable.ic_list);
                mLayoutSignUp.setVisibility(View.GONE);
            }
        });

        mLayoutDrivers.setVisibility(View.GONE);
        mMyDriverDivider.setVisibility(View.GONE);
        settingCity = AppUtils.getSettingCity(getContext());
        // Restores the flags saved in onSaveInstanceState; on a fresh start the field defaults
        // apply.
        if (savedInstanceState != null) {
            mShowMsgMyLocationNotFound = savedInstanceState.getBoolean(SHOW_MSG_LOCATION_NOT_FOUND_BUNDLE);
            mMapInteraction = savedInstanceState.getBoolean(MAP_INTERACTION_BUNDLE);
            mShowQuickHail = savedInstanceState.getBoolean(SHOW_QUICK_HAIL);
            mShowSplashScreen = savedInstanceState.getBoolean(SHOW_SPLASH_SCREEN);
        }


        // The splash runs once and the flag is then cleared, so the value saved on recreation
        // keeps it from running again.
        if (!mShowSplashScreen) {
            mRlSplash.setVisibility(View.GONE);
        } else {
            startSplashAnimation();
            mShowSplashScreen = false;
        }


        mButtonPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickupLocationView.setSearchMode(true);
                mLlBottomFragmentBooking.setVisibility(View.GONE);
            }
        });

        mButtonDropoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropoffLocationView.setSearchMode(true);
                mLlBottomFragmentBooking.setVisibility(View.GONE);
            }
        });

        mLlConfirmView.setButtonPickupOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideConfirmView(true);
                mPickupLocationView.setSearchMode(true);
                mLlBottomFragmentBooking.setVisibility(View.GONE);
            }
        });

        mLlConfirmView.setButtonDropoffOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideConfirmView(true);
                mDropoffLocationView.setSearchMode(true);
                mLlBottomFragmentBooking.setVisibility(View.GONE);
            }
        });

        // Taps closer than 1000 ms to the last accepted one are ignored; the first tap always
        // passes since the stored time starts at 0. An accepted tap closes the topmost layer in
        // order: confirm view, search, hail confirm, code entry (which discards mUser and returns
        // to the sign-up form), otherwise the menu or sign-up toggle.
        mNavIcon.setOnClickListener(v -> {
            Utils.hideKeyBoard(getMainActivity());
            long now = System.currentTimeMillis();
            if (now - navigationClickTime > 1000) {
                navigationClickTime = now;
            } else
                return;
            if (mLlConfirmView.isShown()) {
                hideConfirmView(true);
            } else if (isSearching()) {
                leaveSearchingMode();
            } else if (mConfirmHailView.isShown()) {
                showHailConfirm(false);
            } else if (mLayoutSignupCode.getVisibility() == View.VISIBLE) {
                mUser = null;
                clearTextSignup();
                mButtonSignUp.setEnabled(true);
                mLayoutSignupCode.setVisibility(View.GONE);
                mLayoutSignUp.setVisibility(View.VISIBLE);
            } else {
                checkSignUpAndGotoSetting();
            }
        });

        // On the app's first open the saved driver-call flag is forced false; afterwards it
        // mirrors the current booking's mDriverCall.
        boolean isFirstOpen = AppUtils.isFirstTimeOpen(getContext());

        boolean bookNow = isFirstOpen ? false : getBooking().mDriverCall;
        AppUtils.saveDriverCall(getContext(), bookNow);
        mLlConfirmView.setConfirmViewListener(mConfirmViewListener);
        ((KeyboardInteractRelativeLayout) view).setOnKeyboardVisibleListener(
                isShown -> {
                    int visibleColor = ContextCompat.getColor(getContext(), R.color.confirm_view_keyboard_visible);
                    int goneColor = ContextCompat.getColor(getContext(), R.color.confirm_view_keyboard_gone);
                    mLlConfirmView.setBackgroundColor(isShown ? visibleColor : goneColor);
                });
        isNeedToJumpBookingProcessingScreen = false;
        // Hail confirm: with no pickup it opens pickup search; with no drop-off it uses As
        // Directed; an unsigned user gets a pending fare estimate and the sign-up form; a
        // signed-up user goes straight to processing with a zeroed estimate, then a fresh booking
        // is started.
        mButtonHailConfirm.setOnClickListener(v -> {
            showHailConfirm(false);
            Booking booking = getBooking();
            if (booking.mPickupLocation == null) {
                mPickupLocationView.setSearchMode(true);
            } else {
                if (booking.mDropOffLocation == null) {
                    // Calls the parent's handler directly, bypassing this class's override that
                    // also sets the drop-off text, and then sets the drop-off by hand.
                    super.onSelectedAsDirected();
                    mBooking.mDropOffLocation = LOCATION_AS_DIRECTED;
                }
                if (getActivity() == null) {
                    return;
                }
                if (!isSignedUp()) {
                    // Competing pending actions are removed so that the LoginEvent after sign-up
                    // runs the fare estimate instead of opening settings or saving a home or work
                    // place.
                    removePendingAction(new LoginAction(LoginAction.SETTING_CODE));
                    removePendingAction(new LoginAction(LoginAction.ADD_HOME));
                    removePendingAction(new LoginAction(LoginAction.ADD_WORK));
                    addPendingAction(new LoginAction(LoginAction.FARE_ESTIMATE));
                    showSignupLayout();
                } else {
                    getBooking().setEstimatedFare(0f);
                    getBooking().setEstimated(true);
                    getBooking().setEstimatedDistance(0f);
                    getBooking().setEstimatedDuration(0);
                    PassengerNavigationManager navigationManager = getNavigationManager();
                    navigationManager.gotoBookingProcessing(getBooking(), false);
                    setBooking(Booking.createDefaultBooking(getUnitCode()));
                }
            }
        });
        mSelectTaxiView.setOnClickListener(v -> hideSelectTaxiView());

        mLayoutEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSignUpAndGotoProfile();
            }
        });

        mLayoutBookingSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSignUpAndGotoBookingSchedule();
            }
        });

        mLayoutChangeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().gotoChangeCity();
            }
        });

        mLayoutPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().gotoTermAndCondition(true);
            }
        });

        mLayoutPaymentOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().gotoPaymentOptions(true);
            }
        });

        mLayoutDrivers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().gotoDriverList();
            }
        });
        tvPrivacy.setOnClickListener(v -> getMainActivity().getNavigationManager().gotoTermAndCondition(true));
        mButtonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonSignUpClicked();
            }
        });


        mButtonResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(getActivity());
                mTextVerifyCode.clearFocus();
                resendActivationCodeClick();
            }
        });
        mButtonPickupTime.setImage(R.drawable.ic_clock_black);
        mButtonPickupTime.setDescriptionText("(tap to change pickup time)");
        mButtonPickupTime.setArrowImage(R.drawable.ic_arrow_up);
        mCloneButtonPickupTime.setImage(R.drawable.ic_clock_black);
        mCloneButtonPickupTime.setDescriptionText("(tap to change pickup time)");
        mCloneButtonPickupTime.setArrowImage(R.drawable.ic_arrow_up);
        // Paired with the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("Add Info"));
        // Runs once, on the first layout pass, because the popup's position needs the pickup-time
        // button's measured location; the clone button is placed at that y and the popup 310 dp
        // above it, for example y = 1200 px at density 2 puts the popup at 1200 − 620 = 580 px.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The removeOnGlobalLayoutListener name exists from API 16; older versions only
                // offer the earlier spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final PopupPickupTimeNew popupPickupTime = new PopupPickupTimeNew(getContext());
                popupPickupTime.setPickupTimeSelectedListener(MainFragment.this);
                mDialogPickupTime.addView(popupPickupTime);
                int y = ViewUtils.getLocationInParentView(mButtonPickupTime, android.R.id.content);
                float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                        getResources().getDisplayMetrics());
                float buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                        getResources().getDisplayMetrics());
                float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics());
                float btY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());

                mCloneButtonPickupTime.setTranslationY(y);
                popupPickupTime.setTranslationY(y - (height + spacing));

                Calendar calendar = Calendar.getInstance();
                long pickupTime = getBooking().getPickupTime();
                // A pickup time of 0 leaves the calendar at the current time, so an ASAP booking
                // opens the picker at now.
                if (pickupTime > 0) {
                    calendar.setTimeInMillis(pickupTime);
                }
                popupPickupTime.setPickupTime(calendar);
                mLlConfirmView.setButtonPickupTime(mButtonPickupTime);
                mLlConfirmView.setCloneButtonPickupTime(mCloneButtonPickupTime);
                mLlConfirmView.setDialogPickupTime(mDialogPickupTime);
                mLlConfirmView.setCloneButtonSelectTaxiType(mCloneButtonSelectTaxiType);
            }
        });
        // A tap on the container outside the popup closes it and points both arrows back up.
        mDialogPickupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonPickupTime.setArrowImage(R.drawable.ic_arrow_up);
                mCloneButtonPickupTime.setArrowImage(R.drawable.ic_arrow_up);
                mCloneButtonPickupTime.setVisibility(View.GONE);
                mDialogPickupTime.setVisibility(View.GONE);
            }
        });
        return view;
    }


    private void clearTextSignup() {
        mTextName.setText("");
        mTextVerifyCode.setText("");
        mTextMobileNumber.setText("");
        mTextEmail.setText("");
    }

    /**
     * Shows the number the code will go to; only the positive button sends the request.
     */
    private void resendActivationCodeClick() {
        ResendActivationCodeView resendActivationCodeView =
                (ResendActivationCodeView) View.inflate(getMainActivity(), R.layout.dialog_resend_activation_code, null);
        resendActivationCodeView.bindData(mUser.mobileNumber);
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_resend_activation_code_title)
                .customView(resendActivationCodeView, false)
                .positiveText(R.string.dialog_resend_activation_code_positive_text)
                .negativeText(R.string.dialog_resend_activation_code_negative_text)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        resendActivationCode(getActivity(), mUser.mobileNumber);
                    }

                }).build().show();
    }

    /**
     * Shows a progress dialog and hides it on both outcomes while the fragment is still added;
     * success shows the target number in bold.
     */
    private void resendActivationCode(Context context, String userMobileNumber) {
        final ResendActivationCodeRequest request = new ResendActivationCodeRequest()
                .addParam("mobileNumber", userMobileNumber);

        DialogUtils.showProgress(context);

        getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) {
                    return;
                }

                DialogUtils.hideProgress();
                DialogUtils.showNotice(context, R.string.resend_activation_code_failed);
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }

                DialogUtils.hideProgress();

                if (response.hasError()) {
                    response.handleErrorOccur(context);
                } else {
                    showResendCodeSuccessDialog(context, userMobileNumber);
                }
            }
        });
    }

    private void showResendCodeSuccessDialog(Context context, String mobileNumber) {
        final String content = String.format(getString(R.string.resend_activation_code_success_content), mobileNumber);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);
        // The span covers the first place the number appears in the formatted message.
        int startSpan = content.indexOf(mobileNumber);
        int endSpan = startSpan + mobileNumber.length();
        spannableStringBuilder.setSpan(new BoldSpan(), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new MaterialDialog.Builder(context)
                .title(R.string.resend_activation_code_success_title)
                .content(spannableStringBuilder)
                .positiveText(R.string.ok_capital)
                .show();
    }

    /**
     * Checks name, then mobile, then number format, then email, and stops at the first failure
     * with a notice. A number must start with 0 or + and be at most 15 characters; only +61, 0061
     * or 04 prefixes skip the international SMS confirmation, so "0298765432" and "+441234567890"
     * both pass the format check but both ask first.
     */
    private void buttonSignUpClicked() {
        FragmentActivity fragmentActivity = getActivity();
        String username = mTextName.getText().toString().trim();
        String mobileNumber = mTextMobileNumber.getText().toString().trim();
        String email = mTextEmail.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            DialogUtils.showNotice(fragmentActivity, R.string.notice_signup_name_not_empty);
        } else if (TextUtils.isEmpty(mobileNumber)) {
            DialogUtils.showNotice(fragmentActivity, R.string.notice_signup_mobile_not_empty);
        } else {
            boolean isAustralianNumber = mobileNumber.startsWith("+61")
                    || mobileNumber.startsWith("0061")
                    || mobileNumber.startsWith("04");
            if ((mobileNumber.startsWith("0") ||
                    mobileNumber.startsWith("+")) && (mobileNumber.length() <= 15)) {
                // Check email
                if (!ValidateUtils.isEmailAddress(email)) {
                    DialogUtils.showNotice(fragmentActivity, R.string.notice_signup_incorrect_email);
                } else {
                    if (!isAustralianNumber) {
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.international_number)
                                .content(R.string.international_number_content)
                                .positiveText(R.string.international_number_sent_sms)
                                .negativeText(R.string.cancel)
                                .onPositive((dialog, which) -> {
                                    registerUser(mobileNumber, email, username);
                                })
                                .show();
                    } else {
                        registerUser(mobileNumber, email, username);
                    }
                }
            } else {
                DialogUtils.showNotice(fragmentActivity, R.string.notice_signup_incorrect_mobile_number);
            }
        }
    }

    private void registerUser(String mobileNumber, String email, String username) {
        // The platform constant is stored on the new user, and registration reads this field
        // later, after any GCM wait.
        mUser = new User(mobileNumber, email, username, Constants.ANDROID_PLATFORM);
        // The progress dialog is shown before the registration attempt starts, so it also covers
        // the polling wait while GCM registration is pending.
        DialogUtils.showProgress(getContext());
        registerUserIfGcmRegistrationSuccess();
    }

    private void registerUserIfGcmRegistrationSuccess() {
        FragmentActivity activity = getActivity();

        // 0: registration still pending, -1: registration failed
        if (getMainActivity().getGcmRegistrationState() == GcmActivity.STATE_UN_FINISH) {
            // The wait has a timer id of its own, and stopAll below stops every timer, so the 60 s
            // active-booking poll is halted too once registration resolves or fails.
            mTimerHandler.start(ID_TIMER_HANDLER_WAIT_GCM_REGISTRATION, mWorkerWaitGcmRegistration, 200, 200);
        } else {
            mTimerHandler.stopAll();
            if (getMainActivity().getGcmRegistrationState() == GcmActivity.STATE_FAILURE) {
                mButtonSignUp.setEnabled(true);
                DialogUtils.hideProgress();
                DialogUtils.showNotice(activity, R.string.signup_gcm_error);
            } else {

                // The request combines the pending user's details with the saved GCM id and the
                // Android id of the device; the progress dialog is shown again after sending so it
                // stays up until mRegisterListener answers.
                RegisterRequest registerRequest = new RegisterRequest()
                        .setMobile(mUser.mobileNumber)
                        .setEmail(mUser.email)
                        .setDeviceToken(Utils.getSavedGcmId(activity))
                        .setDeviceId(DeviceUtils.getAndroidId(activity))
                        .setName(mUser.displayName);

                getSpiceManager().execute(registerRequest, mRegisterListener);

                DialogUtils.showProgress(activity);
            }
        }
    }

    /**
     * Swaps the sign-up form for the code-entry form after the thank-you dialog; the user then
     * verifies with the code.
     */
    private void signUpSuccess() {
        DialogUtils.hideProgress();

        new MaterialDialog.Builder(getActivity())
                .title(R.string.thanks_for_registering)
                .content(R.string.thanks_for_registering_content)
                .positiveText(R.string.ok_capital)
                .show();

        mLayoutSignupCode.setVisibility(View.VISIBLE);
        mLayoutSignUp.setVisibility(View.GONE);
    }

    /**
     * Re-enables the button and shows the server's message.
     */
    private void signUpFailure(String message) {
        mButtonSignUp.setEnabled(true);
        DialogUtils.hideProgress();
        DialogUtils.showNotice(getActivity(), message);
    }

    /**
     * An unsigned user gets a pending action that opens the schedule after login, and the sign-up
     * form.
     */
    private void checkSignUpAndGotoBookingSchedule() {
        if (!isSignedUp()) {
            addPendingAction(new LoginAction(LoginAction.BOOKING_SCHEDULE_CODE));
            showSignupLayout();
        } else {
            getNavigationManager().gotoBookingSchedule();
        }
    }

    private void checkSignUpAndGotoProfile() {
        if (!isSignedUp()) {
            addPendingAction(new LoginAction(LoginAction.EDIT_PROFILE_CODE));
            showSignupLayout();
        } else {
            getNavigationManager().gotoEditProfile();
        }
    }

    /**
     * Needs the bound views: sets up accessibility texts, starts the 60 s active-booking poll,
     * loads saved places and feedback options, shows the feedback banner when flagged, centres on
     * the default city when no fix exists yet, starts the nearby-taxi timer and checks for news.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accessibilitySetup();
        mTimerHandler.start(ID_TIMER_HANDLER_UPDATE_ACTIVE_BOOKING_BAR, mWorkerUpdateActiveBookingBar,
                INTERVAL_UPDATE_ACTIVE_BOOKING_BAR, INTERVAL_UPDATE_ACTIVE_BOOKING_BAR);
        getAllLocationFromServer();
        loadSettingsFeedbackList();

        mLlFeedbackContent.setFeedbackContentActionListener(mFeedbackContentAction);
        // The global flag is cleared before showing, so the banner appears once per request.
        if (AppDatas.isShowFeedBack) {
            AppDatas.clearShowFeedback();
            showFeedbackLayout();
        }
        if (mShowQuickHail) {
            buttonControl(false);
        }

        if (mCurrentLocation == null) {
            moveCameraToLocation(getDefaultLocation(), false);
        }

        intervalGetNearByTaxi();


        showWhatNewIfNeeded();
    }

    /**
     * Fetches on an I/O thread and shows the result on the main thread, only when the item has an
     * id that SettingManager has not marked as read; errors are only printed.
     */
    private void showWhatNewIfNeeded() {
        int unitCode =  getContext().getResources().getInteger(R.integer.app_unit_code);

        AussiecabsApp.getAppApi().getWhatsNew(unitCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(whatsNewResponse -> {
                    WhatsNew data = whatsNewResponse.getData();
                    if (data != null && data.getId() != null && SettingManager.getInstance().shouldShowWhatsNew(data.getId())) {
                        showWhatNewDialog(data);
                    }
                }, Throwable::printStackTrace);
    }

    private void showWhatNewDialog(WhatsNew wn) {
        // Prevents a second dialog over one already showing; closing marks the item read so it is
        // not shown again.
        if (mWhatsNewDialog != null && mWhatsNewDialog.isShowing()) {
            return;
        }

        DialogWhatsNew.OnWhatNewCloseListener onWhatNewCloseListener = new DialogWhatsNew.OnWhatNewCloseListener() {
            @Override
            public void onClose(WhatsNew whatNew) {
                SettingManager.getInstance().markedNewsAsRead(whatNew.getId());
                mWhatsNewDialog.dismiss();
                mWhatsNewDialog = null;
            }
        };
        mWhatsNewDialog = new DialogWhatsNew(getMainActivity());
        mWhatsNewDialog.setData(wn, onWhatNewCloseListener);
        mWhatsNewDialog.show();
    }

    /**
     * Chooses a fixed map centre by the app's unit code; a code not listed keeps the first value,
     * which is the same as the Melbourne case.
     */
    private LatLng getDefaultLocation() {
        LatLng latLng = new LatLng(-37.8138737, 144.9634605);
        int unitCode =  getContext().getResources().getInteger(R.integer.app_unit_code);
        switch (unitCode) {
            case Constants.UNIT_CODE_MELBOURNE:
                latLng = new LatLng(-37.8138737, 144.9634605);
                break;
            case Constants.UNIT_CODE_GEELONG:
                latLng = new LatLng(-38.149878, 144.361167);
                break;
            case Constants.UNIT_CODE_WEST_SUBURBAN:
                latLng = new LatLng(-37.81213958747685, 144.96980703435838);
                break;
            case Constants.UNIT_CODE_SYDNEY:
                latLng = new LatLng(-33.866864, 151.206981);
                break;
        }
        return latLng;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOW_MSG_LOCATION_NOT_FOUND_BUNDLE, mShowMsgMyLocationNotFound);
        outState.putBoolean(MAP_INTERACTION_BUNDLE, mMapInteraction);
        outState.putBoolean(SHOW_QUICK_HAIL, mShowQuickHail);
        outState.putBoolean(SHOW_SPLASH_SCREEN, mShowSplashScreen);
    }

    /**
     * Cancels any announcement still waiting and reuses one runnable, so only the latest text is
     * spoken; a delay of 0 or less speaks at once, otherwise it is posted on the nav icon's queue.
     */
    private void accessibilitySpeakWithDelay(String text, long delay) {
        if (mAccessibilityRunnable != null) {
            mNavIcon.removeCallbacks(mAccessibilityRunnable);
        } else {
            mAccessibilityRunnable = new AccessibilityRunnable();
        }

        mAccessibilityRunnable.setText(text);
        if (delay <= 0) {
            mAccessibilityRunnable.run();
        } else {
            mNavIcon.postDelayed(mAccessibilityRunnable, delay);
        }
    }


    /**
     * Sets the spoken formats for the two location boxes and installs delegates that compute
     * taxi-type and pickup-time descriptions at focus time.
     */
    private void accessibilitySetup() {
        // Texts
        mPickupLocationView.setAccessibilityFormat(getString(R.string.accessibility_pickup_box));
        mDropoffLocationView.setAccessibilityFormat(getString(R.string.accessibility_dropoff_box));
        mPickupLocationView.setContentDescription(getString(R.string.accessibility_pickup_box_empty));
        mDropoffLocationView.setContentDescription(getString(R.string.accessibility_dropoff_box_empty));
        mPickupLocationView.setContentDescriptionForDeleteButton(R.string.accessibility_clear_pickup);
        mDropoffLocationView.setContentDescriptionForDeleteButton(R.string.accessibility_clear_dropoff);

        // Delegates
        mButtonConfirmSelectTaxiType.setAccessibilityDelegate(mButtonTaxiTypeAccessibilityDelegate);
        mButtonPickupTime.setAccessibilityDelegate(mButtonPickupTimeAccessibilityDelegate);
        mButtonConfirmPickupTime.setAccessibilityDelegate(mButtonPickupTimeAccessibilityDelegate);
    }


    /**
     * ASAP bookings read as "ASAP"; others read the full date string of the pickup timestamp.
     */
    private void accessibilityUpdatePickupTime(View view) {
        view.setContentDescription(Booking.isAsapBooking(getBooking().getPickupTime()) ?
                String.format(getString(R.string.accessibility_pickup_time), "ASAP") :
                String.format(getString(R.string.accessibility_pickup_time),
                        DateTimeUtils.convertTimeStampToFullDateString(getBooking().getPickupTime())));
    }


    /**
     * Closes the taxi-type picker and its clone and points both arrows up.
     */
    private void hideSelectTaxiView() {
        mSelectTaxiView.setVisibility(View.GONE);
        mCloneButtonSelectTaxiType.setVisibility(View.GONE);
        mButtonSelectTaxiType.setArrowImage(R.drawable.ic_arrow_up);
        mCloneButtonSelectTaxiType.setArrowImage(R.drawable.ic_arrow_up);
    }

    /**
     * While the hail confirm shows, the drop-off field is hidden and the nav icon becomes a back
     * arrow; both show and hide leave search mode.
     */
    private void showHailConfirm(boolean show) {
        mConfirmHailView.setVisibility(show ? View.VISIBLE : View.GONE);
        hideSelectTaxiView();
        mDropoffLocationView.setVisibility(show ? View.GONE : View.VISIBLE);
        leaveSearchingMode();
        mNavIcon.setImageResource(show ? R.drawable.ic_back : R.drawable.ic_list);
    }

    /**
     * A drop-off counts only when both coordinates are present, so As Directed, which only has a
     * suburb name, does not count.
     */
    private boolean hasDropOffLocation(Booking booking) {
        return booking != null && booking.mDropOffLocation != null &&
                booking.mDropOffLocation.getLng() != null && booking.mDropOffLocation.getLat() != null;
    }

    /**
     * Moves the marker container up by half the pin icon's height, for example 96 px gives −48,
     * and hides the feedback content above by its first measured height.
     */
    @Override
    void onGlobalLayoutChanged() {
        if (!isAdded()) {
            return;
        }

        int height = getResources().getDrawable(R.drawable.ic_passenger_marker).getIntrinsicHeight();
        mPassengerMarkerContainer.setTranslationY(-height / 2);
        originFeedbackContentHeight = mLlFeedbackContent.getHeight();
        mLlFeedbackContent.setTranslationY(-originFeedbackContentHeight);
    }

    /**
     * A chosen pickup moves the camera there and sets the one-shot skip flag so the camera-idle
     * callback does not geocode over the chosen address; a chosen drop-off is stored and its unit
     * code detected with the drop-off flag.
     */
    @Override
    void onSelectedAddress(boolean isPickupView, FullAddress fullAddress, boolean showSpinner) {
        super.onSelectedAddress(isPickupView, fullAddress, showSpinner);
        if (isPickupView) {
            LatLng coordinates = new LatLng(fullAddress.getLat(), fullAddress.getLng());

            moveCameraToLocation(coordinates);
            mMapInteraction = true;
            ignoreUpdateWhenMapMove = true;
            doSelectedPickupAddress(fullAddress);

        } else {
            mTextDropOffLocation.setText(fullAddress.toString());
            getBooking().mDropOffLocation = fullAddress;
            LatLng location = new LatLng(fullAddress.getLat(), fullAddress.getLng());
            getUnitCode(location, false);
        }
    }

    @Override
    void onSelectedAsDirected() {
        super.onSelectedAsDirected();
        mBooking.mDropOffLocation = LOCATION_AS_DIRECTED;
        mTextDropOffLocation.setText(R.string.as_directed);
    }

    /**
     * Clearing a search box also clears the matching location on the booking, so Go asks for it
     * again.
     */
    @Override
    public void onClearTextSearch(PickLocationView pickLocationView) {
        super.onClearTextSearch(pickLocationView);
        boolean isPickupView = pickLocationView == mPickupLocationView;

        Booking booking = getBooking();

        if (isPickupView) {
            booking.mPickupLocation = null;
        } else {
            booking.mDropOffLocation = null;
        }
    }

    @Override
    public void onTextSearchClick(View view) {
        buttonControl(true);
    }

    private void setBooking(Booking booking) {
        mBooking = booking;
    }

    private Booking getBooking() {
        return mBooking;
    }

    /**
     * EventBus handlers in this class only receive events between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the screen went to the background, read by onResume when the activity reports
        // a restore.
        isNeedToJumpBookingProcessingScreen = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Timers and the GCM broadcast receiver are paused together and resumed in onResume.
        mTimerHandler.pauseAll();
        unregisterDriverMessageReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDriverMessageReceiver();
        mTimerHandler.resumeAll();
        // Refreshes every pickup-time display from the booking, since the booking may have been
        // replaced while paused.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getBooking().getPickupTime());
        mButtonPickupTime.setBookingTime(calendar);
        mCloneButtonPickupTime.setBookingTime(calendar);
        mLlConfirmView.setBookingTime(calendar);

        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null) {
            return;
        }

        // After a return from background: state detection may run again, a GPS-off notice is
        // cleared once GPS is back on or shown again if it is still off, and the booking list is
        // reloaded if the screen had been stopped.
        if (mainActivity.isRestoreFromBackground()) {
            mIsStateDetected = false;
            mainActivity.setRestoreFromBackground(false);
            if (LocationUtils.isGPSEnable(getActivity())) {
                if (mEnableLocationServiceDialog != null && mEnableLocationServiceDialog.isShowing()) {
                    mEnableLocationServiceDialog.dismiss();
                }
            }
            if (!LocationUtils.isGPSEnable(getActivity())) {
                mShowMsgMyLocationNotFound = false;
                showLocationNotFound();
            }

            if (isNeedToJumpBookingProcessingScreen) {
                getAllBookingFromServer();
            }
        }

        // With accessibility on, the map is hidden from the screen reader and an announcement is
        // queued only when this fragment is on top.
        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            AccessibilityUtils.disableAccessibilityOfView(mMapViewContainer, true);
            AccessibilityUtils.disableAccessibilityOfView(mLlConfirmViewBackground, false);
            BaseFragment topFragment = getNavigationManager().getCurrentFragment();
            if (topFragment != null && topFragment instanceof MainFragment) {
                accessibilitySpeakWithDelay(getString(R.string.accessibility_main_booking), 500);
            }
        }

        if (mShowQuickHail) {
            buttonControl(false);
        }
        fetchAllActiveBooking();

        // If the confirm view is still up, the route zoom and the pickup pin are rebuilt;
        // otherwise the camera returns to the last fix, if any.
        if (mLlConfirmView.isShown()) {
            zoomToBound();
            createPickupMarker();
        } else {
            if (mCurrentLocation != null) {
                moveCameraToLocation(mCurrentLocation, true);
            }
        }

        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }


    /**
     * Back first closes the confirm view; only then does the parent handle it.
     */
    @Override
    public boolean goBack() {
        if (mLlConfirmView.isShown()) {
            hideConfirmView(true);
            return true;
        }

        return super.goBack();
    }

    /**
     * In search mode accessibility users get an empty box, others get the current address on one
     * line; the confirm view is hidden without resetting the icon that was just set.
     */
    @Override
    public void onSearchMode(PickLocationView pickLocationView, boolean searchMode) {
        super.onSearchMode(pickLocationView, searchMode);
        mNavIcon.setImageResource(searchMode ? R.drawable.ic_back : R.drawable.ic_list);

        if (searchMode) {
            if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
                pickLocationView.setSearchText("");
            } else {
                Booking booking = getBooking();
                FullAddress fullAddress = pickLocationView == mPickupLocationView ?
                        booking.mPickupLocation : booking.mDropOffLocation;

                if (fullAddress != null) {
                    pickLocationView.setSearchText(fullAddress.toString().replace("\n", " "));
                }
            }
        }

        // Hide confirm view when user start searching
        hideConfirmView(false);

    }

    /**
     * Sydney as the chosen city means NSW; with the automatic setting the pickup's state decides,
     * falling back to the saved state and then "VIC", so an automatic user with a pickup in "nsw"
     * gets true.
     */
    @Override
    boolean isBookingInNSWState() {
        int settingCity = AppUtils.getSettingCity(getContext());
        boolean isNSWState = (Constants.City.SYDNEY == settingCity);
        if (settingCity == Constants.City.AUTOMATIC) {
            isNSWState = "NSW".equalsIgnoreCase(mBooking != null && mBooking.mPickupLocation != null
                    && !TextUtils.isEmpty(mBooking.mPickupLocation.getState()) ?
                    mBooking.mPickupLocation.getState() : PrefsUtils.getString(getContext(), "setting_city_state", "VIC"));
        }
        return isNSWState;
    }

    /**
     * Without login the request waits as a pending action; otherwise it asks for the first page of
     * five bookings and bookingListListener decides where to go.
     */
    void getAllBookingFromServer() {
        if (!isLogin()) {
            addPendingAction(new LoginAction(LoginAction.BOOKING_LIST));
            return;
        }

        User user = getUser();
        BookingListRequest bookingListRequest = new BookingListRequest()
                .passengerId(String.valueOf(user.id))
                .accessToken(user.accessToken).setPageSize(5);
        bookingListRequest.setPageIndex(0);

        getSpiceManager().execute(bookingListRequest, bookingListListener);
    }


    /**
     * Toggles the sign-up form, clearing its fields and restoring the list icon when it closes.
     */
    private void showSignupLayout() {
        if (mLayoutSignUp.getVisibility() == View.GONE) {
            mNavIcon.setImageResource(R.drawable.ic_back);
            mLayoutSignUp.setVisibility(View.VISIBLE);
        } else if (mLayoutSignUp.getVisibility() == View.VISIBLE) {
            clearTextSignup();
            mNavIcon.setImageResource(R.drawable.ic_list);
            mLayoutSignUp.setVisibility(View.GONE);
        }
    }

    /**
     * An unsigned user gets a pending settings action and the sign-up form; a signed-up user
     * toggles the menu panel and swaps the toolbar logo for the "Menu" title.
     */
    private void checkSignUpAndGotoSetting() {
        if (!isSignedUp()) {
            removePendingAction(new LoginAction(LoginAction.ADD_HOME));
            removePendingAction(new LoginAction(LoginAction.ADD_WORK));
            removePendingAction(new LoginAction(LoginAction.FARE_ESTIMATE));
            addPendingAction(new LoginAction(LoginAction.SETTING_CODE));
            showSignupLayout();
        } else {
            if (mLayoutSetting.getVisibility() == View.GONE) {
                mNavIcon.setImageResource(R.drawable.ic_close_menu);
                mToolbarTitle.setText("Menu");
                mToolbarTitle.setVisibility(View.VISIBLE);
                mToolbarLogo.setVisibility(View.GONE);
                mLayoutSetting.setVisibility(View.VISIBLE);


            } else if (mLayoutSetting.getVisibility() == View.VISIBLE) {
                mNavIcon.setImageResource(R.drawable.ic_list);
                mLayoutSetting.setVisibility(View.GONE);
                mToolbarTitle.setVisibility(View.GONE);
                mToolbarLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Defers the profile fetch until login when the user has not signed up.
     */
    private void checkSignUpAndFetchProfile() {
        if (!isSignedUp()) {
            addPendingAction(new LoginAction(LoginAction.FETCH_PROFILE));
        } else {
            fetchProfile();
        }
    }

    /**
     * Replays each pending LoginAction after login; navigation actions only run if the main layout
     * is still current, and a pending nearby-taxi fetch with no pickup returns from the whole
     * handler, so actions after it in the list are not run.
     */
    public void onEvent(LoginEvent loginEvent) {
        int layoutType = getNavigationManager().getCurrentLayoutType();

        for (PendingAction action : getPendingActions()) {
            if (LoginAction.class.isInstance(action)) {
                switch (((LoginAction) action).getActionCode()) {
                    case LoginAction.FETCH_PROFILE:
                        fetchProfile();
                        break;
                    case LoginAction.FARE_ESTIMATE:
                        getFareEstimate();
                        break;
                    case LoginAction.SETTING_CODE:
                        if (layoutType == PassengerNavigationManager.FRAGMENT_MAIN) {
                            getNavigationManager().gotoSetting();
                        }
                        break;
                    case LoginAction.TAXI_DEMAND_CODE:
                        createRequestTaxiDemand();
                        break;
                    case LoginAction.GET_PICKUP_CODE:
                        getAllLocationFromServer();
                        break;
                    case LoginAction.CHECK_ACTIVE_BOOKING_LIST:
                        fetchAllActiveBooking();
                        break;
                    case LoginAction.BOOKING_SCHEDULE_CODE:
                        if (layoutType == PassengerNavigationManager.FRAGMENT_MAIN) {
                            getNavigationManager().gotoBookingSchedule();
                        }
                        break;
                    case LoginAction.ADD_HOME:
                        addUserLocation(UserLocation.HOME);
                        break;
                    case LoginAction.ADD_WORK:
                        addUserLocation(UserLocation.WORK);
                        break;
                    case LoginAction.GET_NEAR_BY_TAXI:
                        FullAddress address = getBooking().mPickupLocation;
                        if (address == null) {
                            return;
                        }
                        getNearByTaxis(address.getLat(), address.getLng());
                        break;
                }
            }
        }
    }

    /**
     * Sets the flag before the asynchronous geocode so repeated fixes do not start more; the
     * result goes to ReverseGeocodeListener, and any error reaches its failure method with null.
     */
    private void detectCurrentStateForChangingCity(Boolean pickUpLocation, double lat, double lon) {
        mIsStateDetected = true;

        RequestListener<FullAddress> listener = new ReverseGeocodeListener(pickUpLocation);
        PlaceApiClient
                .reverseGeocodingFromCoordinate(new LatLng(lat, lon))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onRequestSuccess, e -> listener.onRequestFailure(null));
    }


    /**
     * Ignored unless the event asks for a dialog; the booking is reset, and a chosen city saves
     * its unit code, re-centres the map and reloads nearby places, while the automatic setting
     * waits for a fix (or uses the default centre when none exists).
     */
    public void onEvent(ChangeCityEvent changeCityEvent) {
        if (!changeCityEvent.isShowDialog) {
            return;
        }
        settingCity = AppUtils.getSettingCity(getContext());
        resetBookingToDefault();
        switch (settingCity) {
            case Constants.City.AUTOMATIC:
                if (mCurrentLocation == null) {
                    getUnitCodeFromDefaultLocation();
                }
                break;
            case Constants.City.SYDNEY:
                AppUtils.saveUnitCode(getContext(), Constants.UNIT_CODE_SYDNEY);
                break;
            case Constants.City.MELBOURNE:
                AppUtils.saveUnitCode(getContext(), Constants.UNIT_CODE_MELBOURNE);
                break;
            case Constants.City.GEELONG:
                AppUtils.saveUnitCode(getContext(), Constants.UNIT_CODE_GEELONG);
                break;
            case Constants.City.WEST_SUBURBAN:
                AppUtils.saveUnitCode(getContext(), Constants.UNIT_CODE_WEST_SUBURBAN);
                break;
            case Constants.City.FRANKSTON:
                AppUtils.saveUnitCode(getContext(), Constants.UNIT_CODE_FRANK_STON);
                break;
            case Constants.City.BENDIGO:
                AppUtils.saveUnitCode(getContext(), Constants.UNIT_CODE_BENDIGO);
                break;
            case Constants.City.BALLARAT:
                AppUtils.saveUnitCode(getContext(), Constants.UNIT_CODE_BALLARAT);
                break;
        }
        if (settingCity != Constants.City.AUTOMATIC) {
            initCityMap();
            restartPOIList();
        }
    }

    /**
     * Copies the old booking's taxi type and passenger count and moves the camera to its pickup;
     * the camera-idle geocode that follows applies the saved unit number and address name.
     */
    public void onEvent(RebookTaxiEvent event) {

        rebookEvent = event;
        mMapInteraction = true;
        getBooking().setTaxiType(event.getTaxiType());
        getBooking().setNumberOfPassenger(event.getNumberOfPassenger());
        mLlConfirmView.setTaxiTypeNNumberOfPassenger(event.getTaxiType(), event.getNumberOfPassenger());
        moveCameraToLocation(new LatLng(
                event.getPickupLocation().getLat(),
                event.getPickupLocation().getLng()), false);
    }

    /**
     * Expects a pickup location, whose coordinates are read at the end; it refreshes demand,
     * closes the picker and redraws both pins before refetching nearby taxis.
     */
    public void onEvent(UpdateTaxiTypeEvent event) {
        Booking booking = getBooking();
        booking.setTaxiType(event.taxiType);
        booking.setNumberOfPassenger(event.numberOfPassenger);
        mLlConfirmView.setTaxiTypeNNumberOfPassenger(event.taxiType, event.numberOfPassenger);
        createRequestTaxiDemand();
        hideSelectTaxiView();
        addDestinationMarker();
        createPickupMarker();
        getNearByTaxis(booking.mPickupLocation.getLat(), booking.mPickupLocation.getLng());
    }

    /**
     * Puts every pickup-time display back to now, the taxi type back to 1 with no passenger count,
     * centres the camera and replaces the booking with a default one.
     */
    private void resetBookingToDefault() {
        mButtonPickupTime.setBookingTime(Calendar.getInstance());
        mCloneButtonPickupTime.setBookingTime(Calendar.getInstance());
        mLlConfirmView.setBookingTime(Calendar.getInstance());
        mLlConfirmView.setTaxiTypeNNumberOfPassenger(1, null);
        if (mCurrentLocation != null) {
            moveCameraToLocation(mCurrentLocation);
        } else {
            moveCameraToLocation(getDefaultLocation());
        }
        setBooking(Booking.createDefaultBooking(getUnitCode()));
        hideConfirmView(true);
    }

    /**
     * Shown only on the main layout with the automatic city setting; it cannot be cancelled and
     * does not close on its own, so the positive button closes it only after a city other than
     * automatic has been chosen.
     */
    private void showChangeCityDialog() {
        Context context = getContext();
        settingCity = AppUtils.getSettingCity(context);

        NavigationState navigationState = getNavigationManager().getLastBackStack();
        if (navigationState == null) {
            return;
        }
        if (navigationState.layoutType != PassengerNavigationManager.FRAGMENT_MAIN || settingCity != Constants.City.AUTOMATIC) {
            return;
        }

        if (mChangeCityDialog != null && mChangeCityDialog.isShowing()) {
            return;
        }

        DialogChangeCityView changeCityView = (DialogChangeCityView) LayoutInflater.from(getMainActivity()).inflate(R.layout.dialog_change_city, null);

        mChangeCityDialog = new MaterialDialog.Builder(context)
                .cancelable(false)
                .title(R.string.dialog_change_city_title)
                .theme(Theme.LIGHT)
                .customView(changeCityView, true)
                .autoDismiss(false)
                .positiveText(R.string.dialog_change_city_button)
                .onPositive((dialog, which) -> {
                    restartPOIList();
                    settingCity = AppUtils.getSettingCity(context);
                    if (settingCity != Constants.City.AUTOMATIC) {
                        dialog.dismiss();
                        initCityMap();
                        EventBus.getDefault().post(new UpdateCityEvent());
                    }
                })
                .build();

        mChangeCityDialog.show();
    }


    private void getUnitCodeFromDefaultLocation() {
        getUnitCode(getDefaultLocation(), true);
    }

    /**
     * Call when location not found
     */
    private void showLocationNotFound() {
        if (mEnableLocationServiceDialog != null && mEnableLocationServiceDialog.isShowing()) {
            mEnableLocationServiceDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        NavigationState navigationState = getNavigationManager().getLastBackStack();
        // Nothing is shown unless the main layout is on top of the back stack or while the city
        // dialog is open.
        if (navigationState.layoutType != PassengerNavigationManager.FRAGMENT_MAIN) {
            return;
        }

        if (mChangeCityDialog != null && mChangeCityDialog.isShowing()) {
            return;
        }
        mCurrentLocation = null;

        initCityMap();

        // The map is re-centred every call, but the notice itself is shown once until onResume
        // resets the flag.
        if (mShowMsgMyLocationNotFound) {
            return;
        }

        mShowMsgMyLocationNotFound = true;

        int resId;
        // The notice text only has a Sydney variant and one used for every other setting.
        switch (settingCity) {
            case Constants.City.SYDNEY:
                resId = R.string.gps_off_message_syd;
                break;
            default:
                resId = R.string.gps_off_message_mel;
                break;

        }

        mCurrentDialog = new MaterialDialog.Builder(activity)
                .title(R.string.gps_off_title)
                .content(resId)
                .theme(Theme.LIGHT)
                .positiveText(R.string.i_understand)
                .show();
    }

    /**
     * With no fix, the map centres on a fixed point per chosen city, and any other setting uses
     * the same point as the Melbourne default; with a fix the fix wins.
     */
    private void initCityMap() {
        if (mCurrentLocation == null) {
            settingCity = AppUtils.getSettingCity(getContext());
            LatLng latLng;
            switch (settingCity) {
                case Constants.City.SYDNEY:
                    latLng = new LatLng(-33.866864, 151.206981);
                    break;
                case Constants.City.GEELONG:
                    latLng = new LatLng(-38.149878, 144.361167);
                    break;
                case Constants.City.WEST_SUBURBAN:
                    latLng = new LatLng(-37.81213958747685, 144.96980703435838);
                    break;
                case Constants.City.FRANKSTON:
                    latLng = new LatLng(-38.143279, 145.133067);
                    break;
                case Constants.City.BENDIGO:
                    latLng = new LatLng(-36.7655282, 144.2806631);
                    break;
                case Constants.City.BALLARAT:
                    latLng = new LatLng(-37.5639129, 143.8456863);
                    break;
                default:
                    latLng = new LatLng(-37.8138737, 144.9634605);
                    break;
            }
            moveCameraToLocation(latLng);
        } else {
            moveCameraToLocation(mCurrentLocation);
        }
    }


    /** The drawn taxis go with their markers, so the next nearby-taxi answer adds them again. */
    @Override
    public void clearAllMarker() {
        super.clearAllMarker();
        taxiLocationHistoryList.clear();
    }

    /**
     * Releases what onCreateView and onViewCreated started: the local receiver, the nearby-taxi
     * timer, the markers and the GPS dialog.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        if (mNearbyTaxiTimer != null) {
            mNearbyTaxiTimer.cancel();
            mNearbyTaxiTimer = null;
        }
        mCurrentLocation = null;
        clearAllMarker();
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Window mode returns to resize, undoing the pan mode set in onCreateView.
        mTimerHandler.stopAll();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Shows the centre pin, stops the location search, falls back to a default or chosen city when
     * GPS is off, and installs the camera listeners that drive pickup selection.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);

        mPassengerMarkerWrap.setVisibility(View.VISIBLE);

        // Stop getting my location
        stopCheckMyLocationFound();

        if (!LocationUtils.isGPSEnable(getActivity())) {
            settingCity = AppUtils.getSettingCity(getContext());
            if (settingCity == Constants.City.AUTOMATIC) {
                getUnitCodeFromDefaultLocation();
            } else {
                showLocationNotFound();
            }
        }

        int height = getResources().getDrawable(R.drawable.ic_passenger_marker).getIntrinsicHeight();
        mPassengerMarkerContainer.setTranslationY(-height / 2);

        GoogleMap googleMap = getMap();
        googleMap.setOnCameraIdleListener(mMapTransformListener);
        googleMap.setOnCameraMoveStartedListener(mMapMoveStartedListener);


        if (!AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            googleMap.setOnMapClickListener(mMapClickListener);
        }

    }

    /**
     * Each fix moves the camera only until the user has taken control of the map, and starts state
     * detection once while the automatic city setting is on.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        if (!isAdded()) {
            return;
        }

        if (mEnableLocationServiceDialog != null && mEnableLocationServiceDialog.isShowing()) {
            mEnableLocationServiceDialog.dismiss();
        }

        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());

        if (!mMapInteraction) {
            moveCameraToLocation(mCurrentLocation);
        }
        settingCity = AppUtils.getSettingCity(getContext());
        if (settingCity == Constants.City.AUTOMATIC && !mIsStateDetected) {
            getUnitCode(new LatLng(location.getLatitude(), location.getLongitude()), true);
        }
    }


    /**
     * With the automatic setting the default centre is used for detection; otherwise the GPS-off
     * notice appears and the camera falls back to the default centre when no fix exists.
     */
    @Override
    protected void onMyLocationNotFound() {
        super.onMyLocationNotFound();
        if (!isAdded()) {
            return;
        }

        settingCity = AppUtils.getSettingCity(getContext());
        if (settingCity == Constants.City.AUTOMATIC) {
            getUnitCodeFromDefaultLocation();
        } else {
            showLocationNotFound();
            if (mCurrentLocation == null) {
                moveCameraToLocation(getDefaultLocation(), false);
            }
            buttonControl(true);
        }
    }

    /**
     * The estimate from the set-up dialog is stored on the booking and shown on the confirm view.
     */
    @Override
    public void onSetUpSuccess(Float estimatedFare) {
        Booking booking = getBooking();
        booking.setEstimatedFare(estimatedFare);
        booking.setEstimated(true);
        mLlConfirmView.bindEstimateFare(booking);
    }

    void onBookingTypeChange() {
        createRequestTaxiDemand();
    }

    /**
     * A null time becomes 0, the ASAP value; demand is requested again unless both old and new
     * times are ASAP, so ASAP to ASAP sends nothing while ASAP to a future time or future to
     * future refreshes.
     */
    @Override
    public void onPickupTimeSelected(Calendar pickupTime) {
        mButtonPickupTime.setBookingTime(pickupTime);
        mCloneButtonPickupTime.setBookingTime(pickupTime);
        mLlConfirmView.setBookingTime(pickupTime);
        long timeStampPickup = 0;
        if (pickupTime == null) {
            timeStampPickup = 0;
        } else {
            timeStampPickup = pickupTime.getTimeInMillis();
        }

        boolean wasAsapBooking = Booking.isAsapBooking(getBooking().getPickupTime());
        boolean isAsapBooking = Booking.isAsapBooking(timeStampPickup);

        getBooking().setPickupTime(timeStampPickup);

        if (!wasAsapBooking || !isAsapBooking) {
            onBookingTypeChange();
        }

        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            accessibilityUpdatePickupTime(mButtonPickupTime);
            mButtonPickupTime.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
        mDialogPickupTime.setVisibility(View.GONE);
        mCloneButtonPickupTime.setVisibility(View.GONE);
        mButtonPickupTime.setArrowImage(R.drawable.ic_arrow_up);
        mCloneButtonPickupTime.setArrowImage(R.drawable.ic_arrow_up);
    }

    /**
     * Only ASAP bookings react: a missing suburb hides the demand view, a new suburb refreshes it.
     */
    void onSuburbChange(FullAddress address) {
        if (Booking.isAsapBooking(getBooking().getPickupTime())) {

            if (TextUtils.isEmpty(address.getSuburbName())) {
                showTaxiDemand(false);
            } else {
                createRequestTaxiDemand();
            }

        }
    }

    /**
     * Without login the request waits as a pending action; ASAP and future bookings use different
     * request types.
     */
    private void createRequestTaxiDemand() {

        if (!isLogin()) {
            addPendingAction(new LoginAction(LoginAction.TAXI_DEMAND_CODE));
            return;
        }

        if (Booking.isAsapBooking(getBooking().getPickupTime())) {
            createRequestAsapTaxiDemand();
        } else {
            createRequestFutureTaxiDemand();
        }
    }


    private void showTaxiDemand(boolean show) {
        mTaxiDemandView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void finishLoadPickup(List<FullAddress> result) {

        super.finishLoadPickup(result);
        if (!CollectionUtils.isEmpty(result)) {
            mListPickupAddress = result;
        }
    }

    /**
     * The future request uses the day of week shown on the pickup-time button together with the
     * booking's timestamp.
     */
    private void createRequestFutureTaxiDemand() {
        TaxiDemandFutureRequest.Builder builder = new TaxiDemandFutureRequest.Builder();
        TaxiDemandFutureRequest request = builder
                .setAccessToken(getUser().accessToken)
                .setTaxiType(getBooking().getTaxiType())
                .setUnitCode(getUnitCode())
                .setDayOfWeek(mButtonPickupTime.getTextDayOfWeek())
                .setPickupTime(getBooking().getPickupTime())
                .build();
        showTaxiDemand(false);

        getSpiceManager().execute(request, mTaxiDemandListener);
    }

    /**
     * An ASAP demand needs a pickup suburb; without a pickup the view is hidden and nothing is
     * sent.
     */
    private void createRequestAsapTaxiDemand() {
        if (getBooking().mPickupLocation == null) {
            showTaxiDemand(false);
            return;
        }
        TaxiDemandAsapRequest.Builder builder = new TaxiDemandAsapRequest.Builder();
        TaxiDemandAsapRequest demandRequest = builder
                .setTaxiType(getBooking().getTaxiType())
                .setAccessToken(getUser().accessToken)
                .setSuburb(getBooking().mPickupLocation.getSuburbName())
                .build();
        showTaxiDemand(false);

        getSpiceManager().execute(demandRequest, mTaxiDemandListener);
    }


    /**
     * Reverse geocodes on an I/O thread and applies the result on the main thread; rebook details
     * are copied onto the result, and the rebook event is dropped after either outcome so it
     * applies to one geocode only.
     */
    private void updatePickupAddressText(LatLng location) {
        if (getActivity() == null) {
            return;
        }
        PlaceApiClient.reverseGeocodingFromCoordinate(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fullAddress -> {
                    if (!isAdded()) {
                        return;
                    }

                    if (fullAddress != null) {
                        if(rebookEvent != null) {
                            fullAddress.setUnitNumber(rebookEvent.getPickupLocation().getUnitNumber());
                            fullAddress.setAddressName(rebookEvent.getPickupLocation().getAddressName());
                        }
                        doSelectedPickupAddress(fullAddress);

                        if (mIsSpeakCurrentLocation) {
                            AccessibilityUtils.isAccessibilityEnabled(getContext());
                            mIsSpeakCurrentLocation = false;
                        }
                    }

                    if(rebookEvent != null) {
                        rebookEvent = null;
                    }
                }, e -> {
                    e.printStackTrace();
                    if(rebookEvent != null) {
                        rebookEvent = null;
                    }
                });


    }

    /**
     * With a suburb table already set, detection starts at once; otherwise the server list is
     * loaded first and the static table is installed whether or not that request succeeds.
     */
    private void getUnitCode(LatLng latLng, Boolean pickUpLocation) {
        if (suburbMap != null) {
            detectCurrentStateForChangingCity(pickUpLocation, latLng.latitude, latLng.longitude);
        } else {
            SuburbListRequest request = new SuburbListRequest();
            getSpiceManager().execute(request, new RequestListener<SuburbListResponse>() {
                @Override
                public void onRequestSuccess(SuburbListResponse response) {
                    suburbMap = SuburbHelper.SUBURBS;
                    currentSuburbList = new ArrayList<>();
                    List<SuburbData> suburbList = response.getResponseData();
                    for (int i = 0; i < suburbList.size(); i++) {
                        String suburb = suburbList.get(i).getSuburb();
                        if (!currentSuburbList.contains(suburb)) {
                            currentSuburbList.add(suburb);
                        }
                    }
                    detectCurrentStateForChangingCity(pickUpLocation, latLng.latitude, latLng.longitude);
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    suburbMap = SuburbHelper.SUBURBS;
                    detectCurrentStateForChangingCity(pickUpLocation, latLng.latitude, latLng.longitude);
                }
            });
        }
    }

    /**
     * The suburb name is read before the pickup is replaced so the change can be detected
     * afterwards.
     */
    private void doSelectedPickupAddress(FullAddress fullAddress) {

        LatLng latLng = new LatLng(fullAddress.getLat(), fullAddress.getLng());
        getUnitCode(latLng, true);
        String fullAddressText = fullAddress.toString();
        mPickupLocationView.setContent(fullAddressText);
        mTextPickUpLocation.setText(fullAddressText);
        mCurrentPickUpAddress = fullAddress;

        FullAddress currentBookingAdd = getBooking().mPickupLocation;
        String lastSuburbName = currentBookingAdd == null ? null : currentBookingAdd.getSuburbName();

        boolean isStateChanged = true;

        // If this is true, we need to call restartPOIList()
        if (AppUtils.getSettingCity(getContext()) == Constants.City.AUTOMATIC) {
            if (mBooking.mPickupLocation != null && !TextUtils.isEmpty(mBooking.mPickupLocation.getState())) {
                String lastCurrentState = mBooking.mPickupLocation.getState();
                String newCurrentState = fullAddress.getState();
                if (!TextUtils.isEmpty(newCurrentState)) {
                    isStateChanged = !newCurrentState.equalsIgnoreCase(lastCurrentState);
                } else {
                    isStateChanged = false;
                }
            }
        } else {
            isStateChanged = false;
        }

        getBooking().mPickupLocation = fullAddress;

        if (isStateChanged) {
            restartPOIList();
        }
        // An empty suburb or one different from the last one ignoring case notifies
        // onSuburbChange, which refreshes or hides the taxi demand.
        if (TextUtils.isEmpty(fullAddress.getSuburbName())) {
            onSuburbChange(fullAddress);
        } else if (!fullAddress.getSuburbName().equalsIgnoreCase(lastSuburbName)) {
            onSuburbChange(fullAddress);
        }

    }


    /**
     * Opens the pickup-time popup with its clone and points both arrows down.
     */
    @OnClick(R.id.button_pickup_time)
    public void onClickButtonPickupTime() {
        buttonControl(true);
        if (getActivity() == null) {
            return;
        }
        disappearsFeedbackLayout();

        mDialogPickupTime.setVisibility(View.VISIBLE);
        mCloneButtonPickupTime.setVisibility(View.VISIBLE);
        mButtonPickupTime.setArrowImage(R.drawable.ic_arrow_down);
        mCloneButtonPickupTime.setArrowImage(R.drawable.ic_arrow_down);
    }

    /**
     * Toggles the taxi-type picker and its clone button.
     */
    @OnClick(R.id.button_select_taxi_type)
    public void onClickButtonSelectTaxiType() {
        buttonControl(true);
        disappearsFeedbackLayout();

        if (mSelectTaxiView.isShown()) {
            hideSelectTaxiView();
        } else {
            mSelectTaxiView.setVisibility(View.VISIBLE);
            mCloneButtonSelectTaxiType.setVisibility(View.VISIBLE);
            mButtonSelectTaxiType.setArrowImage(R.drawable.ic_arrow_down);
            mCloneButtonSelectTaxiType.setArrowImage(R.drawable.ic_arrow_down);
        }
    }

    /**
     * Opens search for whichever location is missing; with a chosen city the pickup's unit code
     * must match that city's code, and a missing code counts as −1, so it always warns.
     */
    @OnClick(R.id.button_go)
    public void onClickGetACab() {

        Context context = getContext();
        disappearsFeedbackLayout();
        Booking booking = getBooking();

        if (booking.mPickupLocation == null) {
            mPickupLocationView.setSearchMode(true);

        } else if (booking.mDropOffLocation == null) {
            mDropoffLocationView.setSearchMode(true);
        } else {
            FullAddress pickupFullAddress = booking.mPickupLocation;
            int perferredCity = AppUtils.getSettingCity(context);
            int currentCity = getCurrentCityUnitCode(perferredCity);
            int pickupCity = pickupFullAddress.getUnitCode() != null ? pickupFullAddress.getUnitCode() : -1;
            String suburbName = pickupFullAddress.getSuburbName();
            String state = pickupFullAddress.getState();

            if (perferredCity != Constants.City.AUTOMATIC && currentCity != pickupCity) {
                warningPickup();
                return;
            }

            mMapInteraction = true;
            mButtonBookingText.startTextAnimation();
            addPickupExtraInfoIfNeeded();
        }
    }

    private void warningPickup() {
        Context context = getContext();
        DialogUtils.showWarning(context, context.getString(R.string.warning),
                context.getString(R.string.warning_pick_up), null);
    }

    /**
     * Continues the Go flow into the sign-up check and fare estimate.
     */
    private void addPickupExtraInfoIfNeeded() {

        if (getActivity() == null) {
            return;
        }

        FullAddress pickupLocation = getBooking().mPickupLocation;
        checkSignupAndGetFareEstimate();
    }

    /**
     * Binds the card marked default, or null when the list is empty or has no default.
     */
    public void getListCards() {
        User user = getUser();
        GetListCardsRequest saveCardsRequest = new GetListCardsRequest(getUnitCode());
        saveCardsRequest.setPassengerId(user.id);
        saveCardsRequest.setAccessToken(user.accessToken);
        getSpiceManager().execute(saveCardsRequest, new RequestListener<GetListCardsResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.d(spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(GetListCardsResponse getListCardsResponse) {
                PaymentCardData data = getDefaultCard(getListCardsResponse.responseData);
                mLlConfirmView.bindCardData(data);
            }
        });
    }

    private PaymentCardData getDefaultCard(List<PaymentCardData> cardList) {
        if (cardList == null || cardList.isEmpty())
            return null;
        for (PaymentCardData data : cardList) {
            if (data.isDefault())
                return data;
        }
        return null;
    }

    /**
     * Sends pickup, drop-off, city id from the pickup suburb and taxi type; a successful reply
     * writes fare, distance and duration onto the booking, binding them only if the confirm view
     * is visible.
     */
    private void fetchEstimateFare() {
        Booking booking = getBooking();
        mEstimateRequest = new EstimateRequest();
        mEstimateRequest.addURLParam("accessToken", getUser().accessToken);
        EstimatedFare estimatedFare = new EstimatedFare();
        estimatedFare.mPickupLocation = booking.mPickupLocation;
        estimatedFare.mDropOffLocation = booking.mDropOffLocation;
        estimatedFare.mCityId = AddressUtils.getCityIdByCityName(booking.mPickupLocation.getSuburbName());
        estimatedFare.taxiType = booking.getTaxiType();

        mEstimateRequest.addParam(estimatedFare);

        getSpiceManager().execute(mEstimateRequest, new RequestListener<EstimateResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                CrashUtils.logException("Get Fare Estimate", spiceException);
                HLog.e("Error: " + spiceException);
                if (!isAdded()) {
                    return;
                }
                DialogUtils.showNotice(getActivity(), spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(EstimateResponse estimateResponse) {
                if (!isAdded()) {
                    return;
                }
                if (estimateResponse.hasError()) {
                    CrashUtils.log("FareEstimate Failure", estimateResponse.error.toString());
                    DialogUtils.hideProgress();
                    estimateResponse.handleErrorOccur(getActivity());
                } else {
                    Float estimatedFare = null;
                    Float estimatedDistance = null;
                    Integer estimatedDuration = null;

                    if (estimateResponse.mEstimateData != null) {
                        estimatedFare = estimateResponse.mEstimateData.mEstimatedFare;
                        estimatedDistance = estimateResponse.mEstimateData.mEstimatedDistance;
                        estimatedDuration = estimateResponse.mEstimateData.mEstimatedDuration;

                    }
                    getBooking().setEstimatedFare(estimatedFare);
                    getBooking().setEstimated(true);
                    getBooking().setEstimatedDistance(estimatedDistance);
                    getBooking().setEstimatedDuration(estimatedDuration);
                    if (mLlConfirmView.isShown()) {
                        mLlConfirmView.bindEstimateFare(getBooking());
                    }

                }

            }
        });
    }

    /**
     * Opens the confirm view with its estimate field, asks the activity for the estimate and loads
     * the cards; onEvent(FareEstimateEvent) binds an estimate that arrives while the confirm view
     * shows.
     */
    private void getFareEstimate() {
        mButtonBookingText.stopTextAnimation();
        showConfirmView(true);
        getMainActivity().fetchEstimateFare(getBooking());
        getListCards();
    }

    /**
     * Ignored unless the confirm view shows; the event's booking replaces the current one.
     */
    public void onEvent(FareEstimateEvent event) {
        if (mLlConfirmView.isShown()) {
            setBooking(event.booking);
            mLlConfirmView.bindEstimateFare(getBooking());
        }
    }

    public void onEvent(RefreshPaymentCardListEvent event) {
        getListCards();
    }

    /**
     * Fills both drop-off displays, stores it on the booking, leaves search and detects its unit
     * code with the drop-off flag.
     */
    public void onEvent(PickDropOffLocationEvent event) {
        if (event.destination != null) {
            FullAddress fullAddress = event.destination;
            mDropoffLocationView.setContent(fullAddress.toString());
            mTextDropOffLocation.setText(fullAddress.toString());
            mBooking.mDropOffLocation = fullAddress;

            leaveSearchingMode();
            LatLng latLng = new LatLng(fullAddress.getLat(), fullAddress.getLng());
            getUnitCode(latLng, false);
        }
    }


    /**
     * Unsigned users get the fare estimate queued for after login and the sign-up form; others get
     * the estimate at once.
     */
    private void checkSignupAndGetFareEstimate() {
        if (!isSignedUp()) {
            removePendingAction(new LoginAction(LoginAction.SETTING_CODE));
            removePendingAction(new LoginAction(LoginAction.ADD_HOME));
            removePendingAction(new LoginAction(LoginAction.ADD_WORK));
            addPendingAction(new LoginAction(LoginAction.FARE_ESTIMATE));
            mButtonBookingText.stopTextAnimation();
            showSignupLayout();
        } else {
            getFareEstimate();
        }

    }

    /**
     * The markers are cleared at once while the listener runs on a later layout pass, so the
     * drop-off pin it adds is not wiped; the listener stays until the confirm view has a height,
     * so the zoom uses the map's laid-out size.
     */
    private void zoomToBound() {
        ViewTreeObserver obs = mMapView.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mLlConfirmView.getHeight() != 0) {
                    obs.removeOnGlobalLayoutListener(this);
                }

                if (hasDropOffLocation(mBooking)) {
                    addDestinationMarker();
                    FullAddress dropoffLocation = mBooking.mDropOffLocation;
                    double pickupLat = mBooking.mPickupLocation.getLat();
                    double pickupLng = mBooking.mPickupLocation.getLng();
                    double destinationLat = dropoffLocation.getLat();
                    double destinationLng = dropoffLocation.getLng();
                    float[] distance = new float[1];

                    Location.distanceBetween(pickupLat, pickupLng, destinationLat, destinationLng, distance);

                    zoomToBoundWithMapSize(pickupLat, pickupLng, destinationLat, destinationLng,
                            mMapView.getWidth(), mMapView.getHeight());
                }
            }
        });

        stopGetNearbyTaxi = true;
        clearAllMarker();

    }

    /**
     * Switches to the confirm layout, hides the centre pin and the active-booking bar, stops the
     * nearby-taxi poll and clears its markers before placing the pickup pin; the route zoom waits
     * for layout and only runs when estimation is shown and a drop-off exists.
     */
    private void showConfirmView(boolean showEstimation) {
        mNavIcon.setImageResource(R.drawable.ic_back);
        mLlBottomFragmentBooking.setVisibility(View.INVISIBLE);
        mLlConfirmView.bindData(getBooking());
        mLlConfirmView.setOnPickupTimeSelectedListener(this);
        mLlConfirmView.setVisibility(View.VISIBLE);
        mLlConfirmViewBackground.setVisibility(View.VISIBLE);
        mLlConfirmView.showEstimationField(showEstimation);
        hideSelectTaxiView();
        mPassengerMarkerWrap.setVisibility(View.GONE);


        mToolbarTitle.setText("Confirm Booking");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarLogo.setVisibility(View.GONE);
        //new view get height, get the appropriate zoom level
        ViewTreeObserver obs = mMapView.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mLlConfirmView.getHeight() != 0) {
                    obs.removeOnGlobalLayoutListener(this);
                }

                if (hasDropOffLocation(mBooking) && showEstimation) {
                    addDestinationMarker();
                    FullAddress dropoffLocation = mBooking.mDropOffLocation;
                    double pickupLat = mBooking.mPickupLocation.getLat();
                    double pickupLng = mBooking.mPickupLocation.getLng();
                    double destinationLat = dropoffLocation.getLat();
                    double destinationLng = dropoffLocation.getLng();
                    float[] distance = new float[1];

                    Location.distanceBetween(pickupLat, pickupLng, destinationLat, destinationLng, distance);

                    zoomToBoundWithMapSize(pickupLat, pickupLng, destinationLat, destinationLng,
                            mMapView.getWidth(), mMapView.getHeight());
                }


            }
        });

        stopGetNearbyTaxi = true;
        clearAllMarker();
        if (mLlActiveBooking.isShown()) {
            mLlActiveBooking.setVisibility(View.GONE);
        }

        if (AccessibilityUtils.isAccessibilityEnabled(getContext()) && showEstimation) {
            mEstInConfirmView.requestFocus();
            mEstInConfirmView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
        createPickupMarker();

    }

    /**
     * Restores the full-size map and the nearby-taxi poll, removes both pins and animates the
     * camera back to the pickup; the active-booking bar returns only if the last fetch found
     * bookings.
     */
    private void hideConfirmView(boolean resetNavIcon) {
        mMapView.onResume();
        mMapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stopGetNearbyTaxi = false;

        restartRecentAndFavouriteDropOff();
        removePickUpMarker();
        removeDestinationMarker();

        if (resetNavIcon) {
            mNavIcon.setImageResource(R.drawable.ic_list);
        }
        mPassengerMarkerWrap.setVisibility(View.VISIBLE);
        // The bottom booking panel comes back only if the pick-location notice is gone.
        if (mNoticePickLocation.getVisibility() == View.GONE) {
            mLlBottomFragmentBooking.setVisibility(View.VISIBLE);
        }

        hideSelectTaxiView();
        mLlConfirmView.setVisibility(View.GONE);
        mLlConfirmViewBackground.setVisibility(View.GONE);
        mLlActiveBooking.setVisibility(activeBookingList != null && !activeBookingList.isEmpty() ? View.VISIBLE : View.GONE);

        // Move camera to pickup location
        FullAddress pickupLocation = getBooking().mPickupLocation;
        if (pickupLocation != null && pickupLocation.getLat() != null && pickupLocation.getLng() != null) {
            moveCameraToLocation(new LatLng(pickupLocation.getLat(), pickupLocation.getLng()), true, true);

        }

        mToolbarTitle.setVisibility(View.GONE);
        mToolbarLogo.setVisibility(View.VISIBLE);
    }

    private boolean isConfirmScreenShown() {
        return mLlConfirmView.isShown();
    }

    @OnClick(R.id.ll_feedback)
    void onClickFeedbackLayout() {
        if (!isFeedbackShow()) {
            showFeedbackContentLayout();
        }
    }

    private void showFeedbackLayout() {
        mTvFeedbackContent.setText(R.string.text_feedback_content_2);
        mLlFeedback.setVisibility(View.VISIBLE);
        hideFeedbackLayoutHandler.postDelayed(hideFeedbackLayout, HIDE_FEEDBACK_TIME);
    }

    /**
     * The drawer counts as open when it has been moved off its resting position.
     */
    private boolean isFeedbackShow() {
        return mLlFeedback.getTranslationY() != 0;
    }

    /**
     * The banner slides up by its own y to the top, then the content slides down into view, each
     * in 500 ms; the auto-hide is cancelled and the window resizes for the keyboard while open.
     */
    private void showFeedbackContentLayout() {
        if (getActivity() == null)
            return;

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mLlFeedbackContainer.setVisibility(View.VISIBLE);
        mTvFeedbackContent.setText(R.string.text_feedback_content_1);
        hideFeedbackLayoutHandler.removeCallbacks(hideFeedbackLayout);

        mLlFeedback.setTranslationY(0f);
        mIvFeedbackArrow.setVisibility(View.GONE);
        mViewCloseFeedback.setVisibility(View.VISIBLE);

        ObjectAnimator rlFeedbackContainerAnim = ObjectAnimator.ofFloat(mLlFeedback, "translationY", -mLlFeedback.getY());
        rlFeedbackContainerAnim.setDuration(FEEDBACK_ANIMATION_TIME);

        ObjectAnimator llFeedbackContentAnim = ObjectAnimator.ofFloat(mLlFeedbackContent, "translationY", 0f);
        llFeedbackContentAnim.setDuration(FEEDBACK_ANIMATION_TIME);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(rlFeedbackContainerAnim, llFeedbackContentAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLlFeedbackTrick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Plays the open animation backwards, content up and then banner down, and restarts the
     * ten-minute auto-hide.
     */
    private void hideFeedbackLayout() {
        mTvFeedbackContent.setText(R.string.text_feedback_content_2);
        hideFeedbackLayoutHandler.postDelayed(hideFeedbackLayout, HIDE_FEEDBACK_TIME);
        mLlFeedbackTrick.setVisibility(View.GONE);
        mIvFeedbackArrow.setVisibility(View.VISIBLE);
        mViewCloseFeedback.setVisibility(View.GONE);
        mLlFeedbackContent.clear();

        ObjectAnimator llFeedbackContentAnim = ObjectAnimator.ofFloat(mLlFeedbackContent, "translationY", -mLlFeedbackContent.getHeight());
        llFeedbackContentAnim.setDuration(FEEDBACK_ANIMATION_TIME);

        ObjectAnimator rlFeedbackContainerAnim = ObjectAnimator.ofFloat(mLlFeedback, "translationY", 0f);
        rlFeedbackContainerAnim.setDuration(FEEDBACK_ANIMATION_TIME);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(llFeedbackContentAnim, rlFeedbackContainerAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLlFeedbackContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Closes everything at once without animation, restores panning and clears the stored
     * cancelled-booking id; the content is moved back up only if it was fully shown.
     */
    private void disappearsFeedbackLayout() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AppDatas.clearCancelBookingId();
        mLlFeedbackTrick.setVisibility(View.GONE);
        mLlFeedback.setVisibility(View.GONE);
        mIvFeedbackArrow.setVisibility(View.VISIBLE);
        mLlFeedbackContainer.setVisibility(View.INVISIBLE);
        mViewCloseFeedback.setVisibility(View.GONE);
        mLlFeedback.setTranslationY(0f);
        if (mLlFeedbackContent.getTranslationY() == 0f)
            mLlFeedbackContent.setTranslationY(-realFeedbackContentHeight);
    }

    /**
     * A radio id of −1 means no preset reason, so only the free text is sent; the booking id comes
     * from the stored cancelled booking.
     */
    private void sendFeedback(int rbId, String content) {
        DialogUtils.showProgress(getMainActivity());
        SendFeedbackRequest sendFeedbackRequest = new SendFeedbackRequest();
        sendFeedbackRequest.setAccessToken(getUser().accessToken);
        sendFeedbackRequest.setPassengerId(getUser().id);
        sendFeedbackRequest.setBookingId(AppDatas.currentCancelBookingId);
        if (rbId != -1) {
            sendFeedbackRequest.setFeedbackId(rbId);
        }
        sendFeedbackRequest.setOtherContent(content);
        getSpiceManager().execute(sendFeedbackRequest, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                DialogUtils.hideProgress();
                if (!isAdded()) {
                    return;
                }
                DialogUtils.showNotice(getActivity(), spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                DialogUtils.hideProgress();
                if (!response.hasError()) {
                    DialogUtils.showNotice(getMainActivity(), R.string.feedback_thankyou_title, R.string.feedback_thankyou_content);
                    disappearsFeedbackLayout();
                } else {
                    response.error.handleError(getActivity());
                }
            }
        });
    }

    /**
     * Options are cached in AppDatas, so the server is asked only while the cache is empty; a null
     * list becomes empty.
     */
    private void loadSettingsFeedbackList() {
        if (getUser() == null) {
            return;
        }
        if (AppDatas.feedbackDataList.isEmpty()) {
            SettingsFeedbackListRequest settingsFeedbackListRequest = new SettingsFeedbackListRequest();
            settingsFeedbackListRequest.setAccessToken(getUser().accessToken);
            getSpiceManager().execute(settingsFeedbackListRequest, new RequestListener<SettingsFeedbackListResponse>() {
                @Override
                public void onRequestSuccess(SettingsFeedbackListResponse settingsFeedbackListResponse) {
                    if (!settingsFeedbackListResponse.hasError()) {
                        AppDatas.feedbackDataList = settingsFeedbackListResponse.responseData != null ? settingsFeedbackListResponse.responseData : new ArrayList<>();
                        initFeedbackContentView();
                    }
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {

                }
            });
        } else {
            initFeedbackContentView();
        }
    }

    private void initFeedbackContentView() {
        mLlFeedbackContent.initViews(AppDatas.feedbackDataList);
    }

    /**
     * Asks for every dispatching, accepted or picked-up booking, statuses joined with ";", in one
     * page of Integer.MAX_VALUE items.
     */
    public void fetchAllActiveBooking() {
        if (!isSignedUp())
            addPendingAction(new LoginAction(LoginAction.CHECK_ACTIVE_BOOKING_LIST));
        else {
            StringBuilder bookingStatus = new StringBuilder()
                    .append(Constants.BookingStatus.DISPATCHING)
                    .append(";")
                    .append(Constants.BookingStatus.ACCEPTED)
                    .append(";")
                    .append(Constants.BookingStatus.PICKED_UP);

            BookingListRequest bookingListRequest = new BookingListRequest()
                    .passengerId(String.valueOf(getUser().id))
                    .bookingStatus(bookingStatus.toString())
                    .accessToken(getUser().accessToken)
                    .setPageSize(Integer.MAX_VALUE);
            bookingListRequest.setPageIndex(0);

            getSpiceManager().execute(bookingListRequest, new RequestListener<BookingListResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {

                }

                @Override
                public void onRequestSuccess(BookingListResponse bookingListResponse) {
                    if (!bookingListResponse.hasError()) {
                        activeBookingList = new ArrayList<>();
                        if (!bookingListResponse.getItems().isEmpty()) {
                            long currentTime = System.currentTimeMillis();
                            for (Booking booking : bookingListResponse.getItems()) {
                                long pickupTime = booking.getPassengerPickupTime() != null ? booking.getPassengerPickupTime() : booking.getPickupTime();
                                // keep upcoming bookings and those picked up less than 3 hours ago
                                if (pickupTime >= currentTime || (pickupTime < currentTime
                                        && currentTime - pickupTime < 3 * 60 * 60 * 1000)) {
                                    activeBookingList.add(booking);
                                }
                            }
                        }
                        if (activeBookingList == null || activeBookingList.isEmpty()) {
                            mLlActiveBooking.setVisibility(View.GONE);
                        } else {
                            String bookingContent = null;
                            if (activeBookingList.size() == 1)
                                bookingContent = "you have %s active booking";
                            else
                                bookingContent = "you have %s active bookings";

                            // The bar's text updates even over the confirm view but it only
                            // becomes visible when that view is hidden; one booking gives "you
                            // have 1 active booking".
                            if (!mLlConfirmView.isShown()) {
                                mLlActiveBooking.setVisibility(View.VISIBLE);
                            }
                            mTvActiveBooking.setText(String.format(bookingContent, activeBookingList.size()));
                        }
                    }
                }
            });
        }
    }

    /**
     * A single booking opens the processing screen while its status is below ACCEPTED and tracking
     * otherwise; more than one opens the schedule.
     */
    @OnClick(R.id.ll_active_booking)
    void onClickActiveBookingLayout() {
        if (activeBookingList.size() == 1) {
            Booking booking = activeBookingList.get(0);
            if (booking.getStatus().intValue() < Constants.BookingStatus.ACCEPTED) {
                getNavigationManager().gotoBookingProcessing(booking, false);
            } else {
                getNavigationManager().gotoTaxiOnItWay(booking, 2);
            }
        } else {
            getNavigationManager().gotoBookingSchedule();
        }
    }

    @Override
    protected void onSearchAddress() {
        disappearsFeedbackLayout();
    }

    /**
     * The receiver object is created once and reused; it is registered for the GCM action with
     * priority 1000, not exported, and unregistered in onPause.
     */
    private void registerDriverMessageReceiver() {
        if (mMessageReceiver == null) {
            mMessageReceiver = new DriverMessageReceiver();
        }

        IntentFilter intentFilter = new IntentFilter("io.fruitful.aussiecabs.passenger.GCM");
        intentFilter.setPriority(1000);
        ContextCompat.registerReceiver(getActivity(), mMessageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterDriverMessageReceiver() {
        if (mMessageReceiver == null) {
            return;
        }
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    /**
     * Stores the driver list as JSON under "favourite_drivers".
     */
    private void getDriverData() {
        if (!isSignedUp()) {
            addPendingAction(new LoginAction(LoginAction.GET_DRIVER_DATA));
            return;
        } else {
            User user = getUser();
            DriverListRequest driverListRequest = new DriverListRequest(user.id, user.accessToken);
            getSpiceManager().execute(driverListRequest, new RequestListener<DriverListResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    HLog.d("Driver list error : ", spiceException.getMessage());
                }

                @Override
                public void onRequestSuccess(DriverListResponse driverListResponse) {
                    if (driverListResponse.responseData == null || driverListResponse.hasError()) {
                        return;
                    }
                    List<Driver> driverList = driverListResponse.responseData;

                    saveDriverId(driverList);

                }
            });
        }
    }

    /**
     * An empty or null list clears the stored value.
     */
    private void saveDriverId(List<Driver> driverList) {
        if (CollectionUtils.isEmpty(driverList)) {
            PrefsUtils.setString(getContext(), "favourite_drivers", null);
        } else {
            Gson gson = new Gson();
            PrefsUtils.setString(getContext(), "favourite_drivers", gson.toJson(driverList));
        }
    }

    /**
     * Also reached from the Timer's background thread. Returns early when both coordinates are
     * null, while the confirm view shows, or when the pickup or its unit code is missing.
     */
    private void getNearByTaxis(Double lat, Double lng) {
        if (!isAdded()) {
            return;
        }

        if (lat == null && lng == null) {
            return;
        }
        if (stopGetNearbyTaxi) {
            return;
        }
        Booking booking = getBooking();
        if (booking.mPickupLocation == null) {
            return;
        }

        Integer unitCode = booking.mPickupLocation.getUnitCode();
        if (unitCode == null) {
            return;
        }

        TaxiNearByRequest request = new TaxiNearByRequest(getContext(), getBooking().getTaxiType(), lat, lng, unitCode);
        getSpiceManager().execute(request, new RequestListener<TaxiNearByResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                HLog.d(">>> get nearby taxis failed!!!");
            }

            @Override
            public void onRequestSuccess(TaxiNearByResponse taxiNearByResponse) {
                if (!isAdded()) {
                    return;
                }

                if (taxiNearByResponse.hasError()) {
                    taxiNearByResponse.handleErrorOccur(getContext());
                    return;
                }
                drawNearByTaxi(taxiNearByResponse.getTaxiNearByResponseData());
            }
        });
    }

    /**
     * An empty list or one equal to the last drawn list changes nothing. At most the first 20
     * taxis are drawn, each as a rotated copy of the type's icon; known ids are moved, new ids are
     * added, and ids no longer present are removed before the list becomes the new history.
     */
    private void drawNearByTaxi(ArrayList<TaxiLocation> list) {
        if (list.isEmpty()) {
            return;
        }

        if (isEqualCollection(taxiLocationHistoryList, list)) {
            // list response and history has the same object list
            return;
        }

        int count = list.size() > 20 ? 20 : list.size();
        @DrawableRes int taxiIcon = getTaxiIcon();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), taxiIcon);
        float angle;
        for (int i = 0; i < count; i++) {
            TaxiLocation taxiLocation = list.get(i);
            if (taxiLocation != null) {
                // A fresh random heading between 0 and 360 degrees, kept only for taxis with no
                // usable bearing or earlier angle.
                angle = new Random().nextFloat() * 360;
                if (!taxiLocationHistoryList.isEmpty()) {
                    boolean checkContain = false;
                    for (TaxiLocation t : taxiLocationHistoryList) {
                        if (t.getId().compareTo(taxiLocation.getId()) == 0) {
                            LatLng last = new LatLng(taxiLocation.getLat(), taxiLocation.getLng());
                            LatLng old = new LatLng(t.getLat(), t.getLng());
                            // A taxi that moved faces from its old point to its new one; a taxi
                            // that did not move gives 0 and keeps its earlier angle, or the random
                            // one if it had none.
                            float bearing = (float) bearingBetweenLocations(old, last);
                            if (bearing != 0) {
                                angle = bearing;
                                taxiLocation.setAngle(angle);
                            } else if (t.getAngle() != 0) {
                                angle = t.getAngle();
                                taxiLocation.setAngle(angle);
                            } else {
                                taxiLocation.setAngle(angle);
                            }
                            updateMarker(taxiLocation.getId(), taxiLocation.getLat(), taxiLocation.getLng(), rotateBitmap(bitmap, angle));
                            checkContain = true;
                            break;
                        }
                    }

                    if (!checkContain) {
                        addMarkerToMap(taxiLocation.getLat(), taxiLocation.getLng(), rotateBitmap(bitmap, angle), null, null, taxiLocation.getId());
                    }

                } else {
                    addMarkerToMap(taxiLocation.getLat(), taxiLocation.getLng(), rotateBitmap(bitmap, angle), null, null, taxiLocation.getId());
                }
            }
        }

        removeFarAwayTaxi(list);

        taxiLocationHistoryList = new ArrayList<>(list);
    }

    /**
     * Maxi bookings show a van; all other types and a null booking show the taxi icon.
     */
    private @DrawableRes
    int getTaxiIcon() {
        Booking booking = getBooking();
        if (booking == null) {
            return R.drawable.ic_taxi_black;
        }

        if (booking.getTaxiType() == PassengerTaxiType.MAXI) {
            return R.drawable.ic_van_yellow;
        }

        return R.drawable.ic_taxi_black;
    }

    private void intervalGetNearByTaxi() {
        mNearbyTaxiTimer = new Timer();
        // Every 15 s after a 10 s delay; the timer is cancelled in onDestroyView.
        mNearbyTaxiTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                FullAddress address = getBooking().mPickupLocation;
                if (address == null) {
                    return;
                }
                getNearByTaxis(address.getLat(), address.getLng());
            }
        }, 10000, 15000);
    }

    /**
     * Rotates about the origin with filtering; the new bitmap is the bounding box of the rotated
     * image, so a 40×20 icon turned 90° becomes 20×40.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees clockwise from
     * north; due north gives 0, due east along the equator gives 90, and identical points give 0.
     */
    private double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // Maps atan2's −180..180 range into 0..360, for example −90 becomes 270.
        brng = (brng + 360) % 360;

        return brng;
    }

    /**
     * Two empty lists are equal and one empty list is not; otherwise items are compared in order
     * by position with equals.
     */
    private boolean isEqualCollection(Collection<?> ts1, Collection<?> ts2) {
        if (ts1.isEmpty() || ts2.isEmpty()) {
            return ts1.isEmpty() && ts2.isEmpty();
        }

        Iterator<?> iterator1 = ts1.iterator();
        for (Object o2 : ts2) {
            if (iterator1.hasNext()) {
                Object o1 = iterator1.next();
                //two taxi location is different if they are corresponding objects are different
                if (!o2.equals(o1)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Ids drawn last time but absent from the new list are removed, for example history 1, 2, 3
     * with a response of 2, 3, 4 removes marker 1.
     */
    private void removeFarAwayTaxi(List<TaxiLocation> ts) {

        if (taxiLocationHistoryList.isEmpty() && ts.isEmpty()) {
            return;
        }

        List<Integer> greenTaxiIds = new ArrayList<>();

        for (TaxiLocation h : taxiLocationHistoryList) {
            if (isContain(ts, h.getId())) {
                continue;
            }
            greenTaxiIds.add(h.getId());
        }

        removeMarker(greenTaxiIds);

    }

    private boolean isContain(List<TaxiLocation> ts, int id) {
        if (ts.isEmpty()) {
            return false;
        }
        for (TaxiLocation t : ts) {
            if (t.getId().equals(id)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Zooms to include the point with the drop-off, or the pickup if there is none, padded by 20%
     * and 30% of the distance between them, so 1000 m gives 200 and 300.
     */
    private void zoomToBoundLocation(double latitude, double longitude) {

        double pickupLat = mBooking.mPickupLocation.getLat();
        double pickupLng = mBooking.mPickupLocation.getLng();

        if (hasDropOffLocation(mBooking)) {
            pickupLat = mBooking.mDropOffLocation.getLat();
            pickupLng = mBooking.mDropOffLocation.getLng();
        }

        float[] distance = new float[1];

        Location.distanceBetween(pickupLat, pickupLng, latitude, longitude, distance);

        zoomToBound(pickupLat, pickupLng, latitude, longitude, true, 2 * distance[0] / 10, 3 * distance[0] / 10);

    }

    /**
     * The chosen image fades in over 2 s, then the whole splash fades out over 1 s and is removed.
     */
    private void startSplashAnimation() {
        int unitCode = getContext().getResources().getInteger(R.integer.app_unit_code);

        if (unitCode == Constants.UNIT_CODE_GEELONG) {
            mBg.setVisibility(View.GONE);
            mGeelongSplash.setVisibility(View.VISIBLE);
        } else {
            mBg.setVisibility(View.VISIBLE);
            mGeelongSplash.setVisibility(View.GONE);
        }
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(2000);
        fadeIn.setInterpolator(new AccelerateInterpolator());

        final Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1000);
        fadeOut.setInterpolator(new AccelerateInterpolator());

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mRlSplash.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlSplash.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBg.startAnimation(fadeIn);
    }

    /**
     * Does nothing without a drop-off; the pin carries the address text as its title.
     */
    private void addDestinationMarker() {
        FullAddress dropoffLocation = getBooking().mDropOffLocation;
        if (dropoffLocation == null) {
            return;
        }
        @DrawableRes int drawableId = R.drawable.ic_marker_dropoff;
        Resources r = getResources();
        int[] imageSize = ImageUtils.getImageSize(r, drawableId);
        Float yOffset = Float.valueOf(DimensionCalculator.getInstance().getScreenWidth() / 9);
        float anchor = Float.valueOf(imageSize[1]);
        addMarkerToMap(dropoffLocation.getLat(),
                dropoffLocation.getLng(),
                drawableId,
                dropoffLocation.toFullAddress(),
                null, DROP_OFF_MARKER_ID);
    }

    /**
     * Expects a pickup location; the pin uses the passenger marker image and the address text.
     */
    private void createPickupMarker() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_passenger_marker);
        FullAddress pickupLocation = mBooking.mPickupLocation;
        Marker pickupPos = addMarkerToMap(pickupLocation.getLat(),
                pickupLocation.getLng(),
                bitmap,
                pickupLocation.toFullAddress(),
                null, PICK_UP_MARKER_ID);
    }

    private void removeDestinationMarker() {
        List<Integer> markerIds = new ArrayList<>(Arrays.asList(DROP_OFF_MARKER_ID));
        removeMarker(markerIds);
    }

    private void removePickUpMarker() {
        List<Integer> markerIds = new ArrayList<>(Arrays.asList(PICK_UP_MARKER_ID));
        removeMarker(markerIds);
    }

    /**
     * Clears the active-booking list and hides the bar and the feedback banner.
     */
    public void onEvent(DeleteAccountEvent deleteAccountEvent) {
        activeBookingList.clear();
        mLlActiveBooking.setVisibility(View.GONE);
        mLlFeedback.setVisibility(View.GONE);
    }

    public void onEvent(RefreshBookingListEvent refreshBookingListEvent) {
        fetchAllActiveBooking();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }

    }

    /**
     * The token from verification completes the user; it is stored on the activity and persisted,
     * and LoginEvent runs the actions that waited for the sign-up.
     */
    private void verifyActivationCodeSuccess(String token) {
        mUser.accessToken = token;
        getMainActivity().setUser(mUser);
        AppUtils.saveUser(getActivity(), mUser);
        mLayoutSignupCode.setVisibility(View.GONE);
        mNavIcon.setImageResource(R.drawable.ic_list);
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * A null message only re-enables the button, used when the response has already shown its own
     * error.
     */
    private void verifyActivationCodeFailure(String message) {
        if (message != null) {
            DialogUtils.showNotice(getActivity(), message);
        }
        mButtonVerifyCode.setEnabled(true);
    }

    /**
     * Disables verify when a change starts at 0 and inserts nothing, as when the whole field is
     * deleted: clearing "1234" disables it, while typing the first digit or deleting the last
     * digit of "12" enables it.
     */
    @OnTextChanged(value = R.id.text_code_activation,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        if (start == 0 && count == 0) {
            mButtonVerifyCode.setEnabled(false);
        } else {
            mButtonVerifyCode.setEnabled(true);
        }
    }

    @OnFocusChange(R.id.text_code_activation)
    void onFocusChange(boolean focus) {
        // The field switches to numeric input when it loses focus.
        if (!focus)
            mTextVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Sends the pending user's mobile with the code and disables the button until mVerifyListener
     * answers.
     */
    @OnClick(R.id.button_verify_code)
    void verifyAccount() {
        Utils.hideKeyBoard(getActivity());
        String code = mTextVerifyCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            DialogUtils.showNotice(getActivity(), R.string.activation_code_not_empty);
        } else {
            VerifyUserRequest verifyUserRequest = new VerifyUserRequest()
                    .addParam("mobileNumber", mUser.mobileNumber)
                    .addParam("verificationCode", code);

            getSpiceManager().execute(verifyUserRequest, mVerifyListener);
            mButtonVerifyCode.setEnabled(false);
        }
    }

    private void buttonControl(boolean enable) {
    }

    private void showTooltip() {
    }

    /**
     * Speaks its text through TextToSpeechManager and then sends a hover event to the pickup box,
     * skipping both once the fragment is detached.
     */
    class AccessibilityRunnable implements Runnable {
        private String text;


        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            TextToSpeechManager.getInstance().speak(text);
            mPickupLocationView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }


    /**
     * Maps a city setting to its unit code; the automatic setting, Melbourne and any unlisted
     * value all give the Melbourne code.
     */
    public int getCurrentCityUnitCode(int currentPerferredCity) {
        int currentCity = Constants.UNIT_CODE_MELBOURNE;
        switch (currentPerferredCity) {
            case Constants.City.SYDNEY:
                currentCity = Constants.UNIT_CODE_SYDNEY;
                break;
            case Constants.City.GEELONG:
                currentCity = Constants.UNIT_CODE_GEELONG;
                break;
            case Constants.City.WEST_SUBURBAN:
                currentCity = Constants.UNIT_CODE_WEST_SUBURBAN;
                break;
            case Constants.City.FRANKSTON:
                currentCity = Constants.UNIT_CODE_FRANK_STON;
                break;
            case Constants.City.BENDIGO:
                currentCity = Constants.UNIT_CODE_BENDIGO;
                break;
            case Constants.City.BALLARAT:
                currentCity = Constants.UNIT_CODE_BALLARAT;
                break;
        }
        return currentCity;
    }

    @Override
    protected int getNumUpdate() {
        return Integer.MAX_VALUE;
    }

    /**
     * A booking-status notification reloads the active bookings while the user is signed up;
     * notifications without a type are ignored.
     */
    class DriverMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final NotificationPassengerExtra extra =
                    (NotificationPassengerExtra) NotificationHelper.getNotificationExtraFromLocalIntent(intent);
            String notificationType = extra.getType();
            if (notificationType == null) {
                return;
            }

            if (NotificationHelper.isBookingStatusChanged(notificationType) && isSignedUp()) {
                fetchAllActiveBooking();
            }
        }
    }

    /**
     * Handles the geocode started for state detection; the constructor flag says whether the
     * result belongs to the pickup or the drop-off.
     */
    class ReverseGeocodeListener implements RequestListener<FullAddress> {

        Boolean pickUpLocation;

        public ReverseGeocodeListener(Boolean pickUpLocation) {
            this.pickUpLocation = pickUpLocation;
        }

        @Override
        public void onRequestSuccess(FullAddress fullAddress) {
            if (!isAdded()) {
                return;
            }

            if (fullAddress != null && !TextUtils.isEmpty(fullAddress.getState())) {
                String currentState = fullAddress.getState();
                String currentSuburb = fullAddress.getSuburbName();
                Context context = getContext();
                fullAddress.toFullString();

                // Starting code, kept for NSW and VIC addresses matching no list; other states
                // leave the booking and saved state untouched.
                int defaultUnitCode = 1;
                if ("NSW".equalsIgnoreCase(currentState) || "VIC".equalsIgnoreCase(currentState)) {
                    // Save state and suburb
                    AppUtils.saveCurrentSuburb(context, currentSuburb);
                    AppUtils.saveCurrentState(context, fullAddress.getState());

                    switch (currentState) {
                        case "VIC":
                            // Each check matches the suburb case-insensitively against a list from
                            // suburbMap, and some also match the postcode against a SuburbHelper
                            // postcode list; the first check that holds decides the code.
                            List<String> geelongSuburbList = suburbMap.get(3);
                            List<String> bendigoSuburbList = suburbMap.get(4);
                            List<String> warragulSuburbList = suburbMap.get(5);
                            List<String> ballaratSuburbList = suburbMap.get(6);
                            List<String> belliatSuburbList = suburbMap.get(7);
                            boolean isInGeelong = SuburbHelper.containIgnoreCase(geelongSuburbList, currentSuburb) || SuburbHelper.containIgnoreCase(SuburbHelper.GeelongPostcode, fullAddress.getPostCode());
                            boolean isInBendigo = SuburbHelper.containIgnoreCase(bendigoSuburbList, currentSuburb);
                            boolean isInWarragul = SuburbHelper.containIgnoreCase(warragulSuburbList, currentSuburb);
                            boolean isInBallarat = SuburbHelper.containIgnoreCase(ballaratSuburbList, currentSuburb) || SuburbHelper.containIgnoreCase(SuburbHelper.BendigoPostcode, fullAddress.getPostCode());
                            boolean isInBeliat = SuburbHelper.containIgnoreCase(belliatSuburbList, currentSuburb) || SuburbHelper.containIgnoreCase(SuburbHelper.BallaratPostcode, fullAddress.getPostCode());


                            if (isInGeelong) {
                                defaultUnitCode = 2;
                            } else {
                                if (isInBendigo) {
                                    defaultUnitCode = 3;
                                } else if (isInWarragul) {
                                    defaultUnitCode = 4;
                                } else if (isInBallarat) {
                                    defaultUnitCode = 5;
                                } else if(isInBeliat) {
                                    defaultUnitCode = 11;
                                } else {
                                    defaultUnitCode = 1;
                                }
                            }

                            break;
                        case "NSW":
                            defaultUnitCode = 6;
                            break;
                    }
                    Booking booking = getBooking();
                    // When the flag is false, or true with no pickup, the code goes to the
                    // drop-off if there is one.
                    if (pickUpLocation && booking.mPickupLocation != null) {
                        booking.mPickupLocation.setUnitCode(defaultUnitCode);
                    } else if (booking.mDropOffLocation != null) {
                        booking.mDropOffLocation.setUnitCode(defaultUnitCode);
                    }

                    // The detected code is saved whatever the city setting, but only an automatic
                    // setting with a pickup result reloads places and posts UpdateCityEvent.
                    settingCity = AppUtils.getSettingCity(getContext());
                    AppUtils.saveUnitCode(getContext(), defaultUnitCode);
                    // restart map city, if user has not change city manual and current location change
                    if (settingCity == Constants.City.AUTOMATIC && pickUpLocation) {
                        restartPOIList();
                        EventBus.getDefault().post(new UpdateCityEvent());
                    }
                }
            }

        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mIsStateDetected = false;
        }
    }
}
