// Stand-in for Braintree's PaymentMethodNonce: the one-time reference to a payment method that
// the app's server charges with.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    private final String mNonce;
    private final String mDescription;

    protected PaymentMethodNonce(String nonce, String description) {
        mNonce = nonce;
        mDescription = description;
    }

    public String getNonce() {
        return mNonce;
    }

    public String getDescription() {
        return mDescription;
    }

    /** The kind of payment method, e.g. "Visa" or "PayPal". */
    public abstract String getTypeLabel();
}
