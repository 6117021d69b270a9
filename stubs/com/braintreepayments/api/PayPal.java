// Stand-in for Braintree's PayPal: asks for a billing agreement. Refused (error listener) unless
// approved for tests; then the agreement is taken as approved by the test account TEST_EMAIL and
// a PayPalAccountNonce (a random UUID) follows.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;

import java.util.UUID;

public class PayPal {
    /** The PayPal account of an approved agreement (tests only). */
    public static final String TEST_EMAIL = "payer@example.com";

    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request) {
        if (!BraintreeFragment.isApproved()) {
            fragment.postNotAvailable();
            return;
        }
        // This answers at once; the real call sends the user to PayPal to approve.
        fragment.postNonce(new PayPalAccountNonce(UUID.randomUUID().toString(), TEST_EMAIL));
    }
}
