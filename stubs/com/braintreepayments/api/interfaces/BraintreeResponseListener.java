// Stand-in for Braintree's BraintreeResponseListener: handed the answer of a call such as
// DataCollector.collectDeviceData.
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T response);
}
