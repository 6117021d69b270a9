// Stand-in for Braintree's BraintreeCancelListener: told when the user backs out of a payment
// flow.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
