/*
 * Robolectric tests cover the first-run intro, both sign-up paths, field checks, wrong and resent
 * activation codes, and verifying a changed mobile number from edit profile. One sign-up path is
 * the inline panel shown from the nav icon; the other is the full sign-up screen reached from the
 * pickup search. Each test compares what the UI shows with two records of state.
 * sServer.activationCodeFor returns the code texted to a number, or null if none was sent, so it
 * shows whether a request went out. The user saved in shared preferences shows whether sign-in
 * completed.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;

import io.fruitful.aussiecabs.app.activity.GcmActivity;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.passenger.Passenger;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.dialog.ActivationDialog;
import io.fruitful.aussiecabs.passenger.ui.fragment.ActivationCodeFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.EditUserFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.FirstTimeIntroFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SelectAddressFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SettingFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SignUpFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SuggestAddressFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.TermAndConditionFragment;

import java.time.Duration;

import net.jmango.geelongtaxi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The first-time intro, signing up (both paths) and the activation code. */
public class IntroSignUpTest extends AppTestBase {

    /** Never a stand-in code: those have four digits. */
    private static final String WRONG_CODE = "99999";
    /**
     * The server's wrong-code error, expected verbatim in the notice dialog.
     */
    private static final String WRONG_CODE_MESSAGE = "The activation code is not correct.";

    /**
     * The first two Next taps stay on the intro, and the last page relabels the button Done. After
     * the third tap the booking screen opens. Restarting skips the intro because the shown flag
     * persists in the app's preferences.
     */
    @Test
    public void freshInstallShowsIntroThenBookingScreenAndOnlyOnce() {
        startApp();
        assertEquals(FirstTimeIntroFragment.class, currentFragment().getClass());
        click(R.id.tv_next);
        assertEquals(FirstTimeIntroFragment.class, currentFragment().getClass());
        click(R.id.tv_next);
        assertEquals(mApp.getString(R.string.done), this.<TextView>view(R.id.tv_next).getText().toString());
        click(R.id.tv_next);
        assertEquals(MainFragment.class, currentFragment().getClass());

        // Tears the activity down fully so startApp builds a new one that reads the same
        // preferences.
        mController.pause().stop().destroy();
        startApp();
        assertEquals(MainFragment.class, currentFragment().getClass());
    }

    /** The nav icon, signed out: the panel in the booking screen, the code, then the settings screen. */
    @Test
    public void signUpFromNavIconVerifiesAndOpensSettings() throws Exception {
        startSignedOut();
        // While signed out, the nav icon shows the activation panel in the booking screen instead
        // of the menu.
        click(R.id.imv_back);
        assertEquals(View.VISIBLE, view(R.id.layout_activate_account).getVisibility());
        fillInlineSignUp("Ivy Inline", "0411000101", "ivy@example.com");
        idleUntil(() -> view(R.id.layout_signup_code).getVisibility() == View.VISIBLE);
        // Closes the dialog shown at this point so the code field can be used.
        tapPositive();
        // Uses the code the server generated for this number, so only a correct code is typed.
        type(R.id.text_code_activation, sServer.activationCodeFor("0411000101"));
        click(R.id.button_verify_code);
        idleUntil(() -> currentFragment() instanceof SettingFragment);

        User saved = AppUtils.getUserFromSharePreference(mApp);
        // Reads the profile back from the server to prove the sign-up fields were stored, not just
        // kept in the app.
        Passenger onServer = profileOf(saved);
        assertEquals("Ivy Inline", onServer.getDisplayName());
        assertEquals("ivy@example.com", onServer.getEmail());
        assertEquals("0411000101", onServer.getMobileNumber());
    }

    /** Signing up while push registration is still pending waits for it, then sends the sign-up. */
    @Test
    public void inlineSignUpWaitsForPendingPushRegistration() {
        startSignedOut();
        // Forces the activity's push registration state to unfinished through reflection, so the
        // sign-up must wait.
        ReflectionHelpers.setField(mController.get(), "gcmRegistrationState", GcmActivity.STATE_UN_FINISH);
        click(R.id.imv_back);
        fillInlineSignUp("Pat Pending", "0411000106", "pat@example.com");
        // No code after one second proves the request was held back.
        advance(Duration.ofSeconds(1));
        assertNull(sServer.activationCodeFor("0411000106"));

        // Marking registration done lets the held sign-up go out, after which the code panel
        // appears and a code exists.
        ReflectionHelpers.setField(mController.get(), "gcmRegistrationState", GcmActivity.STATE_SUCCESS);
        waitFor(() -> view(R.id.layout_signup_code).getVisibility() == View.VISIBLE);
        assertNotNull(sServer.activationCodeFor("0411000106"));
    }

    /** The home row of the pickup search, signed out: the sign-up screen, the code screen, then home. */
    @Test
    public void signUpScreenFromHomeRowVerifiesAndGoesOnToHomeAddress() {
        startSignedOut();
        click(R.id.button_pickup);
        // Clears the pickup field so the list shows its default rows. Row 0 opens the suggestion
        // screen, and row 1 there is the home row.
        view(R.id.pickup_location).findViewById(R.id.pick_location_clear).performClick();
        tapRow(R.id.pick_location_list, 0);
        assertEquals(SuggestAddressFragment.class, currentFragment().getClass());
        tapRow(R.id.suggest_list, 1);
        idleUntil(() -> currentFragment() instanceof SignUpFragment);
        // Checks the privacy link opens the terms screen and that Back returns to the sign-up form
        // before it is filled.
        click(R.id.tv_privacy);
        assertEquals(TermAndConditionFragment.class, currentFragment().getClass());
        mController.get().onBackPressed();
        idle();

        type(R.id.text_user_name, "Sue Screen");
        type(R.id.text_user_mobile_number, "0411000102");
        type(R.id.text_user_email, "sue@example.com");
        click(R.id.button_sign_up);
        idleUntil(() -> currentFragment() instanceof ActivationCodeFragment);
        tapPositive();

        // A wrong code shows the server's error, re-enables the button and saves no user.
        type(R.id.text_activation_code, WRONG_CODE);
        click(R.id.button_verify_account);
        idleUntil(() -> isNotice(WRONG_CODE_MESSAGE));
        tapPositive();
        assertTrue(view(R.id.button_verify_account).isEnabled());
        assertNull(AppUtils.getUserFromSharePreference(mApp));

        // The correct code signs in and moves on to choosing the home address.
        type(R.id.text_activation_code, sServer.activationCodeFor("0411000102"));
        click(R.id.button_verify_account);
        idleUntil(() -> currentFragment() instanceof SelectAddressFragment);
        User saved = AppUtils.getUserFromSharePreference(mApp);
        assertEquals("Sue Screen", saved.displayName);
        assertFalse(saved.accessToken.isEmpty());
    }

    @Test
    public void signUpFieldsAreCheckedBeforeAnythingIsSent() {
        startSignedOut();
        click(R.id.imv_back);
        // Each call checks one rule and assertNotice clears its notice: an empty name, an empty
        // mobile, a number without its leading 0, a 16-digit number, then an email with no @. The
        // null code afterwards shows none of them reached the server.
        fillInlineSignUp("", "0411000103", "val@example.com");
        assertNotice(R.string.notice_signup_name_not_empty);
        fillInlineSignUp("Val Valid", "", "val@example.com");
        assertNotice(R.string.notice_signup_mobile_not_empty);
        fillInlineSignUp("Val Valid", "411000103", "val@example.com");
        assertNotice(R.string.notice_signup_incorrect_mobile_number);
        fillInlineSignUp("Val Valid", "0411000103456789", "val@example.com");
        assertNotice(R.string.notice_signup_incorrect_mobile_number);
        fillInlineSignUp("Val Valid", "0411000103", "val.example.com");
        assertNotice(R.string.notice_signup_incorrect_email);
        assertNull(sServer.activationCodeFor("0411000103"));

        // A number from abroad is only texted once the passenger agrees.
        fillInlineSignUp("Val Valid", "+447700900103", "val@example.com");
        assertEquals(mApp.getString(R.string.international_number), latestDialog().getTitleView().getText().toString());
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertNull(sServer.activationCodeFor("+447700900103"));
        click(R.id.button_activate);
        tapPositive();
        idleUntil(() -> view(R.id.layout_signup_code).getVisibility() == View.VISIBLE);
        assertTrue(sServer.activationCodeFor("+447700900103") != null);
    }

    @Test
    public void wrongCodeShowsServerErrorAndResendTextsANewOne() {
        startSignedOut();
        click(R.id.imv_back);
        fillInlineSignUp("Rex Resend", "0411000104", "rex@example.com");
        idleUntil(() -> view(R.id.layout_signup_code).getVisibility() == View.VISIBLE);
        tapPositive();

        // The same wrong-code flow on the inline panel: the panel stays open, the button is
        // re-enabled and no user is saved.
        type(R.id.text_code_activation, WRONG_CODE);
        click(R.id.button_verify_code);
        idleUntil(() -> isNotice(WRONG_CODE_MESSAGE));
        tapPositive();
        assertTrue(view(R.id.button_verify_code).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.layout_signup_code).getVisibility());
        assertNull(AppUtils.getUserFromSharePreference(mApp));

        // Resend asks for confirmation, and its success notice names the number. The code read
        // next is the latest one, which signs in.
        click(R.id.resend_button);
        tapPositive();
        idleUntil(() -> isNotice(mApp.getString(R.string.resend_activation_code_success_content, "0411000104")));
        tapPositive();
        type(R.id.text_code_activation, sServer.activationCodeFor("0411000104"));
        click(R.id.button_verify_code);
        idleUntil(() -> AppUtils.getUserFromSharePreference(mApp) != null);
        assertEquals("0411000104", AppUtils.getUserFromSharePreference(mApp).mobileNumber);
    }

    /** Edit profile with another mobile number: the dialog texts the new number and verifies it. */
    @Test
    public void changedMobileIsVerifiedInTheDialogAndSaved() throws Exception {
        // signIn creates the passenger on the server, and the profile is later checked against
        // that user's id and token.
        User user = signIn("Cam Change", "0411000105", "cam@example.com");
        startApp();
        click(R.id.imv_back);
        click(R.id.layout_edit_user);
        // Waits until the form shows the stored mobile number before typing over it.
        idleUntil(() -> currentFragment() instanceof EditUserFragment
                && view(R.id.edit_mobile) != null && this.<TextView>view(R.id.edit_mobile).length() > 0);
        type(R.id.edit_mobile, "0411000155");
        Toolbar toolbar = currentFragment().getView().findViewById(R.id.toolbar);
        // With a changed mobile, the verify action texts the new number and opens an
        // ActivationDialog instead of saving at once.
        toolbar.getMenu().performIdentifierAction(R.id.action_verify, 0);
        idle();
        // Picks the ActivationDialog among all shown dialogs, because the latest dialog may be the
        // notice.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof ActivationDialog).findFirst().get();
        idleUntil(() -> isNotice(mApp.getString(R.string.resend_activation_code_success_content, "0411000155")));
        tapPositive();

        ((TextView) dialog.findViewById(R.id.text_activation_code)).setText(WRONG_CODE);
        // A wrong code keeps the dialog open and leaves the server's mobile unchanged.
        dialog.findViewById(R.id.button_verify_account).performClick();
        idleUntil(() -> isNotice(WRONG_CODE_MESSAGE));
        tapPositive();
        assertTrue(dialog.isShowing());
        assertEquals("0411000105", profileOf(user).getMobileNumber());

        ((TextView) dialog.findViewById(R.id.text_activation_code)).setText(sServer.activationCodeFor("0411000155"));
        dialog.findViewById(R.id.button_verify_account).performClick();
        // The correct code closes the dialog, and both the server profile and the saved user take
        // the new number.
        idleUntil(() -> isNotice(mApp.getString(R.string.update_success)));
        assertFalse(dialog.isShowing());
        assertEquals("0411000155", profileOf(user).getMobileNumber());
        assertEquals("0411000155", AppUtils.getUserFromSharePreference(mApp).mobileNumber);
    }

    /**
     * Marks the intro as already seen so the app opens the booking screen with nobody signed in.
     */
    private void startSignedOut() {
        PrefsUtils.setShown1stTimeIntro(mApp);
        startApp();
    }

    /**
     * Empty strings are typed too, so each call overwrites every field left by the previous one.
     */
    private void fillInlineSignUp(String name, String mobile, String email) {
        type(R.id.text_username, name);
        type(R.id.text_mobile, mobile);
        type(R.id.text_email, email);
        click(R.id.button_activate);
    }

    /**
     * Builds the row from the adapter and clicks it as an item, so the row need not be laid out.
     * The idle then runs the navigation the click triggers.
     */
    private void tapRow(int listId, int position) {
        ListView list = view(listId);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /**
     * Fetches the passenger's profile from the server with the user's own id and token.
     */
    private static Passenger profileOf(User user) throws Exception {
        PassengerProfileRequest request = new PassengerProfileRequest();
        request.setAccessToken(user.accessToken);
        request.setPassengerId(user.id);
        return call(request).mPassenger;
    }

    /**
     * Dismisses the notice after checking it, so the next check sees a new dialog rather than this
     * one.
     */
    private void assertNotice(int message) {
        assertTrue(isNotice(mApp.getString(message)));
        latestDialog().dismiss();
        idle();
    }
}
