/*
 * Decides whether a booking goes to the passenger's favourite driver or to the nearest taxi, once
 * the nearby taxis are known. It measures each taxi's distance to the pickup point. When the
 * nearest taxi is closer than preferDriverDistance, it asks the passenger in a dialog that closes
 * itself after ten seconds; every other path sets the favourite driver on the booking. Each
 * button, the timer and every path without the dialog end in the activity's createBooking.
 */
package io.fruitful.aussiecabs.passenger.ui.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.DistanceUtils;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.common.Callback;
import io.fruitful.aussiecabs.passenger.model.DriverData;
import io.fruitful.aussiecabs.passenger.model.TaxiLocation;
import io.fruitful.aussiecabs.passenger.model.TaxiNearByResponse;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import net.jmango.geelongtaxi.R;

class NearbyTaxiListener implements RequestListener<TaxiNearByResponse> {

    final Booking currentBooking;
    final Callback callback;
    final String deviceData;
    final MainActivity activity;
    final DriverData closetDriver;
    /**
     * The threshold is compared with the nearest taxi's computed distance and is shown divided by
     * 1000 in the dialog text.
     */
    final float preferDriverDistance;

    NearbyTaxiListener(MainActivity mainActivity, Booking currentBooking, DriverData driverData, Callback callback, String deviceData, float preferDriverDistance) {
        this.activity = mainActivity;
        this.currentBooking = currentBooking;
        this.callback = callback;
        this.deviceData = deviceData;
        this.closetDriver = driverData;
        this.preferDriverDistance = preferDriverDistance;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // If the nearby taxis cannot be fetched, the booking goes to the favourite driver, set as
        // both the driver id and the preferred driver number.
        currentBooking.setDriverId(closetDriver.getDriverNumber());
        currentBooking.setPreferredDriverNumber(closetDriver.getDriverNumber());
        activity.createBooking(currentBooking, callback, deviceData);
        HLog.d(">>> get nearby taxis failed!!!");
    }

    @Override
    public void onRequestSuccess(TaxiNearByResponse data) {
        // An error or an empty list is handled like a failure; this check also ensures that get(0)
        // below has an element.
        if (data.hasError() || CollectionUtils.isEmpty(data.getTaxiNearByResponseData())) {
            currentBooking.setDriverId(closetDriver.getDriverNumber());
            currentBooking.setPreferredDriverNumber(closetDriver.getDriverNumber());

            activity.createBooking(currentBooking, callback, deviceData);
            return;
        }

        // Each taxi's distance to the pickup point is stored on the taxi object so the sort below
        // can use it.
        for (TaxiLocation taxiLocation : data.getTaxiNearByResponseData()) {
            Float distance = DistanceUtils.distance(taxiLocation.getLat(), taxiLocation.getLng(), currentBooking.mPickupLocation.getLat(), currentBooking.mPickupLocation.getLng());
            taxiLocation.setEstimateDistance(distance);
        }

        // An ascending sort puts the nearest taxi first: with distances 2500, 800 and 1700,
        // element 0 is the taxi at 800.
        Collections.sort(data.getTaxiNearByResponseData(), (lhs, rhs) -> lhs.getEstimateDistance().compareTo(rhs.getEstimateDistance()));
        float distance = data.getTaxiNearByResponseData().get(0).getEstimateDistance();
        // With preferDriverDistance at 1000, a nearest taxi at 800 opens the dialog, while one at
        // 1200 books the favourite driver directly.
        if (distance < preferDriverDistance) {

            String displayName = closetDriver.getDriverName() != null ? closetDriver.getDriverName() : "";
            // A missing driver name becomes an empty string, and a threshold of 1500 is shown as
            // 1.5.
            String content = String.format(activity.getString(R.string.my_driver_confirmation), displayName, preferDriverDistance / 1000);

            // Because the dialog is cancelable, back or an outside touch closes it without running
            // either button, and the timer then finds it not showing and books nothing.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.confirm))
                    .content(content)
                    .positiveText(activity.getString(R.string.closest))
                    .negativeText(activity.getString(R.string.my_driver))
                    .cancelable(true);
            // Positive books the nearest taxi, so no driver is set; the timer is cancelled so it
            // does not act after this choice.
            builder.onPositive((dialog, which) -> {
                dialog.dismiss();

                if (activity.confirmDriverDialogTimer != null) {
                    activity.confirmDriverDialogTimer.cancel();
                }

                activity.createBooking(currentBooking, callback, deviceData);
            });
            // Negative keeps the favourite driver, set as both the driver id and the preferred
            // driver number.
            builder.onNegative((dialog, which) -> {
                dialog.dismiss();

                if (activity.confirmDriverDialogTimer != null) {
                    activity.confirmDriverDialogTimer.cancel();
                }

                currentBooking.setDriverId(closetDriver.getDriverNumber());
                currentBooking.setPreferredDriverNumber(closetDriver.getDriverNumber());
                activity.createBooking(currentBooking, callback, deviceData);
            });
            // Stored on the activity so the timer task can check whether it is still showing.
            activity.confirmDriverDialog = builder.show();

            // After 10000 ms a dialog that is still open is closed and booked as closest. The
            // timer fires off the main thread and hands its work to the main thread, where it
            // cancels itself and clears its own reference.
            activity.confirmDriverDialogTimer = new Timer();
            activity.confirmDriverDialogTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(() -> {
                        if (activity.confirmDriverDialog != null && activity.confirmDriverDialog.isShowing()) {
                            activity.confirmDriverDialog.dismiss();
                            activity.confirmDriverDialog = null;

                            activity.createBooking(currentBooking, callback, deviceData);
                        }

                        if (activity.confirmDriverDialogTimer != null) {
                            activity.confirmDriverDialogTimer.cancel();
                            activity.confirmDriverDialogTimer = null;
                        }
                    });
                }
            }, 10000);
        } else {
            // No taxi is nearer than the threshold, so the favourite driver is kept without
            // asking.
            currentBooking.setDriverId(closetDriver.getDriverNumber());
            currentBooking.setPreferredDriverNumber(closetDriver.getDriverNumber());
            activity.createBooking(currentBooking, callback, deviceData);
        }
    }
}
