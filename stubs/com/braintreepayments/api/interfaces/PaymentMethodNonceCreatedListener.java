// Stand-in for Braintree's PaymentMethodNonceCreatedListener: handed the nonce of a tokenised
// card, a PayPal agreement or a 3-D Secure verification.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {
    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
