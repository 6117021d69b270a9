/*
 * Tests the past-bookings screen from end to end. Each test signs a passenger in, creates bookings
 * through the same server requests the app uses, moves them to a final status, and then opens the
 * booking schedule from the menu. mUser is the shared state: each test sets it before calling
 * book, which reads its id and access token. rowTexts and openDetails look only at the list's
 * child views, so they see just the rows currently laid out. openDetails turns a child index into
 * an adapter position before clicking.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.fruitful.aussiecabs.http.BookingDetailRequest;
import io.fruitful.aussiecabs.http.DriverProfileRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.http.BookingRequest;
import io.fruitful.aussiecabs.passenger.http.ChangeStatusBookingRequest;
import io.fruitful.aussiecabs.passenger.http.DriverListRequest;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingScheduleFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.PastBookingDetailsFragment;
import io.fruitful.aussiecabs.passenger.ui.view.BookingScheduleItemView;
import io.fruitful.aussiecabs.passenger.ui.view.BookingScheduleSectionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.jmango.geelongtaxi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Past bookings, their details and rebooking, from the menu of the booking screen. */
public class PastBookingTest extends AppTestBase {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000). It is a long, so subtracting it
     * from System.currentTimeMillis() stays in long arithmetic. Tests subtract multiples of it to
     * put pickups on earlier dates.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Passenger signed in by the running test. book and the server queries read its id and access
     * token, so it must be assigned first.
     */
    private User mUser;

    /**
     * Adds a unit number, which may be null, and a fixed postcode to what the shorter overload
     * builds.
     */
    private static FullAddress address(String unit, String number, String street, String suburb,
            double lat, double lng) {
        FullAddress address = address(number, street, suburb, lat, lng);
        address.setUnitNumber(unit);
        address.setPostCode("3220");
        return address;
    }

    /**
     * Pickup for tests that don't care where the booking starts; it has no unit number.
     */
    private static FullAddress moorabool() {
        return address(null, "12", "Moorabool Street", "Geelong", -38.1469, 144.3618);
    }

    /**
     * A booking made as the app makes it, with the fare estimate it got (null when the estimate
     * failed), then given the status the driver side sets.
     */
    private Booking book(FullAddress pickup, long pickupTime, int status, Float fare) throws Exception {
        Booking booking = Booking.createDefaultBooking(2);
        booking.mPickupLocation = pickup;
        booking.mDropOffLocation = address(null, "55", "Ryrie Street", "Geelong", -38.1486, 144.3597);
        booking.setPickupTime(pickupTime);
        booking.passengerId = mUser.id;
        booking.setEstimatedFare(fare);
        // The estimated flag follows the fare, so a null fare gives a booking marked as not
        // estimated, which is the case cancelledBookingWithoutEstimateShowsNoRating needs.
        booking.setEstimated(fare != null);
        BookingRequest request = new BookingRequest(mApp, booking.mPickupLocation, booking.mDropOffLocation)
                .setAccessToken(mUser.accessToken);
        request.addParam(booking);
        // The server's booking is kept rather than the local one, so its id, reference id and
        // driver id are the values the app will show.
        Booking made = call(request).booking;
        // Status is changed by a second request after creation, and its response is not checked.
        // Here 4 gives a booking shown as Completed and 5 one shown as Cancelled, as the tests
        // assert.
        call(new ChangeStatusBookingRequest(made.getId(), status).setAccessToken(mUser.accessToken));
        return made;
    }

    private ListView list() {
        return view(R.id.list_booking_schedule);
    }

    /**
     * Starts the app, goes through the menu to the booking schedule, and waits for that fragment
     * to be current with at least one row laid out. Without the wait, rowTexts could read an empty
     * list.
     */
    private void openBookingList() {
        startApp();
        click(R.id.imv_back);
        click(R.id.layout_booking_schedule);
        idleUntil(() -> currentFragment() instanceof BookingScheduleFragment && !rowTexts().isEmpty());
    }

    /** What the rows on screen show: a section's date, or a booking's pickup suburb. */
    private List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, not the whole adapter, and rows of any other type are
        // skipped. Two bookings on different days give date, suburb, date, suburb.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (row instanceof BookingScheduleSectionView) {
                texts.add(((TextView) row).getText().toString());
            } else if (row instanceof BookingScheduleItemView) {
                texts.add(((TextView) row.findViewById(R.id.text_pickup_location)).getText().toString());
            }
        }
        return texts;
    }

    /** Taps the booking's row in the list and waits for its details with the driver's name. */
    private void openDetails(Booking booking) {
        // Scans only the rows laid out now. A booking further down the list is reported as
        // missing.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (row instanceof BookingScheduleItemView
                    && ((BookingScheduleItemView) row).getData().getId().equals(booking.getId())) {
                // performItemClick needs the adapter position, which is the first visible position
                // plus the child index. Child 3 with position 10 first visible is position 13.
                int position = list().getFirstVisiblePosition() + i;
                list().performItemClick(row, position, list().getItemIdAtPosition(position));
                // Waiting for a non-empty driver name means the booking's details have loaded, not
                // just that the fragment is current.
                idleUntil(() -> currentFragment() instanceof PastBookingDetailsFragment
                        && text(R.id.tvDriverName).length() > 0);
                return;
            }
        }
        throw new AssertionError("booking " + booking.getId() + " is not in the list");
    }

    private static String day(long time) {
        // Formats a time the way the section headers are expected to read, in the default locale
        // and time zone: full weekday, day without a leading zero, short month, four-digit year.
        return new SimpleDateFormat("EEEE, d MMM yyyy").format(new Date(time));
    }

    @Test
    public void pastBookingOpensItsDetailsAndRebooks() throws Exception {
        mUser = signIn("Rita Rebook", "0400009001", "rita.rebook@example.com");
        long now = System.currentTimeMillis();
        FullAddress office = address("4", "80", "Malop Street", "Geelong", -38.1474, 144.3594);
        // The rebooked pickup's text starts with this address name.
        office.setAddressName("Office");
        Booking older = book(office, now - 3 * DAY, 4, 12.5f);
        book(address(null, "75", "Pakington Street", "Geelong West", -38.1389, 144.3462), now - DAY, 4, 9f);

        openBookingList();
        assertEquals(Arrays.asList(day(now - DAY), "Geelong West", day(now - 3 * DAY), "Geelong"), rowTexts());

        openDetails(older);
        assertEquals("Completed", text(R.id.text_past_booking_status));
        assertEquals(String.valueOf(older.getReferenceId()), text(R.id.tvBookingId));
        // The 12.5f fare is shown with no trailing zero.
        assertEquals("$12.5", text(R.id.tvFareEstimation));

        // Rebooking returns to the main screen with the old pickup filled in. Its text joins the
        // address name, unit and street number, shortened street, suburb, state and postcode.
        click(R.id.btnRebookTaxi);
        idleUntil(() -> currentFragment() instanceof MainFragment
                && text(R.id.text_pick_up_location).equals("Office, 4/80 Malop St, Geelong VIC 3220"));
    }

    @Test
    public void ratingFourStarsStoresItAndAddsThePreferredDriver() throws Exception {
        mUser = signIn("Rob Rater", "0400009002", "rob.rater@example.com");
        Booking booking = book(moorabool(), System.currentTimeMillis() - DAY, 4, 9f);
        openBookingList();
        openDetails(booking);
        // Rate is enabled for a completed booking that has not been rated.
        assertTrue(view(R.id.btnRate).isEnabled());

        click(R.id.btnRate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SimpleRatingBar) dialog.findViewById(R.id.rabRateDriver)).setRating(4);
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox_add_to_my_preferred)).isChecked());
        dialog.findViewById(R.id.button_submit).performClick();
        // After submitting, the Rate button shows the rating and turns off, so the booking can't
        // be rated twice from this screen.
        idleUntil(() -> !dialog.isShowing() && "4".equals(text(R.id.btnRate)));
        assertFalse(view(R.id.btnRate).isEnabled());

        BookingDetailRequest detail = new BookingDetailRequest(booking.getId());
        detail.setAccessToken(mUser.accessToken);
        assertEquals(Integer.valueOf(4), call(detail).booking.getRatingValue());
        // The preferred list is compared against the driver's id number from the profile request,
        // not the booking's driver id.
        Integer number = call(new DriverProfileRequest().setDriverId(booking.getDriverId())
                .setAccessToken(mUser.accessToken)).mDriverProfileData.getDriverIdNumber();
        // The preferred driver may be added after the dialog closes, so the list is polled.
        // Request failures are rethrown as AssertionError because the wait's condition cannot
        // throw checked exceptions.
        idleUntil(() -> {
            try {
                List<Driver> drivers = call(new DriverListRequest(mUser.id, mUser.accessToken)).responseData;
                // Exactly one preferred driver, and it is the rated one.
                return drivers.size() == 1 && drivers.get(0).getDriverId().equals(number);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void cancelledBookingWithoutEstimateShowsNoRating() throws Exception {
        mUser = signIn("Cass Cancel", "0400009003", "cass.cancel@example.com");
        // Status 5 with no fare estimate.
        Booking booking = book(moorabool(), System.currentTimeMillis() - DAY, 5, null);
        openBookingList();
        openDetails(booking);
        assertEquals("Cancelled", text(R.id.text_past_booking_status));
        // A cancelled booking has no rating section at all.
        assertEquals(View.GONE, view(R.id.llRateDriver).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        mUser = signIn("Paige Pager", "0400009004", "paige.pager@example.com");
        long now = System.currentTimeMillis();
        // 21 bookings, one a day: a page of 20 and one more, each under its own date.
        for (int i = 1; i <= 21; i++) {
            book(moorabool(), now - i * DAY, 4, 9f);
        }
        openBookingList();
        // The first row is the header for the newest booking, one day back.
        assertEquals(day(now - DAY), rowTexts().get(0));

        // Selecting the last position scrolls to the end of the list, which is what asks for the
        // next page.
        list().setSelection(list().getCount() - 1);
        idleUntil(() -> {
            // Selection is repeated inside the wait because the list grows when the second page
            // arrives, and the end moves.
            list().setSelection(list().getCount() - 1);
            List<String> texts = rowTexts();
            // The second-to-last row is the header of the oldest, 21st booking, and the last row
            // is its suburb.
            return texts.size() > 1 && texts.get(texts.size() - 2).equals(day(now - 21 * DAY));
        });
        // 21 bookings on 21 different dates give 21 headers plus 21 booking rows, which is 42.
        assertEquals(42, list().getCount());
    }
}
