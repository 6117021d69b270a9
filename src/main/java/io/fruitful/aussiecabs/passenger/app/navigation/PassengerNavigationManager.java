/*
 * Handles fragment navigation for the passenger app. Each goto method builds a fragment through
 * its newInstance factory and passes it to the inherited openItem, along with a numeric screen id,
 * two boolean flags and, for most screens, enter and exit animations. Every goto method first does
 * nothing if there is no activity or the activity reports its state saved, so such requests are
 * dropped without error rather than queued. The main view, the intro, and one booking state of the
 * taxi-on-its-way screen call backToRoot before opening. restartApp is a separate static helper
 * that schedules MainActivity with the alarm service and then ends the process.
 */
package io.fruitful.aussiecabs.passenger.app.navigation;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.app.activity.BaseActivity;
import io.fruitful.aussiecabs.app.navigationmanager.NavigationManager;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.model.PaymentCardData;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.fragment.ActivationCodeFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.AddBookingInfoFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.AddPaymentMethodFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingProcessingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingScheduleFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.DriverListFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.EditUserFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.FirstTimeIntroFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.OurNetworkFleets;
import io.fruitful.aussiecabs.passenger.ui.fragment.PastBookingDetailsFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.PaymentOptionsFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.PickDestinationFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SelectAddressFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SelectTaxiTypeFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SettingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.ShareAppFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SignUpFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SuggestAddressFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.TaxiOnItWayFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.TermAndConditionFragment;

import net.jmango.geelongtaxi.R;

/**
 * Navigation manager for Passenger app
 */
public class PassengerNavigationManager extends NavigationManager {

    /**
     * Fragments open in the container R.id.content, which comes from the app's own R class, while
     * the animation ids below come from the io.fruitful.aussiecabs R class.
     */
    public PassengerNavigationManager(BaseActivity activity) {
        super(activity, R.id.content);
    }

    /**
     * Screen ids passed as the first argument to openItem. One id can serve more than one
     * fragment, as it does for the three payment-related methods below.
     */
    public static final int
            FRAGMENT_BOOKING = 0,
            FRAGMENT_PICKUP = 1,
            FRAGMENT_SIGNUP = 2,
            FRAGMENT_TAXI_TYPE = 3,
            FRAGMENT_BOOKING_SCHEDULE = 4,
            FRAGMENT_SHARE_APP = 5,
            FRAGMENT_ACTIVATION = 6,
            FRAGMENT_PAST_BOOKING_DETAILS = 7,
            FRAGMENT_BOOKING_PROCESSING = 8,
            FRAGMENT_BOOKING_DROPOFF = 9,
            FRAGMENT_SETTING = 10,
            FRAGMENT_PROFILE = 11,
            FRAGMENT_EDIT_PROFILE = 12,
            FRAGMENT_TAXI_ON_ITS_WAY = 13,
            FRAGMENT_FIRST_TIME_INTRO = 14,
            FRAGMENT_CHANGE_CITY = 15,
            FRAGMENT_SELECT_ADDRESS = 16,
            FRAGMENT_PAYMENT_OPTIONS = 17,
            FRAGMENT_ADD_PAYMENT_METHOD = 18,
            FRAGMENT_TERM_AND_CONDITION = 19,
            FRAGMENT_PICK_DESTINATION = 20,
            FRAGMENT_DRIVER_LIST = 21,
            FRAGMENT_ADD_BOOKING_INFO = 22;

    /**
     * Shares the value 0 with FRAGMENT_BOOKING, so both names give the same screen id.
     */
    public static final int FRAGMENT_MAIN = 0;

    /**
     * Display main booking view
     */
    public void gotoMainBookingView() {
        BaseActivity activity = getActivity();
        // Guard shared by every goto method. With no activity, or once the activity reports its
        // state saved, nothing happens, so callers cannot assume the screen opened.
        if (activity != null && !activity.isStateSaved()) {
            // backToRoot runs first, so the main view opens on the root stack and not on top of
            // open screens. This method and gotoFirstTimeIntro are the only two that pass true for
            // both flags, and neither passes animations.
            backToRoot();
            openItem(FRAGMENT_MAIN, MainFragment.newInstance(), true, true);
        }
    }

    /**
     * Display first time intro view
     */
    public void gotoFirstTimeIntro() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Uses the same reset-then-open steps as gotoMainBookingView, so the intro also starts
            // from the root.
            backToRoot();
            openItem(FRAGMENT_FIRST_TIME_INTRO, FirstTimeIntroFragment
                    .newInstance(), true, true);
        }
    }

    /**
     * Select pick up or destination for booking
     *
     * @param centerLocation center location shown on map
     */
    public void gotoPickupDestination(FullAddress centerLocation) {
        BaseActivity activity = getActivity();
        // The address and both of its coordinates must be non-null, because the coordinates are
        // unboxed into a LatLng. If any of them is null, the call does nothing and raises no
        // error.
        if (activity != null && !activity.isStateSaved() && centerLocation != null
                && centerLocation.getLat() != null && centerLocation.getLng() != null) {
            openItem(FRAGMENT_PICK_DESTINATION, PickDestinationFragment
                    .newInstance(new LatLng(centerLocation.getLat(), centerLocation.getLng())),
                    false, false, io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open view to add information for booking.
     *
     * @param booking the booking will use for addition information.
     */
    public void gotoAddBookingInfo(Booking booking) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // The booking goes to the fragment factory unchanged. Unlike the address in
            // gotoPickupDestination, it is not null-checked here.
            openItem(FRAGMENT_ADD_BOOKING_INFO, AddBookingInfoFragment.newInstance(booking), false
                    , false, io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);

        }
    }

    /**
     * Open screen to input information for create new account
     */
    public void gotoSignUp() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Sign-up follows the usual pattern for secondary screens: both flags false, with the
            // slide-in-right, slide-out-left animation pair.
            openItem(FRAGMENT_SIGNUP, SignUpFragment.newInstance(), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Select taxi type for booking
     *
     * @param bookingType type of taxi for booking
     * @param valueId     select value for each taxi type
     */
    public void gotoSelectTaxiType(int bookingType, Integer valueId) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Slides in and out at the bottom edge instead of using the right/left pair. valueId
            // is a boxed Integer and is passed on as is, even when it is null.
            openItem(FRAGMENT_TAXI_TYPE, SelectTaxiTypeFragment.newInstance(bookingType,
                            valueId), false, false, io.fruitful.aussiecabs.R.anim.slide_in_bottom,
                    io.fruitful.aussiecabs.R.anim.slide_out_bottom);
        }
    }

    /**
     * Open setting view of application
     */
    public void gotoSetting() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            openItem(FRAGMENT_SETTING, SettingFragment.newInstance(), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open edit profile view
     */
    public void gotoEditProfile() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            openItem(FRAGMENT_EDIT_PROFILE, EditUserFragment.newInstance(), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open change city view
     */
    public void gotoChangeCity() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // The change-city screen id opens the OurNetworkFleets fragment.
            openItem(FRAGMENT_CHANGE_CITY, OurNetworkFleets.newInstance(), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open share app view
     */
    public void gotoShareApp() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            openItem(FRAGMENT_SHARE_APP, ShareAppFragment.newInstance(), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open booking processing view.
     *
     * @param booking         entity of current booking
     * @param isRewardBooking indicate if booking is reward booking
     */
    public void gotoBookingProcessing(Booking booking, boolean isRewardBooking) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Unlike the other right-sliding screens, this passes true as the fourth argument, the
            // same value gotoTaxiOnItWay uses outside the schedule case.
            openItem(FRAGMENT_BOOKING_PROCESSING, BookingProcessingFragment.newInstance(booking,
                    isRewardBooking), false, true, io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open screen to show registered taxi to pick up customer, track position of taxi
     *
     * @param booking Booking entity
     * @param type    State of booking; 1 goes back to root first, 2 is not added to back stack
     */
    public void gotoTaxiOnItWay(Booking booking, int type) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Trace: BOOKING_PROGRESSING_FRAGMENT calls backToRoot, then takes the else branch
            // with flags false, true. BOOKING_SCHEDULE_FRAGMENT keeps the stack and uses false,
            // false. Any other value keeps the stack and uses false, true. No branch passes
            // animations.
            if (type == Constants.OpenTaxiOnItWay.BOOKING_PROGRESSING_FRAGMENT) {
                backToRoot();
            }
            if (type == Constants.OpenTaxiOnItWay.BOOKING_SCHEDULE_FRAGMENT) {
                openItem(FRAGMENT_TAXI_ON_ITS_WAY, TaxiOnItWayFragment.newInstance(booking, type),
                        false, false);
            } else {
                openItem(FRAGMENT_TAXI_ON_ITS_WAY, TaxiOnItWayFragment.newInstance(booking, type),
                        false, true);
            }
        }
    }

    /**
     * Open view to schedule booking for using taxi service
     */
    public void gotoBookingSchedule() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Enters with the top-edge slide but exits with the left slide that the right-entering
            // screens use.
            openItem(FRAGMENT_BOOKING_SCHEDULE, BookingScheduleFragment.newInstance(), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_top,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open input for activation code
     *
     * @param user user to activate
     */
    public void gotoActivationCode(User user) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Apart from the two root resets, this is the only method that passes true as the
            // third argument, and it does so without calling backToRoot first.
            openItem(FRAGMENT_ACTIVATION, ActivationCodeFragment.newInstance(user), true, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Open view to display booking details of a past booking
     *
     * @param booking Booking entity
     */
    public void gotoPastBookingDetails(Booking booking) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            openItem(FRAGMENT_PAST_BOOKING_DETAILS, PastBookingDetailsFragment.newInstance(booking),
                    false, false, io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Restart the application: schedule the main activity and exit the process.
     *
     * @param activity current activity
     */
    public static void restartApp(Activity activity) {
        // Restart sequence: build a PendingIntent for MainActivity, set an alarm to fire it about
        // 100 ms later, then end the process. The alarm has to be set before System.exit, because
        // exit never returns.
        Intent intent = new Intent(activity, MainActivity.class);
        // FLAG_CANCEL_CURRENT replaces any matching pending intent with request code 0.
        // FLAG_IMMUTABLE states that the intent cannot be modified, and Android 12 and later
        // require that mutability to be stated.
        PendingIntent mPendingIntent = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, so the alarm fires at the current time plus 100 ms. Unlike the
        // goto methods, this static helper checks no activity state first.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // After the process ends, only the pending alarm brings the app back, by launching
        // MainActivity.
        System.exit(0);
    }

    /**
     * Open payment options view
     *
     * @param isOnlyPayment passed to the payment options view
     */
    public void gotoPaymentOptions(boolean isOnlyPayment) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // Opens PaymentOptionsFragment under the FRAGMENT_ADD_PAYMENT_METHOD id, not
            // FRAGMENT_PAYMENT_OPTIONS. gotoSuggestAddress and gotoAddPaymentMethod pass that same
            // id.
            openItem(FRAGMENT_ADD_PAYMENT_METHOD, PaymentOptionsFragment
                            .newInstance(isOnlyPayment), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Opens SuggestAddressFragment, passing the boolean to its factory, with the same screen id,
     * flags and animations as gotoPaymentOptions.
     */
    public void gotoSuggestAddress(boolean isOnlyPayment) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            openItem(FRAGMENT_ADD_PAYMENT_METHOD, SuggestAddressFragment
                            .newInstance(isOnlyPayment), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Add a new card or update current card.
     *
     * @param card           CardData need to update
     * @param update         whether an existing card is edited
     * @param isDefaultPMURL whether this is the default payment card
     */
    public void gotoAddPaymentMethod(PaymentCardData card, boolean update,
                                     boolean isDefaultPMURL) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // card, update and isDefaultPMURL go to the fragment factory in that order. Nothing is
            // checked here, so a null card is passed on as is.
            openItem(FRAGMENT_ADD_PAYMENT_METHOD, AddPaymentMethodFragment.newInstance(card, update,
                    isDefaultPMURL), false, false,
                    io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Select preferred address when creating new booking
     *
     * @param id   index of view available
     * @param type type for key button category. Go to {@link Constants} for more information
     */
    public void gotoSelectAddress(int id, Constants.UserAddressType type) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // id and type go straight to SelectAddressFragment, and their ranges are not checked
            // here.
            openItem(FRAGMENT_SELECT_ADDRESS, SelectAddressFragment.newInstance(id, type), false,
                    false, io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * @param fromSetting if fromSetting is true come from settings of application
     */
    public void gotoTermAndCondition(boolean fromSetting) {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            // fromSetting is only forwarded to the fragment; the navigation itself is the same
            // either way.
            openItem(FRAGMENT_TERM_AND_CONDITION, TermAndConditionFragment.newInstance(fromSetting),
                    false, false, io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }

    /**
     * Opens the driver list with the usual slide-in-right, slide-out-left pair and both flags
     * false, like most secondary screens.
     */
    public void gotoDriverList() {
        BaseActivity activity = getActivity();
        if (activity != null && !activity.isStateSaved()) {
            openItem(FRAGMENT_DRIVER_LIST, DriverListFragment.newInstance(), false,
                    false, io.fruitful.aussiecabs.R.anim.slide_in_right,
                    io.fruitful.aussiecabs.R.anim.slide_out_left);
        }
    }
}
