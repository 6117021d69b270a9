package io.fruitful.aussiecabs.passenger.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

import net.jmango.geelongtaxi.R;

/**
 * Ordered receiver for the push broadcast sent by {@link GcmIntentService}.
 * Shows the notification, stores ETA messages and aborts the broadcast.
 */
public class GcmNoUIReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationPassengerExtra notificationExtra = (NotificationPassengerExtra) NotificationHelper
                .getNotificationExtraFromLocalIntent(intent);

        Bundle bundle = new Bundle();
        bundle.putParcelable("notificationExtra", notificationExtra);
        // The notification is shown before the null check, so it appears even when the extra is
        // missing.
        NotificationHelper.showNotification(context,
                NotificationHelper.getAlertMessage(intent),
                MainActivity.class,
                getSoundIdByName(NotificationHelper.getAlertSound(intent)),
                bundle);

        if (notificationExtra == null) {
            abortBroadcast();
            return;
        }

        // Only "eta" pushes, matched case-insensitively, are stored as driver messages for the
        // booking.
        if ("eta".equalsIgnoreCase(notificationExtra.getType())) {
            try {
                AussieCabDB aussieCabDB = new AussieCabDB(context);
                aussieCabDB.open().addDriverMessage(NotificationHelper.getAlertMessage(intent),
                        notificationExtra.getBookingId());
            } catch (Exception e) {
                // A storage failure is swallowed so the broadcast is still aborted below.
                e.printStackTrace();
            }
        }

        // stop other receivers from handling this broadcast
        abortBroadcast();
    }

    /**
     * To get the notification sound ID by name, this is include into the res
     *
     * @param name is the ID name.
     * @return a sound id
     */
    static int getSoundIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        if (name.contains("trumpet")) {
            return R.raw.trumpet_stereo;
        }
        return 0;
    }

}
