/*
 * Follows a booking from the app's start against the server while it waits for dispatch and while
 * the taxi comes. Each test signs a passenger in, books through the app's own BookingRequest
 * before startApp, and lets the app pick the screen the booking's status calls for. The test then
 * plays the driver or operator by changing status on the server, and moves the app's clock so its
 * polls see the change. Checks read both the screens and dialogs the app shows and the booking as
 * the server keeps it. Because frames are paused, every wait here moves the clock with waitFor
 * rather than only idling the looper.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.fruitful.aussiecabs.http.BookingDetailRequest;
import io.fruitful.aussiecabs.http.DriverProfileRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.driver.DriverProfile;
import io.fruitful.aussiecabs.passenger.http.BookingListRequest;
import io.fruitful.aussiecabs.passenger.http.BookingRequest;
import io.fruitful.aussiecabs.passenger.http.ChangeStatusBookingRequest;
import io.fruitful.aussiecabs.passenger.http.DriverListRequest;
import io.fruitful.aussiecabs.passenger.http.TaxiLocationCurrentRequest;
import io.fruitful.aussiecabs.passenger.http.UpdateUserRequest;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.TaxiLocationData;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.dialog.ApologiseDialog;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingProcessingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingScheduleFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.PastBookingDetailsFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.TaxiOnItWayFragment;
import io.fruitful.aussiecabs.passenger.ui.view.DialogPickedUpView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogRatingNew;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.jmango.geelongtaxi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Following a booking while it is dispatched (BookingProcessingFragment) and while
 * the taxi comes (TaxiOnItWayFragment), from the app's start against the stand-in server.
 */
public class BookingProgressTest extends AppTestBase {

    /** Taxi types: any taxi; silver service, which no Geelong taxi serves. */
    static final int ANY_TAXI = 0;
    /**
     * Booked as soon as possible, a SILVER booking comes back at status 1 and stays there, while
     * an ANY_TAXI one comes back already at 2.
     */
    static final int SILVER = 3;

    /**
     * Set by passenger. The instance helpers book, onServer and serverSetsStatus act for this
     * user.
     */
    private User mUser;

    /**
     * Screens here run endless animations (the pulse); with frames drawn only as the clock moves,
     * the looper goes idle and timers fire only when a test moves the clock on.
     */
    @Before
    public void drawFramesOnlyAsTheClockMoves() {
        // With the choreographer paused, frames are drawn only when the clock is moved. Without
        // this, an endless animation would keep the looper busy and idle calls would never return.
        ShadowChoreographer.setPaused(true);
    }


    /** Signs in a passenger (the app's user from then on). */
    User passenger(String name, String mobile) throws Exception {
        mUser = signIn(name, mobile, name.toLowerCase().replace(' ', '.') + "@example.com");
        return mUser;
    }

    Booking book(int taxiType, long pickupTime) throws Exception {
        // The default route, from Moorabool Street to Ryrie Street in Geelong.
        return book(moorabool(), ryrie(), taxiType, pickupTime);
    }

    Booking book(FullAddress pickup, FullAddress dropOff, int taxiType, long pickupTime) throws Exception {
        return book(mApp, mUser, pickup, dropOff, taxiType, pickupTime);
    }

    static FullAddress moorabool() {
        return address("12", "Moorabool Street", "Geelong", -38.1469, 144.3618);
    }

    static FullAddress ryrie() {
        return address("55", "Ryrie Street", "Geelong", -38.1486, 144.3597);
    }

    /**
     * A booking made through the app's own BookingRequest: asap when pickupTime is 0, else a
     * future one. The stand-in accepts an asap one at once when a taxi of the type is free.
     */
    static Booking book(Context context, User user, FullAddress pickup, FullAddress dropOff, int taxiType,
                        long pickupTime) throws Exception {
        Booking booking = Booking.createDefaultBooking(2);
        booking.mPickupLocation = pickup;
        booking.mDropOffLocation = dropOff;
        booking.setTaxiType(taxiType);
        // Only a non-zero time is set. At 0 the default booking's own pickup time stays, which
        // makes it as soon as possible.
        if (pickupTime != 0) {
            booking.setPickupTime(pickupTime);
        }
        booking.passengerId = user.id;
        BookingRequest request = new BookingRequest(context, pickup, dropOff).setAccessToken(user.accessToken);
        // The filled-in booking is sent as the request body, while pickup and drop-off also go to
        // the constructor.
        request.addParam(booking);
        // The server's copy, carrying the id and status it assigned.
        return call(request).booking;
    }

    Booking onServer(int bookingId) throws Exception {
        return onServer(mUser, bookingId);
    }

    static Booking onServer(User user, int bookingId) throws Exception {
        return call(new BookingDetailRequest(bookingId).setAccessToken(user.accessToken)).booking;
    }

    /** Plays the server side (the driver or the operator): the booking's status changes. */
    static void serverSetsStatus(User user, Booking booking, int status) throws Exception {
        // Runs with the passenger's own token, changing the booking directly on the server.
        call(new ChangeStatusBookingRequest(booking.getId(), status).setAccessToken(user.accessToken));
    }

    void serverSetsStatus(Booking booking, int status) throws Exception {
        serverSetsStatus(mUser, booking, status);
    }

    /** The server sets the status; after the app's next poll, the new dialog of the type that it shows. */
    <T extends Dialog> T dialogOnStatus(Booking booking, int status, Class<T> type) throws Exception {
        // Captured before the change, so a dialog already on screen is never taken for the new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        serverSetsStatus(booking, status);
        // Fifteen seconds of app clock in one step makes any poll falling due in that span fire.
        // dialogAfter then keeps stepping until the reply's dialog shows.
        advance(Duration.ofSeconds(15));
        return dialogAfter(before, type);
    }

    /** Waits until the given screen is on top. */
    <T> T screen(Class<T> type) {
        // waitFor moves the clock rather than only idling, since screen changes may hang on timers
        // or frames that the paused choreographer holds back.
        waitFor(() -> type.isInstance(currentFragment()));
        return type.cast(currentFragment());
    }

    /** Waits for a new dialog of the type (not a progress one), shown after the given one. */
    static <T extends Dialog> T dialogAfter(Dialog previous, Class<T> type) {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Progress dialogs are skipped: a MaterialDialog with a progress bar is treated as a
            // request still loading, not as the dialog awaited.
            return latest != previous && type.isInstance(latest) && latest.isShowing()
                    && !(latest instanceof MaterialDialog && ((MaterialDialog) latest).getProgressBar() != null);
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Opens a dialog of the screen that no view of the first commit opens, through its own method. */
    static void open(Object screen, String method, Object... args) throws Exception {
        // Searches only methods declared on the screen's own class, matching by name and argument
        // count. The first match is made accessible and called even if private. With no match it
        // fails.
        for (Method m : screen.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(screen, args);
                return;
            }
        }
        throw new AssertionError("no method " + method);
    }

    // ---- the booking in progress ----

    @Test
    public void activeBookingIsResumedAtStartAndCancelled() throws Exception {
        passenger("Nia Park", "0400710001");
        Booking booking = book(SILVER, 0);
        // Status 1 is the booking still waiting, since no taxi serves SILVER.
        assertEquals(1, (int) booking.getStatus());

        // With the booking open on the server, the app opens BookingProcessingFragment at start
        // instead of the main screen.
        startApp();
        screen(BookingProcessingFragment.class);
        tap(view(R.id.btn_cancel_booking));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.cancel_booking_content), confirm.getContentView().getText().toString());
        // Confirming sends the cancel. The next dialog, not a progress one, is the cancel alert.
        tap(confirm, DialogAction.POSITIVE);

        MaterialDialog cancelled = dialogAfter(confirm, MaterialDialog.class);
        assertEquals(mApp.getString(R.string.dialog_cancel_booking_alert), cancelled.getContentView().getText().toString());
        // The server now holds the booking at status 5.
        assertEquals(5, (int) onServer(booking.getId()).getStatus());
        tap(cancelled, DialogAction.POSITIVE);
        screen(MainFragment.class);
    }

    @Test
    public void higherTipCancelsAndRebooksWithTheTip() throws Exception {
        passenger("Omar Tan", "0400710002");
        Booking booking = book(SILVER, 0);
        startApp();
        BookingProcessingFragment processing = screen(BookingProcessingFragment.class);

        // Opens the tip dialog through the screen's own method.
        open(processing, "showDialogIncrease");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View tipView = dialog.getCustomView();
        View resubmit = dialog.getActionButton(DialogAction.POSITIVE);
        // Re-submit stays disabled while the tip equals the one already on the booking.
        assertFalse(resubmit.isEnabled());
        tap(tipView.findViewById(R.id.button_plus));
        assertTrue(resubmit.isEnabled());
        // Back to the tip already given: nothing to re-submit.
        tap(tipView.findViewById(R.id.button_minus));
        assertFalse(resubmit.isEnabled());
        tap(tipView.findViewById(R.id.button_plus));
        tap(tipView.findViewById(R.id.button_plus));
        // Two steps above the original tip, the tip field reads 5.
        assertEquals("5", ((TextView) tipView.findViewById(R.id.text_increase)).getText().toString());
        tap(resubmit);

        // A different BookingProcessingFragment instance shows that the app opened the new
        // booking.
        waitFor(() -> currentFragment() instanceof BookingProcessingFragment && currentFragment() != processing);
        // The old booking ends at status 5. The only booking at status 1 carries the new tip of 5,
        // so the rebooking kept it.
        assertEquals(5, (int) onServer(booking.getId()).getStatus());
        List<Booking> dispatching = call(new BookingListRequest().passengerId(String.valueOf(mUser.id))
                .bookingStatus("1").accessToken(mUser.accessToken).setPageSize(10)).bookings;
        assertEquals(1, dispatching.size());
        assertEquals(5, dispatching.get(0).mDriverTip);
    }

    @Test
    public void futureBookingCheckedInIsAcceptedAndTaxiIsOnItsWay() throws Exception {
        passenger("Lena Cruz", "0400710003");
        // Forty minutes ahead, so the server leaves it at status 1 instead of accepting it at
        // once.
        Booking booking = book(ANY_TAXI, System.currentTimeMillis() + Duration.ofMinutes(40).toMillis());
        assertEquals(1, (int) booking.getStatus());

        startApp();
        // For a future booking the app stays on the main screen and shows the active-booking
        // banner, which the test taps.
        waitFor(() -> view(R.id.ll_active_booking).getVisibility() == View.VISIBLE);
        tap(view(R.id.ll_active_booking));
        BookingProcessingFragment processing = screen(BookingProcessingFragment.class);
        assertEquals(View.VISIBLE, view(R.id.layoutPendingBooking).getVisibility());
        // Five seconds of polling leaves the status unchanged at 1.
        advance(Duration.ofSeconds(5));
        assertEquals(1, (int) onServer(booking.getId()).getStatus());

        // Opens the check-in dialog through the screen's method, passing ten minutes in
        // milliseconds as its argument.
        open(processing, "showDialogCheckIn", Duration.ofMinutes(10).toMillis());
        MaterialDialog checkIn = (MaterialDialog) ShadowDialog.getLatestDialog();
        tap(checkIn.getCustomView().findViewById(R.id.button_check_in));
        waitFor(() -> !checkIn.isShowing());
        // Checking in moves the booking to status 2 and switches the screen to its active layout.
        assertEquals(2, (int) onServer(booking.getId()).getStatus());
        assertEquals(View.VISIBLE, view(R.id.layoutActiveBooking).getVisibility());

        // At the next poll after acceptance the app moves on to TaxiOnItWayFragment.
        advance(Duration.ofSeconds(5));
        screen(TaxiOnItWayFragment.class);
    }

    @Test
    public void bookingCancelledByTheOperatorShowsNoticeAndGoesBack() throws Exception {
        passenger("Ivy Shaw", "0400710004");
        Booking booking = book(SILVER, 0);
        startApp();
        screen(BookingProcessingFragment.class);
        Dialog before = ShadowDialog.getLatestDialog();

        // The operator's change to 5 is seen on the app's next poll, within five seconds of clock.
        serverSetsStatus(booking, 5);
        advance(Duration.ofSeconds(5));
        MaterialDialog notice = dialogAfter(before, MaterialDialog.class);
        assertEquals(mApp.getString(R.string.dialog_admin_cancel_booking_alert), notice.getContentView().getText().toString());
        // Polling stops with the notice: no second one is stacked on it.
        advance(Duration.ofSeconds(15));
        // Another fifteen seconds bring no new dialog, so the notice is still the latest one.
        assertEquals(notice, ShadowDialog.getLatestDialog());
        tap(notice, DialogAction.POSITIVE);
        screen(MainFragment.class);
    }

    // ---- the taxi on its way ----

    /** The accepted booking at start opens the taxi screen; waits for the driver's details. */
    private DriverProfile taxiOnItsWay(Booking booking) throws Exception {
        // Precondition: an ANY_TAXI booking made as soon as possible is already accepted, at
        // status 2, when the app starts.
        assertEquals(2, (int) booking.getStatus());
        // Fetched before the app starts, so its plate, alias and numbers can be compared with what
        // the screen shows.
        DriverProfile driver = call(new DriverProfileRequest().setAccessToken(mUser.accessToken)
                .setDriverId(booking.getDriverId())).mDriverProfileData;
        startApp();
        screen(TaxiOnItWayFragment.class);
        // A non-empty plate number shows the app has loaded the driver's details.
        waitFor(() -> ((TextView) view(R.id.text_car_plate_number)).getText().length() > 0);
        return driver;
    }

    @Test
    public void taxiOnItsWayShowsTheDriverAndCallsTheFleet() throws Exception {
        passenger("Ruth Bell", "0400710005");
        Booking booking = book(ANY_TAXI, 0);
        DriverProfile driver = taxiOnItsWay(booking);

        assertEquals(driver.getTaxiType().getCarPlateNumber(), ((TextView) view(R.id.text_car_plate_number)).getText().toString());
        assertEquals(driver.getAliasName(), ((TextView) view(R.id.text_driver_license)).getText().toString());
        // The taxi's polled position is framed on the map together with the pickup.
        TaxiLocationData taxi = call(new TaxiLocationCurrentRequest().setAccessToken(mUser.accessToken)
                .setDriverId(booking.getDriverId())).taxiLocationData;
        GoogleMap map = ((TaxiOnItWayFragment) currentFragment()).getMap();
        // The camera must sit at the midpoint of pickup and taxi within 1e-6 degrees. For example,
        // pickup latitude -38.1469 and taxi latitude -38.1489 give -38.1479.
        waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - (booking.mPickupLocation.getLat() + taxi.getLatitude()) / 2) < 1e-6
                && Math.abs(map.getCameraPosition().target.longitude - (booking.mPickupLocation.getLng() + taxi.getLongitude()) / 2) < 1e-6);
        // Calling the fleet starts a dial intent with a fixed number.
        tap(view(R.id.button_contact));
        Intent dial = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:135000", dial.getDataString());

        // The driver SMS: no view of the first commit calls it; run through its own method.
        open(currentFragment(), "smsDriver");
        Intent sms = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + driver.getMobileNumber(), sms.getDataString());
    }

    @Test
    public void rideEndsWithRatingAndDriverAddedAsPreferred() throws Exception {
        passenger("Hugo Lane", "0400710006");
        Booking booking = book(ANY_TAXI, 0);
        DriverProfile driver = taxiOnItsWay(booking);

        // Status 3 makes the app show the picked-up question. Answering yes leads on to the
        // rating.
        DialogPickedUpView pickedUp = dialogOnStatus(booking, 3, DialogPickedUpView.class);
        tap(pickedUp.findViewById(R.id.button_yes));

        DialogRatingNew rating = dialogAfter(pickedUp, DialogRatingNew.class);
        // By the time the rating dialog shows, the server holds the booking at status 4.
        assertEquals(4, (int) onServer(booking.getId()).getStatus());
        ((SimpleRatingBar) rating.findViewById(R.id.rabRateDriver)).setRating(5);
        // After a 5-star rating the add-to-preferred option is visible, and the submit that
        // follows adds the driver.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.ll_checkbox_add_to_my_preferred).getVisibility());
        tap(rating.findViewById(R.id.button_submit));

        screen(PastBookingDetailsFragment.class);
        // Rating and preferred driver are saved by separate requests, so the test waits until the
        // server shows both.
        waitFor(() -> {
            try {
                return onServer(booking.getId()).getRatingValue() != null
                        && !call(new DriverListRequest(mUser.id, mUser.accessToken)).responseData.isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(5, (int) onServer(booking.getId()).getRatingValue());
        Driver preferred = call(new DriverListRequest(mUser.id, mUser.accessToken)).responseData.get(0);
        // The preferred driver is matched to the trip's driver by driver number.
        assertEquals((int) driver.getDriverIdNumber(), preferred.getDriverNumber());
    }

    @Test
    public void passengerStillWaitingIsRebooked() throws Exception {
        passenger("Seth Ward", "0400710007");
        Booking booking = book(ANY_TAXI, 0);
        taxiOnItsWay(booking);

        DialogPickedUpView pickedUp = dialogOnStatus(booking, 3, DialogPickedUpView.class);
        // Answering no, the passenger is still waiting, brings up a notice first. Confirming it
        // rebooks.
        tap(pickedUp.findViewById(R.id.button_no));
        MaterialDialog notice = dialogAfter(pickedUp, MaterialDialog.class);
        assertEquals(mApp.getString(R.string.text_still_waiting), notice.getContentView().getText().toString());
        tap(notice, DialogAction.POSITIVE);

        screen(BookingProcessingFragment.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApologiseDialog);
        // The old booking is left at status 8. Exactly one booking is open at status 1 or 2, and
        // it has a new id: the rebooking.
        assertEquals(8, (int) onServer(booking.getId()).getStatus());
        List<Booking> open = call(new BookingListRequest().passengerId(String.valueOf(mUser.id))
                .bookingStatus("1;2").accessToken(mUser.accessToken).setPageSize(10)).bookings;
        assertEquals(1, open.size());
        assertNotEquals(booking.getId(), open.get(0).getId());
    }

    @Test
    public void driverAbandoningTheBookingOpensTheBookingList() throws Exception {
        passenger("Tara Quinn", "0400710008");
        Booking booking = book(ANY_TAXI, 0);
        DriverProfile driver = taxiOnItsWay(booking);

        // Status 6 brings a notice naming the taxi's plate. Confirming it opens
        // BookingScheduleFragment.
        MaterialDialog abandoned = dialogOnStatus(booking, 6, MaterialDialog.class);
        String text = abandoned.getContentView().getText().toString();
        assertTrue(text, text.contains(driver.getTaxiType().getCarPlateNumber()));
        tap(abandoned, DialogAction.POSITIVE);
        assertNotNull(screen(BookingScheduleFragment.class));
    }

    @Test
    public void partnerFleetTripOffersTheEmergencyCallAndTripSharingOncePickedUp() throws Exception {
        passenger("Cora Dunn", "0400710009");
        // The passenger's emergency contact, as the profile screen sends it.
        UpdateUserRequest profile = new UpdateUserRequest().addParam("emergencyNumber", "0499 111 222");
        profile.addParamURL("accessToken", mUser.accessToken);
        call(profile);
        // Ballarat's taxis are a partner fleet's: the app follows the trip through its status.
        Booking booking = book(address("20", "Sturt Street", "Ballarat", -37.5622, 143.8503),
                address("1", "Lydiard Street", "Ballarat", -37.5590, 143.8580), ANY_TAXI, 0);
        DriverProfile driver = taxiOnItsWay(booking);
        // The tracking-link button stays hidden until the passenger is picked up.
        assertEquals(View.GONE, view(R.id.send_tracking_link).getVisibility());

        // Status 3 answered yes makes the link appear.
        tap(dialogOnStatus(booking, 3, DialogPickedUpView.class).findViewById(R.id.button_yes));

        tap(view(R.id.send_tracking_link));
        // The app starts a chooser. The share intent it wraps is in EXTRA_INTENT.
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the booking's email code as a "c=" parameter and the taxi's plate.
        assertTrue(text, text.contains("c=" + onServer(booking.getId()).getEmailCode())
                && text.contains(driver.getTaxiType().getCarPlateNumber()));

        tap(view(R.id.ib_call_emergency));
        Intent dial = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The emergency call dials the profile's number exactly as sent, spaces included.
        assertEquals("tel:0499 111 222", dial.getDataString());
    }
}
