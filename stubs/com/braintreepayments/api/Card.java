// Stand-in for Braintree's Card: tokenises a card. Refused (error listener) unless approved for
// tests; then a card number that passes the Luhn check gives a CardNonce "tokencc_<uuid>" (to be
// verified with 3-D Secure), with the card's type and last digits.
package com.braintreepayments.api;

import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.ThreeDSecureInfo;

import java.util.UUID;

public class Card {

    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        if (!BraintreeFragment.isApproved()) {
            fragment.postNotAvailable();
            return;
        }
        String number = cardBuilder.getCardNumber() == null ? "" : cardBuilder.getCardNumber();
        // Only the number is checked here; expiry and CVV are ignored, unlike the real Card, which
        // sends all details to the gateway.
        if (!isValidNumber(number)) {
            fragment.postFieldError("creditCard", "number", "Credit card number is invalid");
            return;
        }
        CardNonce nonce = new CardNonce("tokencc_" + UUID.randomUUID(), typeOf(number),
                number.substring(number.length() - 4), new ThreeDSecureInfo(true, false));
        fragment.rememberCardNonce(nonce);
        fragment.postNonce(nonce);
    }

    /** 12 to 19 digits passing the Luhn check. */
    static boolean isValidNumber(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** The card type from the number's first digit. */
    static String typeOf(String number) {
        switch (number.charAt(0)) {
            case '4':
                return "Visa";
            case '2':
            case '5':
                return "MasterCard";
            case '3':
                return "American Express";
            case '6':
                return "Discover";
            default:
                return "Unknown";
        }
    }
}
