// Stand-in for Braintree's BraintreeListener: the common type of the listeners a
// BraintreeFragment tells.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
