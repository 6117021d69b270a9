package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.common.Constants.UserAddressType;
import io.fruitful.aussiecabs.passenger.http.BookingRequest;
import io.fruitful.aussiecabs.passenger.http.ChangeStatusBookingRequest;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.fragment.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Every screen the navigation opens, and every layout, inflates with its classes. */
public class ScreensTest extends AppTestBase {

    /** Screens with endless animations draw frames only as the clock moves, so the looper goes idle. */
    @Before
    public void drawFramesOnlyAsTheClockMoves() {
        ShadowChoreographer.setPaused(true);
    }


    /**
     * A signed-in user with an ended booking opens each screen from the root in turn.
     */
    @Test
    public void everyScreenTheNavigationOpensInflates() throws Exception {
        User user = signIn("Sue Screens", "0400830001", "sue.screens@example.com");
        Booking booking = book(user, 1);
        // Ended, so the start screen's check for an active booking leaves the navigation to this test.
        assertFalse(call(new ChangeStatusBookingRequest(booking.getId(), 5).setAccessToken(user.accessToken)).hasError());
        MainActivity activity = startApp();
        // 100 ms of main-looper time lets the start screen settle before navigating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Touch mode, as on a phone: a screen being left does not hand focus on to its fields.
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(root, "touchModeChanged", ClassParameter.from(boolean.class, true));
        idle();
        PassengerNavigationManager nav = activity.getNavigationManager();

        // Order doesn't matter: each open goes back to the root first.
        open(nav::gotoSetting, SettingFragment.class);
        open(nav::gotoEditProfile, EditUserFragment.class);
        open(nav::gotoChangeCity, OurNetworkFleets.class);
        open(nav::gotoShareApp, ShareAppFragment.class);
        open(nav::gotoBookingSchedule, BookingScheduleFragment.class);
        open(() -> nav.gotoPaymentOptions(true), PaymentOptionsFragment.class);
        open(() -> nav.gotoAddPaymentMethod(null, false, false), AddPaymentMethodFragment.class);
        open(() -> nav.gotoSuggestAddress(true), SuggestAddressFragment.class);
        open(() -> nav.gotoSelectAddress(1, UserAddressType.HOME_TYPE), SelectAddressFragment.class);
        open(() -> nav.gotoTermAndCondition(true), TermAndConditionFragment.class);
        open(nav::gotoDriverList, DriverListFragment.class);
        open(() -> nav.gotoSelectTaxiType(1, 4), SelectTaxiTypeFragment.class);
        open(() -> nav.gotoPickupDestination(booking.mPickupLocation), PickDestinationFragment.class);
        open(() -> nav.gotoAddBookingInfo(booking), AddBookingInfoFragment.class);
        open(nav::gotoSignUp, SignUpFragment.class);
        open(() -> nav.gotoActivationCode(user), ActivationCodeFragment.class);
        open(nav::gotoFirstTimeIntro, FirstTimeIntroFragment.class);
        open(nav::gotoMainBookingView, MainFragment.class);
        open(() -> nav.gotoPastBookingDetails(booking), PastBookingDetailsFragment.class);
        // A booking still waiting for a taxi: silver service does not run in Geelong.
        Booking waiting = book(user, 3);
        open(() -> nav.gotoBookingProcessing(waiting, false), BookingProcessingFragment.class);
        Booking accepted = book(user, 1);
        open(() -> nav.gotoTaxiOnItWay(accepted, 0), TaxiOnItWayFragment.class);
    }

    /** Dialogs, rows and screens alike: each of the app's layouts inflates with the view classes it names. */
    @Test
    public void everyLayoutInflates() throws Exception {
        MainActivity activity = startApp();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory; list() gives null, and the loop throws,
        // when the test runs elsewhere.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // A layout file with no R field throws a checked exception, which is not caught
                // here and fails the test at once.
                int id = net.jmango.geelongtaxi.R.layout.class.getField(name).getInt(null);
                // Attaching to a FrameLayout parent applies the layout params the XML sets on its
                // root.
                inflater.inflate(id, new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                // Failures are collected, so one run names every layout that breaks.
                failed.add(name + ": " + e);
            }
        }
        // Comparing with an empty list prints every failure in the message.
        assertEquals(new ArrayList<String>(), failed);
    }

    /** Opens the screen from the root and stays a second on it, as a passenger would. */
    private void open(Runnable navigation, Class<? extends Fragment> screen) throws InterruptedException {
        // Each screen is opened from the root, so no screen depends on the one before.
        mController.get().getNavigationManager().backToRoot();
        navigation.run();
        // 20 × 50 ms gives 1000 ms of main-looper time; the 10 ms sleeps give about 200 ms of real
        // time for answers from other threads.
        for (int i = 0; i < 20; i++) {
            // The clock moves on (animations, posted tasks) while the server's answers come in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Fragment shown = currentFragment();
        assertEquals(screen, shown.getClass());
        // The screen's name is the failure message when its view was never created.
        assertNotNull(screen.getSimpleName(), shown.getView());
    }

    /** A booking as the server answers it, as the screens that follow a booking receive it. */
    private Booking book(User user, int taxiType) throws Exception {
        Booking booking = Booking.createDefaultBooking(2);
        booking.setTaxiType(taxiType);
        booking.mPickupLocation = postalAddress("12", "Moorabool", "Geelong", -38.1469, 144.3618);
        booking.mDropOffLocation = postalAddress("55", "Ryrie", "Geelong", -38.1486, 144.3597);
        booking.passengerId = user.id;
        BookingRequest request = new BookingRequest(mApp, booking.mPickupLocation, booking.mDropOffLocation)
                .setAccessToken(user.accessToken);
        request.addParam(booking);
        // The screens get the booking as the server returned it, with its id, not the local copy.
        return call(request).booking;
    }
}
