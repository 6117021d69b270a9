/*
 * Checks rules that several app classes keep: an old database upgrading with its rows intact, GET
 * cache keys and URL encoding, conversion to and from Melbourne time, the server-driven clock,
 * which preferences survive clearing, address formatting and parceling, card-expiry typing, push
 * intents, the expired-session dialog, and timers. Tests that change process-wide state (default
 * time zone, SystemClock, the default EventBus) restore it in a finally block so later tests start
 * clean. The private helpers at the end build the addresses, errors and pending searches the tests
 * share.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.app.http.TimeServerRequest;
import io.fruitful.aussiecabs.common.pendingrequest.PendingManager;
import io.fruitful.aussiecabs.common.pendingrequest.PendingRequest;
import io.fruitful.aussiecabs.common.timer.TimerHandler;
import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.common.utility.SystemClock;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.model.ResponseError;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.bus.LogoutEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.utility.ValidateUtils;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.database.AussieCabDbHelper;
import io.fruitful.aussiecabs.passenger.http.PlaceAutocompletePickUpRequest;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.util.ExpiryValidator;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import android.text.InputFilter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rules the app's classes carry beside the jobs: storage, dates, clock, formats, requests, push, errors. */
public class RulesTest extends AppTestBase {

    /** A database left by version 1 of the app keeps its rows and gains what versions 2 to 5 added. */
    @Test
    public void versionOneDatabaseUpgradesToFiveKeepingItsRows() {
        // Called again at the end of the test, so this test starts from its own hand-built file
        // and leaves no upgraded database behind.
        AussieCabDbHelper.destroy();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(mApp.getDatabasePath(AussieCabDbHelper.DB_NAME), null);
        // The version-1 pickup table has no st_un_fl or unit_code columns; the asserts on the
        // recent cursor below show the upgrade added them and filled the existing row with '' and
        // 1.
        old.execSQL("create table pickup_address (_id integer primary key autoincrement, lat double not null default 0,"
                + " lng double not null default 0, st_nu text not null default '', st_na text not null default '',"
                + " designation text not null default '', suburb text not null default '', state text not null default '',"
                + " psc text not null default '', add_name text not null default '', pf_sid integer not null default -1,"
                + " pr_sid integer not null default -1)");
        old.execSQL("create table dropoff_address (_id integer primary key, lat double not null default 0,"
                + " lng double not null default 0, st_nu text not null default '', st_na text not null default '',"
                + " designation text not null default '', suburb text not null default '', state text not null default '',"
                + " psc text not null default '', add_name text not null default '')");
        old.execSQL("create table booking (_id integer primary key, is_new integer not null default 0,"
                + " time_count_down integer not null default 0)");
        old.execSQL("create table driver_message (booking_id integer primary key, message text default '',"
                + " shown integer not null default 0)");
        // Only street, suburb, state and pr_sid are given; every other column takes its declared
        // default.
        old.execSQL("insert into pickup_address (st_nu, st_na, suburb, state, pr_sid) values (?, ?, ?, ?, ?)",
                new Object[]{"12", "Moorabool", "Geelong", "VIC", 7});
        old.execSQL("insert into booking (_id, is_new, time_count_down) values (?, ?, ?)", new Object[]{501, 1, 90000});
        // setVersion writes SQLite's user_version, which an open helper compares with its own
        // version, so opening this file takes the upgrade path starting from version 1.
        old.setVersion(1);
        old.close();

        // Opening here is what runs the upgrade on the old file.
        AussieCabDB db = new AussieCabDB(mApp).open();
        Cursor recent = db.getListPickupRecent(null, null);
        assertTrue(recent.moveToFirst());
        assertEquals("Moorabool", recent.getString(recent.getColumnIndexOrThrow("st_na")));
        assertEquals("", recent.getString(recent.getColumnIndexOrThrow("st_un_fl")));
        assertEquals(1, recent.getInt(recent.getColumnIndexOrThrow("unit_code")));
        recent.close();
        Cursor booking = db.getBookingById(501);
        assertEquals(90000, booking.getLong(booking.getColumnIndexOrThrow("time_count_down")));
        booking.close();
        // The version-1 booking table has only is_new and time_count_down, so this passes only if
        // the upgrade added what the picked-up flag needs.
        db.updateBookingPickedup(501, true, false);
        assertTrue(db.isBookingMarkAsPickedUp(501));
        // The POI table exists after the upgrade and starts empty.
        Cursor poi = db.getPOIAddress(null, null);
        assertEquals(0, poi.getCount());
        poi.close();
        FullAddress unit = address("4", "80", "Malop", "Geelong", null);
        unit.setId(9);
        // A favourite carrying a unit number can be stored in the upgraded schema.
        assertTrue(db.addToPickupFavorite(unit));
        Cursor favourites = db.getListPickupFavorite();
        assertEquals(1, favourites.getCount());
        favourites.close();
        db.close();
        AussieCabDbHelper.destroy();
    }

    /** The cache key of a GET does not depend on the order its parameters were added in. */
    @Test
    public void getRequestCacheKeyIsStableAndUrlCarriesEveryParam() throws Exception {
        // "Aa" and "BB" share a hash code, so a HashMap keeps them in the order they came.
        BaseGetRequest<?> one = new PlaceAutocompletePickUpRequest().addParam("Aa", "1").addParam("BB", "2");
        // Same two parameters added in the reverse order must give an equal key.
        BaseGetRequest<?> two = new PlaceAutocompletePickUpRequest().addParam("BB", "2").addParam("Aa", "1");
        assertEquals(one.getCacheKey(), two.getCacheKey());
        // A changed value must change the key, so a cached response is not reused for a different
        // query.
        assertNotEquals(one.getCacheKey(), new PlaceAutocompletePickUpRequest().addParam("Aa", "1")
                .addParam("BB", "3").getCacheKey());
        String base = Config.GOOGLE_API + "place/autocomplete/json";
        // With no parameters the key is the bare base URL.
        assertEquals(base, new PlaceAutocompletePickUpRequest().getCacheKey());
        // An empty map adds no "?" to the URL.
        assertEquals(base, BaseGetRequest.buildUrl(base, Collections.emptyMap()));
        // A LinkedHashMap keeps insertion order, so the expected query string is fixed.
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("input", "ryrie");
        params.put("radius", "500");
        assertEquals(base + "?input=ryrie&radius=500", BaseGetRequest.buildUrl(base, params));
        // A typed address keeps its spaces, "&" and "#" inside its own value.
        params.put("input", "1 Smith St & Co #2");
        // Each value is form-encoded: a space becomes "+", "&" becomes %26 and "#" becomes %23, so
        // the text can't split into extra parameters or start a fragment.
        assertEquals(base + "?input=1+Smith+St+%26+Co+%232&radius=500", BaseGetRequest.buildUrl(base, params));
    }

    /**
     * Times go to the server as Melbourne wall-clock time and come back to the device's zone,
     * also in the night Melbourne's clocks change; the HTTP Date header is read as GMT.
     */
    @Test
    public void melbourneTimeRoundTripsAcrossDaylightSavingInAnotherZone() throws Exception {
        // The default zone is process-wide, so it is saved here and put back in finally; Bangkok
        // keeps no daylight saving, so its gap to Melbourne changes over the year.
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        try {
            SimpleDateFormat melbourne = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            melbourne.setTimeZone(DateTimeUtils.MELBOURNE_TIME_ZONE);
            SimpleDateFormat device = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            // 01:30 in Melbourne on the nights daylight saving ends (April) and starts (October).
            for (String utc : new String[]{"2024-04-06 14:30", "2024-10-05 15:30", "2024-07-01 02:00"}) {
                SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                long moment = gmt.parse(utc).getTime();
                // The returned value, formatted in the device zone, must read as Melbourne's wall
                // clock: 14:30 UTC on 6 April is 01:30 in Melbourne, and sent formatted in Bangkok
                // reads 01:30.
                long sent = DateTimeUtils.toMelbourneTime(moment);
                assertEquals(melbourne.format(moment), device.format(sent));
                // The reverse conversion must give back the exact instant; the UTC text is the
                // failure message so a failure names the moment.
                assertEquals(utc, moment, DateTimeUtils.melbourneTimeToLocalTime(sent).getTime());
            }
            // The zone written in the header text is used, not the device zone, so the result is
            // that instant's epoch milliseconds.
            assertEquals(784111777000L, DateTimeUtils.NORMAL_DATE_FORMAT.parse("Sun, 06 Nov 1994 08:49:37 GMT").getTime());
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    /** The app's clock follows the server's Date header, whatever the device clock says. */
    @Test
    public void systemClockTakesTheServersTime() throws Exception {
        long before = System.currentTimeMillis();
        long server = call(new TimeServerRequest(Config.ROOT_API));
        // The Date header carries whole seconds, so it can read up to a second below before; 2000
        // ms of slack allows for that.
        assertTrue(server > before - 2000 && server <= System.currentTimeMillis());
        try {
            // Setting the clock an hour ahead of the server must show up as a one-hour offset from
            // the device clock, within three seconds.
            SystemClock.setCurrentTime(server + 3600000L);
            long offset = SystemClock.getCurrentTimeMillis() - System.currentTimeMillis();
            assertTrue(Math.abs(offset - 3600000L) < 3000);
        } finally {
            // Put back to device time so later tests see no offset.
            SystemClock.setCurrentTime(System.currentTimeMillis());
        }
    }

    /** Clearing the user's data (as deleting the account does) keeps what belongs to the device: intro seen, push id. */
    @Test
    public void clearAllDataKeepsTheDeviceAndDropsTheUser() {
        // Both kinds of data are saved first: the user, a home location and a unit code belong to
        // the user; the intro flag and the push id with its app version belong to the device.
        User user = new User();
        user.id = 3;
        user.accessToken = "token";
        AppUtils.saveUser(mApp, user);
        AppUtils.saveUserLocation(mApp, AppUtils.HOME, address(null, "12", "Moorabool", "Geelong", null));
        AppUtils.saveUnitCode(mApp, 1);
        PrefsUtils.setShown1stTimeIntro(mApp);
        Utils.saveGcmId(mApp, "push-id");
        Utils.saveGcmAppVersion(mApp, Utils.getAppVersion(mApp));

        PrefsUtils.clearAllData(mApp);

        assertNull(AppUtils.getUserFromSharePreference(mApp));
        // Home slot of the saved locations is emptied.
        assertNull(AppUtils.getUserLocation(mApp)[AppUtils.HOME]);
        // A cleared unit code falls back to the resource default rather than the 1 saved above.
        assertEquals(mApp.getResources().getInteger(net.jmango.geelongtaxi.R.integer.app_unit_code), AppUtils.getUnitCode(mApp));
        assertTrue(PrefsUtils.isShow1stTimeIntro(mApp));
        assertEquals("push-id", Utils.getSavedGcmId(mApp));
    }

    /** Addresses read "[name, ][unit/]number street, suburb STATE postcode" and travel inside a Booking. */
    @Test
    public void addressFormatsAndTravelsInsideBooking() {
        // A unit is joined to the number with "/"; the address name appears only in toString,
        // never in toFullAddress.
        FullAddress plain = address(null, "12", "Moorabool", "Geelong", null);
        assertEquals("12 Moorabool St, Geelong VIC 3220", plain.toFullAddress());
        assertEquals(plain.toFullAddress(), plain.toString());
        FullAddress named = address("4", "80", "Malop", "Geelong", "Town Hall");
        assertEquals("4/80 Malop St, Geelong VIC 3220", named.toFullAddress());
        assertEquals("Town Hall, 4/80 Malop St, Geelong VIC 3220", named.toString());

        Booking booking = new Booking();
        named.setId(41);
        named.setUnitCode(2);
        named.setPickupRecentServerId(7);
        booking.mPickupLocation = named;
        booking.mDropOffLocation = plain;
        // Writing the Booking through a Parcel is the same path it takes between components, so
        // every field must be written and read back in the same order.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(booking, 0);
        // Reading has to start from the beginning of what was just written.
        parcel.setDataPosition(0);
        Booking back = parcel.readParcelable(Booking.class.getClassLoader());
        parcel.recycle();
        assertEquals(named.toString(), back.mPickupLocation.toString());
        // Id, unit code, recent server id and latitude each come back, so Booking's parcel code
        // carries them besides the text.
        assertEquals(Integer.valueOf(41), back.mPickupLocation.getId());
        assertEquals(Integer.valueOf(2), back.mPickupLocation.getUnitCode());
        assertEquals(7, back.mPickupLocation.getPickupRecentServerId());
        assertEquals(-38.1, back.mPickupLocation.getLat(), 0);
        assertEquals(plain.toString(), back.mDropOffLocation.toString());
    }

    /** E-mail addresses, and a card expiry typed as MMYY: slash put in, month not yet ended. */
    @Test
    public void emailAndCardExpiryValidation() {
        assertTrue(ValidateUtils.isEmailAddress("sam@example.com"));
        assertFalse(ValidateUtils.isEmailAddress("sam@"));
        assertFalse(ValidateUtils.isEmailAddress(""));
        // Null and empty text are rejected without throwing.
        assertFalse(ValidateUtils.isEmailAddress(null));

        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so one is added to get the month as typed.
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR) % 100;
        // The current month is still valid because it has not ended yet.
        assertEquals(String.format(Locale.US, "%02d/%02d", month, year), typeExpiry(String.format(Locale.US, "%02d%02d", month, year), true));
        assertEquals("12/" + (year + 1), typeExpiry("12" + (year + 1), true));
        // A year ago is invalid.
        assertEquals("12/" + (year - 1), typeExpiry("12" + (year - 1), false));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Last month must be invalid; Calendar.add rolls the year back in January, so December of
        // last year is typed then.
        typeExpiry(String.format(Locale.US, "%02d%02d", last.get(Calendar.MONTH) + 1, last.get(Calendar.YEAR) % 100), false);
        // Month 13 stays in the text but is reported invalid.
        assertEquals("13/" + (year + 1), typeExpiry("13" + (year + 1), false));
        // For year 24 the keys are "1/x259": the slash after one digit is kept, the "x" is
        // dropped, and the trailing 9 is not taken, leaving "1/25", which is valid.
        assertEquals("1/" + (year + 1), typeExpiry("1/x" + (year + 1) + "9", true));
    }

    /** Types the keys one by one into an expiry field set up as AddPaymentMethodFragment sets it. */
    private String typeExpiry(String keys, boolean valid) {
        // One object serves as both text watcher and input filter on the same field.
        ExpiryValidator validator = new ExpiryValidator();
        EditText field = new EditText(mApp);
        field.addTextChangedListener(validator);
        field.setFilters(new InputFilter[]{validator});
        for (char key : keys.toCharArray()) {
            // One character at a time, so the watcher and filter run on each key as they would
            // while typing.
            field.getText().append(key);
        }
        // The typed keys are the failure message, so a failing case shows its input.
        assertEquals(keys, valid, validator.isValid());
        return validator.getValue();
    }

    /** A push's text, sound and parsed extra reach the receivers through the broadcast intent. */
    @Test
    public void pushPayloadSurvivesTheBroadcastIntent() {
        Intent sent = new Intent("io.fruitful.aussiecabs.passenger.GCM");
        NotificationHelper.putMessageToIntent(sent, "Your taxi is on its way");
        NotificationHelper.putSoundToIntent(sent, "trumpet_stereo");
        NotificationHelper.putNotificationExtraToIntent(sent, new NotificationPassengerExtra("Assigned", 5, 1001));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The intent goes through a Parcel as a broadcast between processes would.
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app's class loader the parcelable extra can't be unmarshalled from the
        // received intent.
        received.setExtrasClassLoader(NotificationPassengerExtra.class.getClassLoader());

        assertEquals("Your taxi is on its way", NotificationHelper.getAlertMessage(received));
        assertEquals("trumpet_stereo", NotificationHelper.getAlertSound(received));
        NotificationPassengerExtra extra = (NotificationPassengerExtra) NotificationHelper.getNotificationExtraFromLocalIntent(received);
        assertEquals("Assigned", extra.getType());
        assertEquals(Integer.valueOf(5), extra.getPassengerId());
        assertEquals(Integer.valueOf(1001), extra.getBookingId());
        // "Assigned" counts as a status change and "eta" as a driver message; a null type is
        // answered false, not thrown on.
        assertTrue(NotificationHelper.isBookingStatusChanged(extra.getType()));
        assertFalse(NotificationHelper.isDriverMessage(extra.getType()));
        assertTrue(NotificationHelper.isDriverMessage("eta"));
        assertFalse(NotificationHelper.isBookingStatusChanged("message"));
        assertFalse(NotificationHelper.isBookingStatusChanged(null));
    }

    /** An expired session (1028) can't be dismissed but by OK, which logs out; other errors don't. */
    @Test
    public void expiredSessionNoticeLogsOut() {
        // A real started Activity is needed to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogoutCatcher subscriber = new LogoutCatcher();
        List<LogoutEvent> logouts = subscriber.mLogouts;
        // Priority 100 puts the catcher ahead of subscribers at the default priority, so it can
        // cancel the event before they see it.
        EventBus.getDefault().register(subscriber, 100);
        try {
            MaterialDialog other = DialogUtils.showNotice(activity, error(1000, "Something went wrong."));
            other.getActionButton(DialogAction.POSITIVE).performClick();
            // Lets the work posted by the click run before checking.
            idle();
            assertTrue(logouts.isEmpty());

            MaterialDialog expired = DialogUtils.showNotice(activity, error(ResponseError.ACCESSTOKEN_INVALID_CODE,
                    "Your session has expired."));
            // Back and outside taps can't close it, so OK is the only way out.
            assertFalse(org.robolectric.Shadows.shadowOf(expired).isCancelable());
            assertEquals("Your session has expired.", expired.getContentView().getText().toString());
            expired.getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            assertEquals(1, logouts.size());
            assertFalse(expired.isShowing());
        } finally {
            // Unregistered so later tests' LogoutEvents are not caught.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** A timer may stop itself from its own work, and a search typed after a pause and resume is still run. */
    @Test
    public void timersCarryOnAfterAStop() {
        TimerHandler timers = new TimerHandler();
        // An array so the lambda can count its runs.
        int[] runs = {0};
        timers.start(1, () -> {
            runs[0]++;
            // Stops its own timer id from inside the running task; the task must still finish and
            // not run again.
            timers.stop(1);
        }, 10, 0);
        advance(Duration.ofMillis(100));
        assertEquals(1, runs[0]);

        List<String> searched = new ArrayList<>();
        PendingManager pending = PendingManager.newInstance(1000);
        pending.start();
        pending.addPendingRequest(search(searched, "Moor"));
        idle();
        pending.stop();
        pending.start();
        pending.addPendingRequest(search(searched, "Moorabool"));
        idle();
        assertEquals(List.of("Moor", "Moorabool"), searched);
    }

    /**
     * Each request records its text when run, so the list shows which searches ran and in what
     * order.
     */
    private static PendingRequest search(List<String> searched, String text) {
        return new PendingRequest() {
            @Override
            public void doWork() {
                searched.add(text);
            }
        };
    }

    /** Gets LogoutEvent ahead of MainActivity (whose handler ends the process) and stops it there. */
    public static class LogoutCatcher {
        final List<LogoutEvent> mLogouts = new ArrayList<>();

        public void onEvent(LogoutEvent event) {
            mLogouts.add(event);
            // With EventBus, delivery may be cancelled only from a handler running on the posting
            // thread, which onEvent does by default.
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    private static ResponseError error(int code, String message) {
        ResponseError error = new ResponseError();
        error.code = code;
        // The notice shows this message as its content, which the expired-session test checks.
        error.messages.add(message);
        return error;
    }

    private static FullAddress address(String unit, String number, String street, String suburb, String name) {
        // Fixed coordinates, so the parcel test can check that latitude -38.1 comes back; unit and
        // name may be null.
        FullAddress address = postalAddress(number, street, suburb, -38.1, 144.36);
        address.setUnitNumber(unit);
        address.setAddressName(name);
        return address;
    }
}
