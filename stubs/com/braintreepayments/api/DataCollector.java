// Stand-in for Braintree's DataCollector: the device data that goes with a booking, a small JSON
// object with a random correlation id (no payment, so it always answers), on the main looper.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

import java.util.UUID;

public class DataCollector {

    public static void collectDeviceData(BraintreeFragment fragment, final BraintreeResponseListener<String> listener) {
        final String correlationId = UUID.randomUUID().toString().replace("-", "");
        fragment.post(() -> listener.onResponse("{\"correlation_id\":\"" + correlationId + "\"}"));
    }
}
