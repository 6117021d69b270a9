// Stand-in for Braintree's ThreeDSecure: verifies a card nonce of the session. Refused (error
// listener) unless approved for tests; then it gives a new CardNonce (a random UUID) for the same
// card, verified with the liability shifted.
package com.braintreepayments.api;

import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.ThreeDSecureInfo;
import com.braintreepayments.api.models.ThreeDSecureRequest;

import java.util.UUID;

public class ThreeDSecure {

    public static void performVerification(BraintreeFragment fragment, ThreeDSecureRequest request) {
        if (!BraintreeFragment.isApproved()) {
            fragment.postNotAvailable();
            return;
        }
        // Only this session's nonces are found; the real ThreeDSecure asks the gateway.
        CardNonce card = fragment.findCardNonce(request.getNonce());
        if (card == null) {
            fragment.postFieldError("threeDSecure", "nonce", "Unknown payment method nonce");
            return;
        }
        fragment.postNonce(new CardNonce(UUID.randomUUID().toString(), card.getCardType(), card.getLastFour(),
                new ThreeDSecureInfo(true, true)));
    }
}
