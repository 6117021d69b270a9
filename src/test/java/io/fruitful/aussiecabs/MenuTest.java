/*
 * Robolectric tests cover the menu panel in the booking screen, the settings screen, the privacy
 * and terms pages, the share screen, and logout when the server rejects the token.
 * assertOpensAndBack checks that an entry opens its fragment and that Back returns to the very
 * same fragment instance. assertPageLoaded checks the shared web-page fragment by its title and
 * the last address its WebView loaded. The logout test traps System.exit with a SecurityManager
 * installed only around the tap that triggers it, then inspects the saved user and the scheduled
 * restart alarm.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.fragment.AddPaymentMethodFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.BookingScheduleFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.EditUserFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.OurNetworkFleets;
import io.fruitful.aussiecabs.passenger.ui.fragment.PaymentOptionsFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SettingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.ShareAppFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.TermAndConditionFragment;

import java.security.Permission;

import net.jmango.geelongtaxi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The menu and settings, terms and privacy, sharing the app, and logging out. */
public class MenuTest extends AppTestBase {

    /**
     * Addresses and the share link the app is expected to use, compared verbatim.
     */
    private static final String PRIVACY_URL = "http://cabs-operator.example/app-privacy-policy/";
    private static final String TERMS_URL = "http://cabs-operator.example/app-terms-conditions/";
    private static final String APP_LINK = "http://m.app-link.example/app/download";


    /**
     * Signed in, the nav icon opens the menu panel titled Menu, with the drivers entry hidden.
     * Tapping the overlay closes the panel and shows the logo again.
     */
    @Test
    public void navIconTogglesMenuWhoseEntriesOpenTheirScreens() throws Exception {
        signIn("Meg Menu", "0411000201", "meg@example.com");
        startApp();
        click(R.id.imv_back);
        assertEquals(View.VISIBLE, view(R.id.layout_setting_with_wrapper).getVisibility());
        assertEquals("Menu", this.<TextView>view(R.id.toolbar_title).getText().toString());
        assertEquals(View.GONE, view(R.id.layout_drivers).getVisibility());

        assertOpensAndBack(view(R.id.layout_edit_user), EditUserFragment.class);
        assertOpensAndBack(view(R.id.layout_booking_schedule), BookingScheduleFragment.class);
        assertOpensAndBack(view(R.id.layout_payment_options), PaymentOptionsFragment.class);
        assertOpensAndBack(view(R.id.layout_change_city), OurNetworkFleets.class);
        assertOpensAndBack(view(R.id.layout_policy), TermAndConditionFragment.class);

        click(R.id.v_overlay);
        assertEquals(View.GONE, view(R.id.layout_setting_with_wrapper).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.toolbar_logo).getVisibility());
    }

    /** The settings screen, as the sign-up's pending action opens it (PNM.gotoSetting). */
    @Test
    public void settingsScreenEntriesOpenTheirScreensAndBackLeaves() throws Exception {
        signIn("Sid Setting", "0411000202", "sid@example.com");
        // startApp returns the activity, so the settings screen is opened directly through its
        // navigation manager.
        startApp().getNavigationManager().gotoSetting();
        idle();
        assertEquals(SettingFragment.class, currentFragment().getClass());
        // The exact version string is asserted, so this must change whenever the app's version
        // does.
        assertEquals("Version 4.4.0 - 220120034", this.<TextView>inScreen(R.id.txt_version).getText().toString());
        assertEquals(View.GONE, inScreen(R.id.layout_drivers).getVisibility());

        assertOpensAndBack(inScreen(R.id.layout_edit_user), EditUserFragment.class);
        assertOpensAndBack(inScreen(R.id.layout_booking_schedule), BookingScheduleFragment.class);
        assertOpensAndBack(inScreen(R.id.layout_payment_options), PaymentOptionsFragment.class);
        assertOpensAndBack(inScreen(R.id.layout_change_city), OurNetworkFleets.class);
        assertOpensAndBack(inScreen(R.id.layout_policy), TermAndConditionFragment.class);

        // The toolbar's back arrow leaves settings and returns to the booking screen.
        tapToolbarBack();
        assertEquals(MainFragment.class, currentFragment().getClass());
    }

    @Test
    public void privacyLinkOfTheSignUpPanelLoadsThePolicy() {
        // The user stays signed out, so the nav icon opens the sign-up panel holding the privacy
        // link.
        PrefsUtils.setShown1stTimeIntro(mApp);
        startApp();
        click(R.id.imv_back);
        click(R.id.privacy);
        assertPageLoaded(R.string.privacy_policy, PRIVACY_URL);
        tapToolbarBack();
        assertEquals(MainFragment.class, currentFragment().getClass());
    }

    @Test
    public void termsLinkOfANewPaymentMethodLoadsTheTerms() throws Exception {
        signIn("Tom Terms", "0411000203", "tom@example.com");
        startApp();
        click(R.id.imv_back);
        click(R.id.layout_payment_options);
        inScreen(R.id.add_card_view).performClick();
        idle();
        assertEquals(AddPaymentMethodFragment.class, currentFragment().getClass());
        TextView terms = inScreen(R.id.tv_term_and_condition);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        idle();
        assertPageLoaded(R.string.term_and_condition_link, TERMS_URL);
    }

    /** The share screen, which the code opens only through PNM.gotoShareApp. */
    @Test
    public void shareScreenSendsTheLinkByFacebookTwitterAndSms() throws Exception {
        signIn("Sam Share", "0411000204", "sam@example.com");
        // Granted at install on a device (a normal permission); Facebook's dialog checks it.
        shadowOf(mApp).grantPermissions(android.Manifest.permission.INTERNET);
        MainActivity activity = startApp();
        activity.getNavigationManager().gotoShareApp();
        idle();
        assertEquals(ShareAppFragment.class, currentFragment().getClass());
        // The expected share body, built from the same string resource and link, is used for both
        // the Twitter and SMS checks.
        String message = mApp.getString(R.string.body_share_message, APP_LINK);

        inScreen(R.id.layoutShareFacebook).performClick();
        idle();
        // getNextStartedActivity takes intents in order, so each check reads the intent from the
        // click just made.
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The link is read from the params bundle inside the Facebook protocol's method arguments.
        assertEquals(APP_LINK, facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));

        inScreen(R.id.layoutShareTwitter).performClick();
        idle();
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // Twitter is shared by opening a web address whose text parameter carries the message.
        assertEquals("twitter.com", tweet.getData().getHost());
        assertEquals(message, tweet.getData().getQueryParameter("text"));

        inScreen(R.id.layoutShareSMS).performClick();
        idle();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // SMS opens with no recipient and passes the message in the sms_body extra.
        assertEquals("sms:", sms.getDataString());
        assertEquals(message, sms.getStringExtra("sms_body"));
    }

    /**
     * A signed-in passenger whose token the server no longer takes: the server's 1028 notice, once
     * closed, logs out (user removed) and restarts the app (an alarm for MainActivity, then
     * System.exit, which the test traps).
     */
    @Test
    public void tokenTheServerNoLongerTakesLogsOutAndRestarts() throws Exception {
        User user = signIn("Lou Logout", "0411000209", "lou@example.com");
        // Replaces the saved token with one the server rejects, before startApp, so the app sends
        // it.
        user.accessToken = "revoked-token";
        AppUtils.saveUser(mApp, user);
        startApp();
        click(R.id.imv_back);
        click(R.id.layout_edit_user);
        idleUntil(() -> currentFragment() instanceof EditUserFragment
                && view(R.id.edit_name) != null && this.<TextView>view(R.id.edit_name).length() > 0);
        type(R.id.edit_name, "Lou Later");
        // Saving the edited name makes a server call with the rejected token, which returns the
        // expiry notice.
        this.<Toolbar>inScreen(R.id.toolbar).getMenu().performIdentifierAction(R.id.action_verify, 0);
        idleUntil(() -> isNotice("Your session has expired. Please sign in again."));

        // The trap is installed only around the tap, so System.exit throws instead of ending the
        // JVM. The finally block removes it even if the tap fails.
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            idle();
        } finally {
            System.setSecurityManager(null);
        }
        // Exit status 0 was requested, the user was removed, and an alarm was set to start
        // MainActivity.
        assertEquals(Integer.valueOf(0), trap.mStatus);
        assertNull(AppUtils.getUserFromSharePreference(mApp));
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // The restarted app finds no passenger: the nav icon asks to sign up.
        mController.pause().stop().destroy();
        // Starting again with no saved user shows the sign-up panel from the nav icon.
        startApp();
        click(R.id.imv_back);
        assertEquals(View.VISIBLE, view(R.id.layout_activate_account).getVisibility());
    }

    /** Records System.exit instead of ending the test JVM. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Stays null until an exit is attempted.
         */
        Integer mStatus;

        /**
         * Empty, so every other permission check passes and only exit is intercepted.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            mStatus = status;
            // Throwing is what stops System.exit from going ahead.
            throw new SecurityException("System.exit(" + status + ") trapped by the test");
        }
    }

    /** The back arrow of the screen's toolbar. */
    private void tapToolbarBack() {
        // Finds the ImageButton whose drawable is the navigation icon and clicks it. If none
        // matches, nothing is clicked.
        Toolbar toolbar = inScreen(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton
                    && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        idle();
    }

    private void assertOpensAndBack(View entry, Class<? extends Fragment> screen) {
        // Compares by identity, so coming back to a recreated fragment of the same class would
        // fail.
        Fragment before = currentFragment();
        entry.performClick();
        idle();
        assertEquals(screen, currentFragment().getClass());
        mController.get().onBackPressed();
        idle();
        assertTrue(currentFragment() == before);
    }

    private void assertPageLoaded(int title, String url) {
        // Privacy and terms both load in TermAndConditionFragment. Only the title and the last
        // loaded address tell them apart.
        assertEquals(TermAndConditionFragment.class, currentFragment().getClass());
        assertEquals(mApp.getString(title), this.<TextView>inScreen(R.id.tv_toolbar_title).getText().toString());
        WebView page = inScreen(R.id.wv_term_and_condition);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
