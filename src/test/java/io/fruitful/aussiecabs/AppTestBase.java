package io.fruitful.aussiecabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.app.service.HttpService;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.RegisterRequest;
import io.fruitful.aussiecabs.passenger.http.VerifyUserRequest;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

import com.google.firebase.provider.FirebaseInitProvider;

import io.fruitful.aussiecabs.passenger.common.AppDatas;
import io.fruitful.aussiecabs.passenger.database.AussieCabDbHelper;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        sServer = StandInServer.start(URI.create(Config.SERVER_URL).getPort());
        // What a new process starts without: the app's singletons of an earlier test.
        AussieCabDbHelper.destroy();
        AppDatas.currentCancelBookingId = -1;
        AppDatas.isShowFeedBack = false;
        AppDatas.firstTimeOpenApp = true;
        mApp = RuntimeEnvironment.getApplication();
        // The host creates the providers the manifest declares when the app starts.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, HttpService.class),
                Robolectric.setupService(HttpService.class).onBind(new Intent()));
    }

    /** Closes the app as the system would, so that none of its screens, timers or dialogs outlive the test. */
    @After
    public void closeApp() {
        if (mController != null) {
            // A frame passes first: ButterKnife lets one tap through per frame, app-wide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!mController.get().isDestroyed()) {
                mController.pause().stop().destroy();
            }
            mController = null;
        }
    }

    protected MainActivity startApp() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mController.get();
    }

    /**
     * A passenger who has signed up and verified the activation code before this start: registered
     * and verified through the app's own requests, kept as the app keeps it, intro seen.
     */
    protected User signIn(String name, String mobile, String email) throws Exception {
        User user = new User(mobile, email, name, 2);
        user.id = call(new RegisterRequest().setMobile(mobile).setEmail(email).setName(name)
                .setDeviceToken("test-device").setDeviceId("test-device")).registerData.id;
        VerifyUserRequest verify = new VerifyUserRequest();
        verify.addParam("mobileNumber", mobile);
        verify.addParam("verificationCode", sServer.activationCodeFor(mobile));
        user.accessToken = call(verify).loginData.token;
        AppUtils.saveUser(mApp, user);
        PrefsUtils.setShown1stTimeIntro(mApp);
        return user;
    }

    /** Runs one of the app's requests on this thread, as RoboSpice's service would. */
    protected static <T> T call(GoogleHttpClientSpiceRequest<T> request) throws Exception {
        io.fruitful.aussiecabs.app.http.Http.init(RuntimeEnvironment.getApplication());
        request.setHttpRequestFactory(new NetHttpTransport().createRequestFactory());
        return request.loadDataFromNetwork();
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen on top of the app's navigation stack. */
    protected Fragment currentFragment() {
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

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
