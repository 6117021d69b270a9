/*
 * Checks two map-screen features end to end: choosing the city, and sending feedback after a
 * cancelled booking. The city tests turn GPS off so the pin screen asks for a city. They then
 * check that the choice is stored, that it centres later address searches, and that it rejects a
 * pickup elsewhere at GO. The feedback tests create a booking directly on the server, cancel it in
 * the app, and read what the server received. Each helper signs in its own passenger, and mUser is
 * set before any check uses it.
 */
package io.fruitful.aussiecabs;

import static io.fruitful.aussiecabs.BookingTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.BookingRequest;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingProcessingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.OurNetworkFleets;
import io.fruitful.aussiecabs.passenger.ui.fragment.PickDestinationFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import net.jmango.geelongtaxi.R;

/** Changing the city, and the in-app feedback. */
public class CityFeedbackTest extends AppTestBase {

    /**
     * Set by the sign-in in each test or helper. The feedback test compares its id with the
     * passengerId the server received.
     */
    private User mUser;

    /** The map screens run endless animations: frames are drawn only as the clock moves. */
    @Before
    public void drawFramesOnlyAsTheClockMoves() {
        // Steps that need a layout pass depend on the clock moving, just as in BookingTest.
        ShadowChoreographer.setPaused(true);
    }


    /**
     * With the phone's GPS off, the passenger picks a pickup, then "place pin" for the drop-off:
     * the pin screen asks for the city.
     */
    private MaterialDialog cityQuestionOnPinScreen(String mobile) throws Exception {
        mUser = signIn("Cid City", mobile, "cid" + mobile + "@example.com");
        // With the GPS provider disabled the app has no device position. This is the state in
        // which the test expects the pin screen to ask for the city.
        shadowOf(mApp.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startApp();
        search(this, R.id.button_pickup, R.id.pickup_location, "Moorabool", "Moorabool");
        tap(view(R.id.button_dropoff));
        ListView suggestions = view(R.id.pick_location_list);
        // Before anything is typed, row 0 of the drop-off suggestions must be "place pin", which
        // is then clicked as a user would.
        assertEquals("place pin", suggestions.getAdapter().getItem(0));
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        // The city dialog may appear after the pin fragment is shown, so the wait requires both
        // the fragment and a showing dialog.
        waitFor(() -> currentFragment() instanceof PickDestinationFragment
                && latestDialog() != null && latestDialog().isShowing());
        return latestDialog();
    }

    /** Sets the drop-off where the pin stands and goes back to the map screen. */
    private void setDestinationAtPin() {
        View set = currentFragment().getView().findViewById(R.id.button_set_destination);
        // The test waits for the button to become enabled before tapping it.
        waitFor(set::isEnabled);
        tap(set);
        waitFor(() -> currentFragment() instanceof MainFragment);
    }

    @Test
    public void cityChosenOnThePinScreenIsKeptAndBiasesAddressSearch() throws Exception {
        // The menu's "change city" shows the network's page.
        mUser = signIn("Cid City", "0400600001", "cid0400600001@example.com");
        shadowOf(mApp.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startApp();
        // This first tap makes layout_change_city reachable, which opens the network page.
        tap(view(R.id.imv_back));
        tap(view(R.id.layout_change_city));
        assertEquals(OurNetworkFleets.class, currentFragment().getClass());
        // The toolbar's navigation button, found by navigationButton, leads back to the map
        // screen.
        tap(navigationButton(currentFragment().getView().findViewById(R.id.toolbar)));
        assertEquals(MainFragment.class, currentFragment().getClass());
        // The first session is closed before cityQuestionOnPinScreen signs in a second passenger
        // with a new number.
        closeApp();

        MaterialDialog question = cityQuestionOnPinScreen("0400600002");
        tap(question.getActionButton(DialogAction.POSITIVE));
        assertTrue("no city chosen yet: the question stays", question.isShowing());
        tap(question.findViewById(R.id.cbMelbourne));
        tap(question.getActionButton(DialogAction.POSITIVE));
        assertFalse(question.isShowing());
        // 2 and "VIC" are the stored values that the test expects for the Melbourne checkbox.
        assertEquals(2, AppUtils.getSettingCity(mApp));
        assertEquals("VIC", AppUtils.getCurrentState(mApp));

        // Later address searches centre on Melbourne.
        setDestinationAtPin();
        tap(view(R.id.button_pickup));
        ((TextView) view(R.id.pickup_location).findViewById(R.id.pick_location_search)).setText("Street");
        ListView list = view(R.id.pick_location_list);
        // The list still holds the earlier "Moorabool" answer until this search's answer comes.
        waitFor(() -> firstGoogleSuggestion(list) != null
                && !firstGoogleSuggestion(list).description.contains("Moorabool"));
        // "Street" names no city, so a Melbourne address at the top shows the chosen city is
        // biasing the search.
        assertEquals("200 Bourke Street, Melbourne VIC, Australia", firstGoogleSuggestion(list).description);
    }

    @Test
    public void pickupOutsideTheChosenCityIsRefusedOnGo() throws Exception {
        MaterialDialog question = cityQuestionOnPinScreen("0400600003");
        tap(question.findViewById(R.id.cbMelbourne));
        tap(question.getActionButton(DialogAction.POSITIVE));
        setDestinationAtPin();

        // The pickup is in Geelong.
        tap(view(R.id.button_go));
        // The dialog is read straight after GO, without waiting, so the warning must already be
        // showing by then.
        MaterialDialog warning = latestDialog();
        assertTrue(warning.isShowing());
        assertEquals(mApp.getString(R.string.warning_pick_up), warning.getContentView().getText().toString());
        // The confirm panel stays hidden, so no fare estimate is requested for the refused pickup.
        assertFalse(view(R.id.ll_confirm_view).isShown());
    }

    /**
     * Returns the first PlacePrediction that is not a DefinedPlacePrediction. It returns null when
     * the list has no adapter yet or holds no such item.
     */
    private static PlacePrediction firstGoogleSuggestion(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PlacePrediction && !(item instanceof DefinedPlacePrediction)) {
                return (PlacePrediction) item;
            }
        }
        return null;
    }

    /**
     * Takes the toolbar's first ImageButton child as its navigation button, and throws
     * AssertionError when there is none.
     */
    private static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    // ---- feedback ----

    /**
     * The passenger's booking is still looking for a silver-service taxi, which Geelong has none
     * of; the app opens on it, the passenger cancels, and the map screen offers feedback.
     */
    private int feedbackBarAfterCancelling(String mobile) throws Exception {
        mUser = signIn("Fay Feedback", mobile, "fay" + mobile + "@example.com");
        // The booking is made by a direct request rather than through the screens, so the app
        // finds it already waiting when it starts.
        Booking booking = Booking.createDefaultBooking(2);
        booking.mPickupLocation = address("12", "Moorabool Street", "Geelong", -38.1469, 144.3618);
        booking.mDropOffLocation = address("55", "Ryrie Street", "Geelong", -38.1486, 144.3597);
        // This taxi type is what keeps the booking unassigned, which makes the app open on the
        // processing screen.
        booking.setTaxiType(3);
        booking.passengerId = mUser.id;
        BookingRequest request = new BookingRequest(mApp, booking.mPickupLocation, booking.mDropOffLocation);
        request.setAccessToken(mUser.accessToken);
        request.addParam(booking);
        // The id the server gives the booking is returned, so the feedback test can match it
        // against the bookingId it receives.
        int bookingId = call(request).booking.getId();

        startApp();
        waitFor(() -> currentFragment() instanceof BookingProcessingFragment);
        tap(view(R.id.btn_cancel_booking));
        MaterialDialog sure = latestDialog();
        // Positive on the first dialog asks to cancel. The alert that follows is identified by its
        // text, because latestDialog may still return the earlier dialog until the alert appears.
        tap(sure.getActionButton(DialogAction.POSITIVE));
        String cancelled = mApp.getString(R.string.dialog_cancel_booking_alert);
        // The content view is checked for null before its text is read, because not every dialog
        // returned here need have one.
        waitFor(() -> latestDialog().isShowing() && latestDialog().getContentView() != null
                && cancelled.equals(latestDialog().getContentView().getText().toString()));
        tap(latestDialog().getActionButton(DialogAction.POSITIVE));
        // The feedback bar shows only on the map screen after the cancellation, so the wait needs
        // both conditions.
        waitFor(() -> currentFragment() instanceof MainFragment && view(R.id.ll_feedback).isShown());
        return bookingId;
    }

    private int feedbackCount() {
        // Tests record this count before submitting and then read entry before. That entry is the
        // first new feedback, so feedback from earlier tests does not interfere.
        return sServer.feedbackReceived().size();
    }

    @Test
    public void feedbackWithAReasonReachesTheServerForTheCancelledBooking() throws Exception {
        int bookingId = feedbackBarAfterCancelling("0400600004");
        int before = feedbackCount();
        tap(view(R.id.ll_feedback));
        RadioGroup reasons = view(R.id.rg_feedbacks);
        waitFor(reasons::isShown);
        assertEquals(5, reasons.getChildCount());
        TextView mistake = (TextView) reasons.getChildAt(2);
        assertEquals("I booked by mistake", mistake.getText().toString());
        tap(mistake);
        tap(view(R.id.btn_submit));

        waitFor(() -> feedbackCount() > before);
        JsonNode sent = sServer.feedbackReceived().get(before);
        // The row at index 2 is sent as feedbackId 3, along with the ids of the booking and the
        // passenger.
        assertEquals(3, sent.get("feedbackId").asInt());
        assertEquals(bookingId, sent.get("bookingId").asInt());
        assertEquals(mUser.id, sent.get("passengerId").asInt());
        // Once sent, the feedback bar hides and a thank-you dialog shows.
        waitFor(() -> !view(R.id.ll_feedback).isShown());
        assertEquals(mApp.getString(R.string.feedback_thankyou_content),
                latestDialog().getContentView().getText().toString());
    }

    @Test
    public void otherFeedbackNeedsTextAndIsSentWithoutAReason() throws Exception {
        feedbackBarAfterCancelling("0400600005");
        int before = feedbackCount();
        tap(view(R.id.ll_feedback));
        waitFor(() -> view(R.id.et_other).isShown());
        View submit = view(R.id.btn_submit);
        ((TextView) view(R.id.et_other)).setText("   ");
        assertFalse(submit.isEnabled());
        ((TextView) view(R.id.et_other)).setText(" The app kept me waiting ");
        assertTrue(submit.isEnabled());
        tap(submit);

        waitFor(() -> feedbackCount() > before);
        JsonNode sent = sServer.feedbackReceived().get(before);
        // Free-text feedback carries no reason id, and its text reaches the server trimmed of the
        // surrounding spaces typed above.
        assertFalse(sent.hasNonNull("feedbackId"));
        assertEquals("The app kept me waiting", sent.get("otherContent").asText());
    }
}
