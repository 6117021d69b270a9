/*
 * Drives the passenger app through whole booking flows and checks what the app shows and what the
 * server stores. Each test first signs in its own passenger with a distinct mobile number, gives
 * the phone a position, and opens the map screen through mapScreenAt. Then it sets addresses with
 * search, opens the confirm panel with confirmPanel, adjusts taxi type, note or pickup time, and
 * confirms. The helpers build on one another in that order. bookingsOnServer reads mUser, so
 * mapScreenAt must run before any booking is looked up.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import antistatic.spinnerwheel.AbstractWheel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.http.BookingListRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteProfileRequest;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.fragment.AddBookingInfoFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingProcessingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.view.PickLocationView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import net.jmango.geelongtaxi.R;

/** Booking a taxi now and for later, from the map screen. */
public class BookingTest extends AppTestBase {

    /**
     * Each point is a latitude and longitude pair, read as index 0 and index 1 by
     * atDevicePosition. Tests in the Melbourne fare area start at FLINDERS_STREET, and tests in
     * the Geelong area start at GEELONG.
     */
    static final double[] FLINDERS_STREET = {-37.8183, 144.9671};
    static final double[] GEELONG = {-38.1499, 144.3617};

    /**
     * Set by mapScreenAt. Its id and access token are what bookingsOnServer uses to ask the server
     * for this passenger's bookings.
     */
    private User mUser;

    /** The booking screens run endless animations: frames are drawn only as the clock moves. */
    @Before
    public void drawFramesOnlyAsTheClockMoves() {
        // With frames paused, any step that needs a layout pass has to move the clock first, as
        // tapTaxiRow does with advance.
        ShadowChoreographer.setPaused(true);
    }


    /** The phone knows it is at the point, and the app may ask where it is. */
    private void atDevicePosition(double[] point) {
        // Both location permissions are granted before startApp, so the app's first request for
        // the position is not refused.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = mApp.getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point[0]);
        location.setLongitude(point[1]);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider is enabled and given this fix as its last known location. Both must be in
        // place before startApp in mapScreenAt.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A signed-in passenger on the map screen, the pickup filled in from the phone's position. */
    private void mapScreenAt(double[] point, String mobile) throws Exception {
        // The email is built from the mobile number, so each test's distinct number also gives a
        // distinct account. Each passenger therefore starts with an empty booking list on the
        // server.
        mUser = signIn("Bea Booker", mobile, "bea" + mobile + "@example.com");
        atDevicePosition(point);
        startApp();
        // A non-empty pickup field shows that the phone's position has been turned into an
        // address. Later steps such as GO rely on the pickup being set.
        waitFor(() -> text(R.id.text_pick_up_location).length() > 0);
    }

    /** Opens the field's search, types, and taps the suggestion that contains pick. */
    static void search(AppTestBase test, int buttonId, int fieldId, String typed, String pick) {
        // Tapping the button puts the PickLocationView into search mode. Text set on its inner
        // search box then fills the shared pick_location_list.
        tap(test.view(buttonId));
        PickLocationView field = test.view(fieldId);
        ((TextView) field.findViewById(R.id.pick_location_search)).setText(typed);
        ListView list = test.view(R.id.pick_location_list);
        // Suggestions arrive some time after setText. The wait matches pick as a substring of each
        // item's String.valueOf text.
        waitFor(() -> rowWith(list, pick) >= 0);
        int row = rowWith(list, pick);
        // The click passes a freshly built row view, with the row as both position and id, which
        // is enough for the list's item-click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The field leaving search mode marks the choice as applied. A following search or GO must
        // not start before that.
        waitFor(() -> !field.isSearchingMode());
    }

    /**
     * Returns the first index whose item text contains text. It returns -1 when the list has no
     * adapter yet or nothing matches, and a null item is read as "null".
     */
    private static int rowWith(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of the taxi-type list whose text contains name. */
    private void tapTaxiRow(String name) {
        RecyclerView list = view(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows beyond the screen have no view holder until a layout pass. Because frames only
            // draw as the clock moves, the 20 ms advance lets the scrolled-to row be laid out
            // before findViewHolderForAdapterPosition reads it.
            list.scrollToPosition(i);
            advance(Duration.ofMillis(20));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView label = row.findViewById(R.id.text_view);
            if (label != null && label.getText().toString().contains(name)) {
                tap(row);
                return;
            }
        }
        // Reached only after every adapter position has been laid out and checked without a match.
        throw new AssertionError("no taxi row " + name);
    }

    /** GO: the confirm panel with its fare estimate. */
    private View confirmPanel() {
        // GO opens the confirm panel only when a drop-off is set. With none it opens the drop-off
        // search instead, as goWithoutDestinationOpensDestinationSearchInsteadOfEstimate checks.
        tap(view(R.id.button_go));
        View confirm = view(R.id.ll_confirm_view);
        // Dots run in the fare until the estimate comes.
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_fare)).getText().toString().matches(".*\\d.*"));
        return confirm;
    }

    private List<Booking> bookingsOnServer() throws Exception {
        // The first page of ten is enough, because each test's passenger makes at most one
        // booking.
        BookingListRequest request = new BookingListRequest().passengerId(String.valueOf(mUser.id))
                .accessToken(mUser.accessToken).setPageSize(10);
        request.setPageIndex(0);
        return call(request).getItems();
    }

    /** Confirm: the booking-processing screen opens and the booking reaches the server. */
    private Booking confirmAndFindOnServer(View confirm) throws Exception {
        tap(confirm.findViewById(R.id.button_confirm));
        // The server itself is polled rather than the screen. A failing request is rethrown as
        // AssertionError, so it ends the test as a failure.
        waitFor(() -> {
            try {
                return !bookingsOnServer().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(BookingProcessingFragment.class, currentFragment().getClass());
        // The passenger has only this one booking, so item 0 is the one just confirmed.
        return bookingsOnServer().get(0);
    }

    @Test
    public void bookNowSendsChosenAddressesTaxiPassengersAndNote() throws Exception {
        mapScreenAt(FLINDERS_STREET, "0400500001");
        search(this, R.id.button_pickup, R.id.pickup_location, "Bourke", "Bourke");
        search(this, R.id.button_dropoff, R.id.dropoff_location, "Lygon", "Lygon");

        // Worked through: 1.62 × 1.76 = 2.85, plus the 4.20 flag fall gives 7.05, which the panel
        // shows as "7".
        View confirm = confirmPanel();
        // 4.20 flag fall + 1.62/km over the 1.76 km straight line, rounded
        assertEquals("7", ((TextView) confirm.findViewById(R.id.tv_fare)).getText().toString());

        // A maxi for seven: the passenger wheel of the Melbourne list.
        tap(confirm.findViewById(R.id.button_select_taxi_type));
        tapTaxiRow("Maxi");
        View picker = view(R.id.dialog_select_taxi);
        AbstractWheel passengers = picker.findViewById(R.id.wheel_view_select_taxi);
        // Wheel index 2 is the position this test expects to mean seven passengers, as
        // getNumberOfPassenger confirms below.
        passengers.setCurrentItem(2);
        tap(picker.findViewById(R.id.button_ok));
        // OK on the passenger wheel closes the taxi-type picker, leaving the maxi chosen.
        assertFalse(view(R.id.layout_select_taxi).isShown());

        // A typed note for the driver, through the add-info screen.
        tap(confirm.findViewById(R.id.button_add_info));
        View info = ((AddBookingInfoFragment) currentFragment()).getView();
        tap(info.findViewById(R.id.button_driver_note));
        tap(info.findViewById(R.id.button_custom_note));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_content)).setText("  Two large suitcases ");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        tap(info.findViewById(R.id.button_ok));
        // OK on the add-info screen returns to the map screen, so the confirm view found earlier
        // is again the one showing the note.
        assertEquals(MainFragment.class, currentFragment().getClass());
        assertEquals("Two large suitcases", ((TextView) confirm.findViewById(R.id.noteExisted)).getText().toString());

        Booking booking = confirmAndFindOnServer(confirm);
        assertEquals("200 Bourke St, Melbourne VIC 3000", booking.mPickupLocation.toString());
        assertEquals("300 Lygon St, Carlton VIC 3053", booking.mDropOffLocation.toString());
        // 2 is the taxi type the server stores for the maxi row chosen above.
        assertEquals(2, booking.getTaxiType());
        assertEquals(Integer.valueOf(7), booking.getNumberOfPassenger());
        assertEquals("Two large suitcases", booking.noteForDriver);
        // No pickup time was chosen, so the booking goes as soon as possible.
        assertTrue(booking.isAsap());
    }

    @Test
    public void futureBookingCarriesThePickupAsMelbourneClockTime() throws Exception {
        mapScreenAt(GEELONG, "0400500002");
        search(this, R.id.button_dropoff, R.id.dropoff_location, "Pakington", "Pakington");

        // Two days ahead, 10:30 in the morning, on the pickup-time wheels.
        tap(view(R.id.button_pickup_time));
        View wheels = view(R.id.dialog_pickup_time);
        // The hour index depends on the phone's clock format. On a 24-hour wheel index 10 is 10
        // o'clock. On a 12-hour wheel the test takes index 9 as 10 o'clock, with period index 0 as
        // the morning.
        boolean is24Hour = DateFormat.is24HourFormat(mApp);
        ((AbstractWheel) wheels.findViewById(R.id.wheel_view_day)).setCurrentItem(2);
        ((AbstractWheel) wheels.findViewById(R.id.wheel_view_hour)).setCurrentItem(is24Hour ? 10 : 9);
        ((AbstractWheel) wheels.findViewById(R.id.wheel_view_mins)).setCurrentItem(30);
        ((AbstractWheel) wheels.findViewById(R.id.wheel_view_period)).setCurrentItem(0);
        tap(wheels.findViewById(R.id.button_ok));
        assertFalse(wheels.isShown());
        // The expected wait at that day and time, from the server.
        waitFor(() -> view(R.id.btn_taxi_demand).isShown());
        assertEquals("1", text(R.id.tv_demand_minutes));
        // The expected moment is built in the phone's default zone from the same day, hour and
        // minute as the wheels. Seconds are cleared so the minute-level formats compare equal.
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DAY_OF_YEAR, 2);
        chosen.set(Calendar.HOUR_OF_DAY, 10);
        chosen.set(Calendar.MINUTE, 30);
        chosen.set(Calendar.SECOND, 0);

        Booking booking = confirmAndFindOnServer(confirmPanel());
        assertFalse(booking.isAsap());
        // Read in the phone's zone, the stored time shows what Melbourne's clocks show then.
        SimpleDateFormat phone = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat melbourne = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        melbourne.setTimeZone(TimeZone.getTimeZone("Australia/Melbourne"));
        // Example: if the phone were on UTC and Melbourne ten hours ahead, chosen is 10:30 UTC, so
        // the expected text is 20:30. The stored pickup time, read on UTC, must then also show
        // 20:30.
        assertEquals(melbourne.format(chosen.getTime()), phone.format(booking.getPickupTime()));
        // Two days ahead is not yet due (ten minutes before the pick-up): no taxi yet.
        assertEquals(Integer.valueOf(1), booking.getStatus());
    }

    /** The server refuses a booking for an account deleted elsewhere: the app says so instead of waiting. */
    @Test
    public void bookingForAnAccountDeletedElsewhereSaysSo() throws Exception {
        mapScreenAt(GEELONG, "0400500006");
        search(this, R.id.button_dropoff, R.id.dropoff_location, "Pakington", "Pakington");
        View confirm = confirmPanel();
        // The profile is deleted by a direct request, not through the app, after the confirm panel
        // is already open. The app still holds the old access token when it confirms.
        DeleteProfileRequest elsewhere = new DeleteProfileRequest();
        elsewhere.addParam("id", String.valueOf(mUser.id));
        elsewhere.addParam("accessToken", mUser.accessToken);
        assertFalse(call(elsewhere).hasError());

        tap(confirm.findViewById(R.id.button_confirm));
        // The test passes only when the notice with the delete-profile text appears, rather than
        // the app going on to the processing screen.
        waitFor(() -> isNotice(mApp.getString(R.string.alert_delete_profile)));
    }

    @Test
    public void goWithoutDestinationOpensDestinationSearchInsteadOfEstimate() throws Exception {
        mapScreenAt(GEELONG, "0400500003");
        // No drop-off search was made, so GO finds the drop-off empty.
        tap(view(R.id.button_go));
        assertTrue(((PickLocationView) view(R.id.dropoff_location)).isSearchingMode());
        assertFalse(view(R.id.ll_confirm_view).isShown());
    }

    @Test
    public void scooterQuestionNoKeepsPickerYesBooksScooterTaxi() throws Exception {
        mapScreenAt(FLINDERS_STREET, "0400500004");
        search(this, R.id.button_dropoff, R.id.dropoff_location, "Southern Cross", "Southern Cross");
        View confirm = confirmPanel();
        tap(confirm.findViewById(R.id.button_select_taxi_type));
        // The scooter row is tapped only after the wheelchair row, and this test relies on that
        // order.
        tapTaxiRow("Wheelchair");

        tapTaxiRow("Scooter");
        // No on the scooter question leaves the picker open and the scooter unchosen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_no));
        assertTrue(view(R.id.layout_select_taxi).isShown());

        tapTaxiRow("Scooter");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_yes));
        assertFalse(view(R.id.layout_select_taxi).isShown());

        // Back out of the confirm panel and GO again: the panel still shows the scooter taxi.
        click(R.id.imv_back);
        confirmPanel();
        TextView chosen = confirm.findViewById(R.id.button_select_taxi_type).findViewById(R.id.result);
        assertEquals(mApp.getString(PassengerTaxiType.BOOKING_TAXIS_NAME.get(PassengerTaxiType.SCOOTER)), chosen.getText().toString());
        // 7 is the taxi type the server stores for the scooter choice.
        assertEquals(7, confirmAndFindOnServer(confirm).getTaxiType());
    }

    @Test
    public void nowAfterAFutureTimeBooksAsap() throws Exception {
        mapScreenAt(GEELONG, "0400500005");
        search(this, R.id.button_dropoff, R.id.dropoff_location, "Pakington", "Pakington");
        tap(view(R.id.button_pickup_time));
        View wheels = view(R.id.dialog_pickup_time);
        ((AbstractWheel) wheels.findViewById(R.id.wheel_view_day)).setCurrentItem(3);
        tap(wheels.findViewById(R.id.button_ok));
        tap(view(R.id.button_pickup_time));
        // The wheels view from the first opening is reused, so this relies on the dialog showing
        // the same view object each time it opens.
        tap(wheels.findViewById(R.id.button_now));

        Booking booking = confirmAndFindOnServer(confirmPanel());
        assertTrue(booking.isAsap());
        // The stored pickup time lies within 60,000 ms of the test's clock. This shows Now
        // replaced the future day as well as setting the as-soon-as-possible flag.
        assertTrue(Math.abs(booking.getPickupTime() - System.currentTimeMillis()) < 60000);
    }
}
