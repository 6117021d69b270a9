/*
 * Base for the app's Robolectric tests, run against a StandInServer listening on the port of
 * Config.SERVER_URL. @Before resets the server and the app's static state, then binds HttpService
 * so RoboSpice requests reach a real service. @After takes MainActivity down through its
 * lifecycle. The helpers fall into four groups. Some drive the screen: start, tap, click, type,
 * view lookup, dialogs. Some run app requests synchronously on the test thread. Some move the
 * paused main looper's clock. Others build FullAddress values. The waiting helpers combine
 * wall-clock sleeps, for answers on background threads, with looper steps for the app's timers,
 * and give up after 30 seconds.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.firebase.provider.FirebaseInitProvider;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.app.service.HttpService;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.common.AppDatas;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.database.AussieCabDbHelper;
import io.fruitful.aussiecabs.passenger.http.RegisterRequest;
import io.fruitful.aussiecabs.passenger.http.VerifyUserRequest;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Runs the app as its host does: the stand-in server on this machine (the port of
 * Config.SERVER_URL), RoboSpice's service bound, MainActivity with its real lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer sServer;

    protected Application mApp;
    protected ActivityController<MainActivity> mController;

    @Before
    public void startServerAndBindService() {
        // A fresh server for each test: no test sees another's passengers, bookings or taxis.
        if (sServer != null) {
            sServer.stop();
        }
        // URI.getPort gives the port written in the URL, or -1 when it names none.
        sServer = StandInServer.start(URI.create(Config.SERVER_URL).getPort());
        // What a new process starts without: the app's singletons of an earlier test.
        AussieCabDbHelper.destroy();
        AppDatas.currentCancelBookingId = -1;
        AppDatas.isShowFeedBack = false;
        AppDatas.firstTimeOpenApp = true;
        mApp = RuntimeEnvironment.getApplication();
        // The host creates the providers the manifest declares when the app starts.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // When the app binds to HttpService, Robolectric hands back the binder of this service
        // instance, so spice requests run through a real service.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, HttpService.class),
                Robolectric.setupService(HttpService.class).onBind(new Intent()));
    }

    /** Closes the app as the system would, so that none of its screens, timers or dialogs outlive the test. */
    @After
    public void closeApp() {
        if (mController != null) {
            // A frame passes first: ButterKnife lets one tap through per frame, app-wide.
            advance(Duration.ofMillis(20));
            // Only a live activity is taken through pause, stop and destroy. One the app has
            // already finished is just dropped.
            if (!mController.get().isDestroyed()) {
                mController.pause().stop().destroy();
            }
            mController = null;
        }
    }

    protected MainActivity startApp() {
        // setup takes the activity through create, start, resume and visible. idle then runs
        // whatever those steps posted to the main looper.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mController.get();
    }

    /**
     * A passenger who has signed up and verified the activation code before this start: registered
     * and verified through the app's own requests, kept as the app keeps it, intro seen.
     */
    protected User signIn(String name, String mobile, String email) throws Exception {
        // Kept locally the way the app stores its signed-in user. The id and token are filled in
        // from the server's replies below.
        User user = new User(mobile, email, name, 2);
        user.id = call(new RegisterRequest().setMobile(mobile).setEmail(email).setName(name)
                .setDeviceToken("test-device").setDeviceId("test-device")).registerData.id;
        VerifyUserRequest verify = new VerifyUserRequest();
        verify.addParam("mobileNumber", mobile);
        // The code is read from the server's own record for this mobile, so no message has to be
        // delivered.
        verify.addParam("verificationCode", sServer.activationCodeFor(mobile));
        user.accessToken = call(verify).loginData.token;
        // Saving the user and marking the intro as seen makes startApp open straight onto the
        // signed-in screens.
        AppUtils.saveUser(mApp, user);
        PrefsUtils.setShown1stTimeIntro(mApp);
        return user;
    }

    /** Runs one of the app's requests on this thread, as RoboSpice's service would. */
    protected static <T> T call(GoogleHttpClientSpiceRequest<T> request) throws Exception {
        // Done on every call, so a request made before startApp still finds the app's HTTP setup
        // in place.
        io.fruitful.aussiecabs.app.http.Http.init(RuntimeEnvironment.getApplication());
        // Each request gets its own java.net transport here instead of one from the spice service.
        request.setHttpRequestFactory(new NetHttpTransport().createRequestFactory());
        // Blocks the test thread until the server answers, and returns the parsed reply or throws.
        return request.loadDataFromNetwork();
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    protected void idleUntil(BooleanSupplier condition) {
        until(condition, this::idle);
    }

    /** Lets the app run, its clock moving on in small steps, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        until(condition, () -> advance(Duration.ofMillis(20)));
    }

    private static void until(BooleanSupplier condition, Runnable step) {
        // A 30-second wall-clock deadline. The condition is tested before every step, so one
        // already true returns without running the looper at all.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs one step and then sleeps 20 ms of real time, leaving room for
            // request threads to deliver their answers.
            step.run();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the app's clock on, e.g. to the next status poll. */
    protected static void advance(Duration duration) {
        // Runs the paused main looper with its clock moved ahead by the duration, firing every
        // task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the app's clock run on for a moment. */
    protected void settle() {
        advance(Duration.ofMillis(300));
    }

    /** The screen on top of the app's navigation stack. */
    protected Fragment currentFragment() {
        // Idling first commits pending fragment transactions, so the fragment found is the one now
        // on top.
        idle();
        return mController.get().getSupportFragmentManager()
                .findFragmentById(net.jmango.geelongtaxi.R.id.content);
    }

    protected <T extends View> T view(int id) {
        return mController.get().findViewById(id);
    }

    /** Taps the view as a passenger would and lets the main looper run. */
    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Taps the view and lets one frame pass: the app's click listeners (ButterKnife's) take no
     * second tap until the frame after one, across the whole app.
     */
    protected static void tap(View view) {
        // Fails at once on a hidden view instead of letting performClick act on it silently.
        assertTrue("the view tapped is not shown", view.isShown());
        view.performClick();
        advance(Duration.ofMillis(20));
    }

    protected static void tap(MaterialDialog dialog, DialogAction action) {
        tap(dialog.getActionButton(action));
    }

    /** Whether the dialog on top is a message dialog showing this text. */
    protected static boolean isNotice(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a MaterialDialog still showing with a content view counts. The text must match
        // exactly, not as a substring.
        return dialog instanceof MaterialDialog && dialog.isShowing()
                && ((MaterialDialog) dialog).getContentView() != null
                && text.contentEquals(((MaterialDialog) dialog).getContentView().getText());
    }

    protected static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected void tapPositive() {
        // Unlike tap, this clicks without checking the button is shown and idles without letting a
        // frame pass.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** A view of the screen on top (screens below it may hold views with the same id). */
    protected <T extends View> T inScreen(int id) {
        // currentFragment idles first. If the top fragment has no view, this throws.
        return currentFragment().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static FullAddress address(String number, String street, String suburb, double lat, double lng) {
        FullAddress address = new FullAddress();
        address.setStreetNumber(number);
        address.setStreetName(street);
        address.setSuburbName(suburb);
        // Every address built here is in state "VIC", whatever suburb is passed.
        address.setState("VIC");
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /** With the street's designation and a Geelong postcode, as the server keeps an address. */
    protected static FullAddress postalAddress(String number, String street, String suburb, double lat, double lng) {
        FullAddress address = address(number, street, suburb, lat, lng);
        address.setDesignation("St");
        address.setPostCode("3220");
        return address;
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
