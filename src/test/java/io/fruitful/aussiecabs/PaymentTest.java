/*
 * Tests the payment options screen: adding a card by hand or by scan, adding PayPal, and changing
 * the default or removing a method. BraintreeFragment has a static approval switch. Payment
 * attempts are refused with a notice until a test turns the switch on, and refuseAgain turns it
 * off after every test. cardsOnServer asks the server for the passenger's stored methods, which
 * proves that refused or invalid attempts stored nothing. mUser is set by openPaymentOptions, or
 * directly, before any helper reads it.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import io.fruitful.aussiecabs.passenger.http.CreateBrainTreePaymentInfoRequest;
import io.fruitful.aussiecabs.passenger.http.GetListCardsRequest;
import io.fruitful.aussiecabs.passenger.model.PaymentCardData;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.fragment.AddPaymentMethodFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.PaymentOptionsFragment;

import java.util.Calendar;
import java.util.List;

import net.jmango.geelongtaxi.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payment options from the menu of the booking screen. */
public class PaymentTest extends AppTestBase {

    /**
     * Passenger of the running test. cardsOnServer and storeCard read its id and token.
     */
    private User mUser;

    /**
     * The approval switch is set through a static call, so it is reset after each test. Otherwise
     * a test expecting refusal could inherit approval from the one before.
     */
    @After
    public void refuseAgain() {
        BraintreeFragment.setApprovedForTests(false);
    }

    private List<PaymentCardData> cardsOnServer() throws Exception {
        GetListCardsRequest request = new GetListCardsRequest(2);
        request.setPassengerId(mUser.id);
        request.setAccessToken(mUser.accessToken);
        return call(request).responseData;
    }

    /** A card stored as the app stores one after the payment service has approved it. */
    private void storeCard(String type, String value, boolean isDefault) throws Exception {
        // Writes a method straight to the server with a fixed nonce, bypassing the screen and the
        // payment service. The first four characters of the value come back as the stored last
        // four digits: 44441230 is later read as 4444.
        CreateBrainTreePaymentInfoRequest request = new CreateBrainTreePaymentInfoRequest(2);
        request.setAccessToken(mUser.accessToken);
        request.setNonce("test-nonce");
        request.setPassengerId(mUser.id);
        request.setIsDefault(isDefault);
        request.setCardValue(value);
        request.setCardType(type);
        call(request);
    }

    /** A card expiry, MM/YY, four years from now. */
    private static String inFourYears() {
        // December of the year four ahead, as two zero-padded digits (year + 4) mod 100. A year
        // ending in 07 gives 12/11. December keeps the card valid through that whole year.
        return String.format("12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 4) % 100);
    }

    private void openPaymentOptions(String name, String mobile) throws Exception {
        // The email is derived from the mobile number, so each test's passenger is distinct.
        mUser = signIn(name, mobile, mobile + "@example.com");
        startApp();
        click(R.id.imv_back);
        click(R.id.layout_payment_options);
        idleUntil(() -> currentFragment() instanceof PaymentOptionsFragment);
    }

    private String noticeText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a MaterialDialog that is still showing. Waits
        // therefore keep retrying until a notice is up and never match a dismissed one.
        return dialog instanceof MaterialDialog && dialog.isShowing()
                ? String.valueOf(((MaterialDialog) dialog).getContentView().getText()) : null;
    }

    /** Taps Save, then Authorise in the 3-D Secure notice. */
    private void saveAndAuthorise() {
        click(R.id.button_save);
        // Assumes the confirmation is the most recently shown dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_confirm_authorise).performClick();
        idle();
    }

    @Test
    public void addCardIsRefusedUnpaidThenStoredWhenApproved() throws Exception {
        openPaymentOptions("Pat Payer", "0400001001");
        click(R.id.add_card_view);
        idleUntil(() -> currentFragment() instanceof AddPaymentMethodFragment);
        type(R.id.text_card_no, "4111111111111111");
        type(R.id.text_expire_date, inFourYears());
        type(R.id.text_cvv, "123");
        click(R.id.cb_term_and_condition);
        // With number, expiry, CVV and the terms box all filled, Save is on.
        assertTrue(view(R.id.button_save).isEnabled());

        saveAndAuthorise();
        // A refused attempt shows the notice, stays on the add screen and stores nothing.
        idleUntil(() -> "Payments are not available in this build.".equals(noticeText()));
        assertTrue(currentFragment() instanceof AddPaymentMethodFragment);
        assertTrue(cardsOnServer().isEmpty());
        // Dismissed so noticeText can't match this notice later.
        ShadowDialog.getLatestDialog().dismiss();

        BraintreeFragment.setApprovedForTests(true);
        // The fields still hold the same details, so the second Save retries with them, now
        // approved.
        saveAndAuthorise();
        idleUntil(() -> currentFragment() instanceof PaymentOptionsFragment
                && ((ListView) view(R.id.list_cards)).getChildCount() == 1);
        List<PaymentCardData> cards = cardsOnServer();
        assertEquals(1, cards.size());
        // Last four digits are taken from the typed number, and the type is reported in upper
        // case.
        assertEquals("1111", cards.get(0).getLast4Digit());
        assertEquals("VISA", cards.get(0).getCardType());
        assertEquals("**** **** **** 1111", text(R.id.tv_last_4_digits));
    }

    @Test
    public void scannedCardFillsTheFields() throws Exception {
        openPaymentOptions("Sid Scan", "0400001002");
        click(R.id.add_card_view);
        idleUntil(() -> currentFragment() instanceof AddPaymentMethodFragment);
        click(R.id.btn_card_scan);

        // The scanner is launched for a result from the activity, so the test reads the intent and
        // answers it itself.
        ShadowActivity activity = shadowOf(mController.get());
        Intent scan = activity.getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        // The scan request asks the scanner to require an expiry.
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));

        // Three years ahead, so the scanned expiry is valid.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 3;
        activity.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("5555555555554444", 3, year, "456", null, null)));
        idle();
        // The number is grouped in fours, and the expiry is shown as month without a leading zero,
        // a slash and the two-digit year.
        assertEquals("5555 5555 5555 4444", text(R.id.text_card_no));
        assertEquals("3/" + (year % 100), text(R.id.text_expire_date));
        assertEquals("456", text(R.id.text_cvv));
    }

    @Test
    public void payPalIsRefusedUnpaidThenStoredWhenApproved() throws Exception {
        openPaymentOptions("Paula Pal", "0400001003");
        click(R.id.add_paypal);
        idleUntil(() -> "Payments are not available in this build.".equals(noticeText()));
        assertTrue(cardsOnServer().isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        BraintreeFragment.setApprovedForTests(true);
        click(R.id.add_paypal);
        idleUntil(() -> ((ListView) view(R.id.list_cards)).getChildCount() == 1);
        // For PayPal, the row's last-digits field shows the account email.
        assertEquals(PayPal.TEST_EMAIL, text(R.id.tv_last_4_digits));
        PaymentCardData stored = cardsOnServer().get(0);
        assertTrue(stored.isPayPal());
        // The PayPal method is stored as default, since the passenger has no other method.
        assertTrue(stored.isDefault());
    }

    @Test
    public void setDefaultAndDeleteFromTheList() throws Exception {
        mUser = signIn("Dee Default", "0400001004", "dee.default@example.com");
        // The first card is stored as default and the second is not.
        storeCard("visa", "11111230", true);
        storeCard("MasterCard", "44441230", false);
        startApp();
        click(R.id.imv_back);
        click(R.id.layout_payment_options);
        ListView list = view(R.id.list_cards);
        // Waits for both rows so the child indexes below match the two cards.
        idleUntil(() -> currentFragment() instanceof PaymentOptionsFragment && list.getChildCount() == 2);

        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_default)).performClick();
        // The toast confirms the server accepted the new default.
        idleUntil(() -> ShadowToast.showedToast(mApp.getString(R.string.change_default_payment)));
        List<PaymentCardData> cards = cardsOnServer();
        // The server returns the cards in the order stored, so index 1 is the second card, now the
        // default.
        assertFalse(cards.get(0).isDefault());
        assertTrue(cards.get(1).isDefault());

        // Removes the first row, then confirms in the dialog through its positive button.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> list.getChildCount() == 1);
        cards = cardsOnServer();
        assertEquals(1, cards.size());
        // Only the second card is left, on the server and on screen.
        assertEquals("4444", cards.get(0).getLast4Digit());
        assertEquals("**** **** **** 4444", text(R.id.tv_last_4_digits));
    }

    @Test
    public void badCardDetailsNeverReachTheServer() throws Exception {
        openPaymentOptions("Bea Bad", "0400001005");
        click(R.id.add_card_view);
        idleUntil(() -> currentFragment() instanceof AddPaymentMethodFragment);
        // The terms box is ticked first so the expiry is the only thing holding Save back.
        click(R.id.cb_term_and_condition);
        type(R.id.text_card_no, "4111111111111112");
        type(R.id.text_cvv, "123");
        // An expired month, or no month at all, keeps Save off.
        type(R.id.text_expire_date, "01/20");
        assertFalse(view(R.id.button_save).isEnabled());
        type(R.id.text_expire_date, "13/30");
        assertFalse(view(R.id.button_save).isEnabled());
        type(R.id.text_expire_date, inFourYears());
        // Save turns on with this number, so the number is judged by the payment service rather
        // than on the screen.
        assertTrue(view(R.id.button_save).isEnabled());

        // A number that fails the payment service's check: its own message is shown.
        BraintreeFragment.setApprovedForTests(true);
        saveAndAuthorise();
        // The service's message is shown, the screen stays put, and nothing is stored.
        idleUntil(() -> "Credit card number is invalid".equals(noticeText()));
        assertTrue(currentFragment() instanceof AddPaymentMethodFragment);
        assertTrue(cardsOnServer().isEmpty());
    }
}
