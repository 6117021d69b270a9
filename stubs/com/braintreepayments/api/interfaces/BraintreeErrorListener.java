// Stand-in for Braintree's BraintreeErrorListener: told when a payment call fails.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
