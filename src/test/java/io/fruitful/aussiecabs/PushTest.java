/*
 * Tests push handling. Firebase-shaped intents are built and handed to NotificationService, and
 * the test then checks the screen the app moves to, the notifications held by the shadow
 * NotificationManager, and the broadcasts the app sent. Bookings come from BookingProgressTest's
 * static helpers. serverSetsStatus changes a booking on the server before its push, so a screen
 * that reloads on the push sees the new state. The spoken-prompt tests take the TextToSpeech from
 * TextToSpeechManager's instance by reflection, report it ready, and switch accessibility through
 * the shadow AccessibilityManager.
 */
package io.fruitful.aussiecabs;

import static io.fruitful.aussiecabs.BookingProgressTest.ANY_TAXI;
import static io.fruitful.aussiecabs.BookingProgressTest.dialogAfter;
import static io.fruitful.aussiecabs.BookingProgressTest.onServer;
import static io.fruitful.aussiecabs.BookingProgressTest.serverSetsStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessagingService;

import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.accessibility.TextToSpeechManager;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.service.NotificationService;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingProcessingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.FirstTimeIntroFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.TaxiOnItWayFragment;
import io.fruitful.aussiecabs.passenger.ui.view.DialogPickedUpView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import net.jmango.geelongtaxi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Pushes of booking status and driver messages, from Firebase's delivery to the app's
 * receivers and the system notification. Spoken prompts when accessibility is on.
 */
public class PushTest extends AppTestBase {

    /** Wheelchair taxis: one in Geelong, none in Melbourne. */
    private static final int WHEELCHAIR = 5;

    @Before
    public void drawFramesOnlyAsTheClockMoves() {
        // Runs before every test in this class. The spoken-prompt tests count on frames and delays
        // moving only by the amounts they pass to advance.
        ShadowChoreographer.setPaused(true);
    }


    private User passenger(String name, String mobile) throws Exception {
        // The email is the lowercased name with spaces turned into dots, so each passenger is
        // distinct.
        return signIn(name, mobile, name.toLowerCase().replace(' ', '.') + "@example.com");
    }

    private Booking book(User user, int taxiType, long pickupTime) throws Exception {
        // Every booking uses the same pickup and drop-off; tests pass 0 or a time two hours ahead.
        return BookingProgressTest.book(mApp, user, BookingProgressTest.moorabool(), BookingProgressTest.ryrie(),
                taxiType, pickupTime);
    }

    /**
     * Firebase delivers a push to the app's messaging service as it does: an intent whose extras
     * are the data payload (the text, the sound and the extra JSON).
     */
    private void push(String type, int passengerId, int bookingId, Integer driverId, String message) {
        // The intent carries the action Firebase's messaging service handles. The data keys travel
        // as plain extras.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        intent.putExtra("message", message);
        intent.putExtra("sound", "trumpet");
        // driverId is written only when given. Type eta, passenger 7, booking 9, driver 3 gives
        // {"type":"eta","passengerId":7,"bookingId":9,"driverId":3}.
        intent.putExtra("extra", "{\"type\":\"" + type + "\",\"passengerId\":" + passengerId
                + ",\"bookingId\":" + bookingId + (driverId != null ? ",\"driverId\":" + driverId : "") + "}");
        // Each push creates a new service instance and starts it with flags 0 and start id 1.
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
    }

    /** Waits for the system notification with the text. */
    private Notification notified(String text) {
        waitFor(() -> notifications().stream().anyMatch(n -> text.equals(text(n))));
        // The wait guarantees a match, so get() finds one.
        return notifications().stream().filter(n -> text.equals(text(n))).findFirst().get();
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification notification) {
        // A missing text becomes "null", which never equals a pushed message.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private <T> T screen(Class<T> type) {
        // Waits for the fragment type before casting, so the cast can't fail.
        waitFor(() -> type.isInstance(currentFragment()));
        return type.cast(currentFragment());
    }

    // ---- pushes ----

    @Test
    public void driverAssignedPushTakesThePassengerToTheTaxiAndTheNotificationOpensTheApp() throws Exception {
        // Another passenger's trip holds the only wheelchair taxi; ours waits for it.
        User other = passenger("Noor Aziz", "0400720001");
        // This trip takes the only wheelchair taxi, leaving the next wheelchair booking waiting.
        Booking otherTrip = book(other, WHEELCHAIR, 0);
        User user = passenger("Eli Ford", "0400720002");
        Booking booking = book(user, WHEELCHAIR, 0);
        // Ours starts at status 1; after the other trip ends, the server moves it to 2 with a
        // driver.
        assertEquals(1, (int) booking.getStatus());
        startApp();
        screen(BookingProcessingFragment.class);

        // The other trip ends; the server gives our booking that taxi and pushes it.
        serverSetsStatus(other, otherTrip, 4);
        Booking accepted = onServer(user, booking.getId());
        assertEquals(2, (int) accepted.getStatus());
        // The push carries the driver the server assigned.
        push("Assigned", user.id, booking.getId(), accepted.getDriverId(), "Your taxi is on its way");

        screen(TaxiOnItWayFragment.class);
        Notification notification = notified("Your taxi is on its way");
        // Android 8+ hands the notification's receiver (a manifest one) only a broadcast addressed
        // to the app; the host here does not enforce it.
        for (Intent sent : shadowOf(mApp).getBroadcastIntents()) {
            // Every broadcast the app sent names its own package.
            assertEquals(mApp.getPackageName(), sent.getPackage());
        }

        // The notification's tap intent is read from the pending intent and delivered to the
        // running activity, which keeps its extra.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        mController.newIntent(tapped);
        NotificationPassengerExtra extra = mController.get().getNotificationExtra();
        assertEquals(booking.getId(), extra.getBookingId());
        assertEquals(accepted.getDriverId(), extra.getDriverId());
    }

    /** A notification tapped while the app runs stays the current one after a pause and resume. */
    @Test
    public void notificationTappedWhileRunningOutlivesAPause() {
        // The first tap launches the activity and the second arrives while it runs.
        mController = Robolectric.buildActivity(MainActivity.class, opened(1001)).setup();
        mController.newIntent(opened(1002));
        mController.pause().resume();
        // The later booking id stays current after pause and resume.
        assertEquals(Integer.valueOf(1002), mController.get().getNotificationExtra().getBookingId());
    }

    /** What a tapped "eta" notification opens the app with. */
    private Intent opened(int bookingId) {
        Intent intent = new Intent(mApp, MainActivity.class);
        // Only the booking id varies between calls.
        intent.putExtra("notificationExtra", new NotificationPassengerExtra("eta", 5, bookingId));
        return intent;
    }

    @Test
    public void etaPushedWhileTheAppIsClosedIsNotifiedAndShownOnTheTaxiScreen() throws Exception {
        User user = passenger("Max Ryan", "0400720003");
        Booking booking = book(user, ANY_TAXI, 0);
        // With any taxi, the booking is accepted with a driver as soon as it is made.
        assertEquals(2, (int) booking.getStatus());

        push("eta", user.id, booking.getId(), booking.getDriverId(), "Your taxi is 4 minutes away");
        notified("Your taxi is 4 minutes away");
        // The pushed message is stored locally against the booking as a single row.
        Cursor stored = new AussieCabDB(mApp).open().getMessageOfBooking(booking.getId());
        assertEquals(1, stored.getCount());

        startApp();
        screen(TaxiOnItWayFragment.class);
        waitFor(() -> ((TextView) view(R.id.text_estimate_time)).getText().length() > 0);
        // The taxi screen shows the text pushed before the app started.
        assertEquals("Your taxi is 4 minutes away", ((TextView) view(R.id.text_estimate_time)).getText().toString());
    }

    @Test
    public void driverPushesOnTheTaxiScreenAreShownThere() throws Exception {
        User user = passenger("Ada Moss", "0400720004");
        Booking booking = book(user, ANY_TAXI, 0);
        startApp();
        screen(TaxiOnItWayFragment.class);
        // Remembered so dialogAfter waits for a dialog newer than this one.
        Dialog before = ShadowDialog.getLatestDialog();

        push("message", user.id, booking.getId(), booking.getDriverId(), "I am at the side entrance");
        MaterialDialog notice = dialogAfter(before, MaterialDialog.class);
        assertEquals("I am at the side entrance", notice.getContentView().getText().toString());
        // The notice is closed before the next push.
        tap(notice.getActionButton(DialogAction.POSITIVE));
        push("eta", user.id, booking.getId(), booking.getDriverId(), "Your taxi is 2 minutes away");
        waitFor(() -> "Your taxi is 2 minutes away".equals(((TextView) view(R.id.text_estimate_time)).getText().toString()));

        // Picked up: the push brings the confirmation at once, without waiting for the next poll.
        serverSetsStatus(user, booking, 3);
        push("PickedUp", user.id, booking.getId(), booking.getDriverId(), "Enjoy your trip");
        // The picked-up dialog follows the closed notice.
        dialogAfter(notice, DialogPickedUpView.class);
        notified("Enjoy your trip");
        // The taxi screen kept the driver's messages for its booking from the system notifications.
        assertEquals(1, notifications().size());
    }

    @Test
    public void statusPushRefreshesTheActiveBookingBar() throws Exception {
        User user = passenger("Kai Webb", "0400720005");
        // Two hours ahead, so the booking shows in the main screen's active bar rather than
        // opening the taxi screen.
        Booking booking = book(user, ANY_TAXI, System.currentTimeMillis() + Duration.ofHours(2).toMillis());
        startApp();
        screen(MainFragment.class);
        waitFor(() -> view(R.id.ll_active_booking).getVisibility() == View.VISIBLE);

        // The server cancels the booking before the push arrives, so the refresh finds it
        // cancelled.
        serverSetsStatus(user, booking, 5);
        push("Cancelled", user.id, booking.getId(), null, "Your booking was cancelled");
        waitFor(() -> view(R.id.ll_active_booking).getVisibility() == View.GONE);
        notified("Your booking was cancelled");
    }

    @Test
    public void pushForAnotherPassengerIsDropped() throws Exception {
        User user = passenger("Joy Lam", "0400720006");
        Booking booking = book(user, ANY_TAXI, 0);
        // Passenger id offset by 1000, so it doesn't match the signed-in user.
        push("message", user.id + 1000, booking.getId(), booking.getDriverId(), "Not for you");
        assertTrue(notifications().isEmpty());
        for (Intent sent : shadowOf(mApp).getBroadcastIntents()) {
            // No broadcast with the app's push action was sent either, so no receiver saw it.
            assertTrue(!"io.fruitful.aussiecabs.passenger.GCM".equals(sent.getAction()));
        }
    }

    // ---- spoken prompts ----

    /** The speech engine the app's manager speaks through, reported ready as the system would. */
    private ShadowTextToSpeech speech() throws Exception {
        // The engine is a private field of the manager's instance.
        Field field = TextToSpeechManager.class.getDeclaredField("tts");
        field.setAccessible(true);
        ShadowTextToSpeech engine = shadowOf((TextToSpeech) field.get(TextToSpeechManager.getInstance()));
        // Reports the engine ready as the system would, then clears what it may already have said
        // so only later prompts count.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        engine.clearLastSpokenText();
        return engine;
    }

    private void accessibility(boolean on) {
        AccessibilityManager manager = (AccessibilityManager) mApp.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both the enabled flag and touch exploration are set, on or off together.
        shadowOf(manager).setEnabled(on);
        shadowOf(manager).setTouchExplorationEnabled(on);
    }

    @Test
    public void introSlidesAreSpokenWhenAccessibilityIsOn() throws Exception {
        ShadowTextToSpeech speech = speech();
        accessibility(true);
        startApp();
        screen(FirstTimeIntroFragment.class);
        String[] titles = mApp.getResources().getStringArray(R.array.intro_titles);

        // The first slide is read a second after the pager is first laid out.
        advance(Duration.ofMillis(100));
        advance(Duration.ofSeconds(1));
        // The spoken text is also the failure message, so a mismatch shows what was said.
        assertTrue(String.valueOf(speech.getLastSpokenText()), String.valueOf(speech.getLastSpokenText()).contains(titles[0]));
        // The next slide, two seconds after it is chosen.
        tap(view(R.id.tv_next));
        advance(Duration.ofSeconds(2));
        assertTrue(String.valueOf(speech.getLastSpokenText()), String.valueOf(speech.getLastSpokenText()).contains(titles[1]));
    }

    @Test
    public void nothingIsSpokenWhenAccessibilityIsOff() throws Exception {
        ShadowTextToSpeech speech = speech();
        accessibility(false);
        startApp();
        screen(FirstTimeIntroFragment.class);
        // The same steps as the accessibility-on test, with longer waits.
        advance(Duration.ofMillis(100));
        tap(view(R.id.tv_next));
        advance(Duration.ofSeconds(3));
        // Nothing was spoken at all.
        assertNull(speech.getLastSpokenText());
    }
}
