// Stand-in for Braintree's PayPalAccountNonce: the nonce of an approved PayPal billing agreement,
// with the account's email.
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {
    private final String mEmail;

    public PayPalAccountNonce(String nonce, String email) {
        super(nonce, email);
        mEmail = email;
    }

    @Override
    public String getTypeLabel() {
        return "PayPal";
    }

    public String getEmail() {
        return mEmail;
    }
}
