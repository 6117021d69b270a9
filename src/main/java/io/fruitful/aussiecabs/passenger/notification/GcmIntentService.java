/*
 * Handles push messages on the IntentService worker thread, keeps only those meant for the
 * passenger stored on the device, and rebroadcasts them inside the app. The service moves itself
 * into the foreground as soon as it is created. A message needs a non-empty JSON payload that
 * names both a passenger and a booking. The parsed payload, alert text and sound name are then
 * sent out together in an ordered broadcast.
 */
package io.fruitful.aussiecabs.passenger.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.JacksonUtils;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.model.User;

import java.io.IOException;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        // The string given to super names the worker thread that IntentService creates.
        super("AussieCabPassenger");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android 8.0 (API 26) and later need a notification channel and a notification tied to it
        // for startForeground, while older versions accept a bare Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
    }

    private void startMyOwnForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "taxi-notification-channel";
            String channelName = "taxi-notification-channel";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.enableLights(true);
            chan.enableVibration(true);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            startForeground(1, new Notification.Builder(this, NOTIFICATION_CHANNEL_ID).build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Utils.lookUp(extras);
        // Intents without the expected push extra, or with an empty message, stop here and nothing
        // is broadcast.
        if (!NotificationHelper.hasExtra(intent)) {
            return;
        }
        String message = NotificationHelper.getExtraMessage(intent);
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            NotificationPassengerExtra notificationExtra = JacksonUtils.getFactory()
                    .createJsonParser(message).parse(NotificationPassengerExtra.class);
            Integer passengerId = notificationExtra.getPassengerId();
            Integer bookingId = notificationExtra.getBookingId();
            // Both ids are required, so a payload missing either one is dropped without logging.
            if (passengerId == null || bookingId == null) {
                return;
            }

            User passenger = AppUtils.getUserFromSharePreference(GcmIntentService.this);
            // When no user is stored, or the stored user is a different passenger, the push is
            // logged and dropped.
            if (passenger == null || passenger.id != passengerId) {
                HLog.e("Push to another passenger !!! ");
                return;
            }

            Intent broadcast = new Intent("io.fruitful.aussiecabs.passenger.GCM");
            NotificationHelper.putMessageToIntent(broadcast, NotificationHelper.getAlertMessage(intent));
            NotificationHelper.putNotificationExtraToIntent(broadcast, notificationExtra);
            NotificationHelper.putSoundToIntent(broadcast, NotificationHelper.getAlertSound(intent));
            // Ordered delivery runs receivers one after another by priority, so any of them can
            // consume the message with abortBroadcast.
            sendOrderedBroadcast(broadcast, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
