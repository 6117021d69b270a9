/*
 * Handles the result of a closest-driver lookup for a booking in progress. It holds the booking,
 * callback and device data so it can pass them on to the activity. Every outcome except an error
 * response ends in one of the activity's two booking paths.
 */
package io.fruitful.aussiecabs.passenger.ui.activity;

import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.common.Callback;
import io.fruitful.aussiecabs.passenger.model.GetClosestDriverResponse;

class ClosestDriverListener implements RequestListener<GetClosestDriverResponse> {

    final Booking currentBooking;
    final Callback callback;
    final String deviceData;
    final MainActivity activity;

    ClosestDriverListener(MainActivity mainActivity, Booking currentBooking, Callback callback, String deviceData) {
        this.activity = mainActivity;
        this.currentBooking = currentBooking;
        this.callback = callback;
        this.deviceData = deviceData;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // A failed lookup does not stop the booking: it is created as it is, and the failure
        // message is only logged.
        activity.createBooking(currentBooking, callback, deviceData);
        Log.d(">>>", spiceException.getMessage());
    }

    @Override
    public void onRequestSuccess(GetClosestDriverResponse data) {
        // An error response shows its message and returns here, so no booking is created and the
        // callback is not called.
        if (data.hasError()) {
            DialogUtils.showNotice(activity, data.error);
            return;
        }

        // When a driver is found, the booking goes through enhanceDistanceCheck with that driver;
        // when none is found, it goes straight to createBooking.
        if (data != null && data.driverData != null) {
            activity.enhanceDistanceCheck(currentBooking, callback, deviceData, data.driverData);
        } else {
            activity.createBooking(currentBooking, callback, deviceData);
        }
    }
}
