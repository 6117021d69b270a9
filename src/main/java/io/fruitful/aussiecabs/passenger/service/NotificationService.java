/*
 * Receives Firebase data messages and relays the ones meant for the signed-in passenger to this
 * app as an ordered broadcast. The data map is copied into a Bundle, and its extra field is parsed
 * as JSON into a NotificationPassengerExtra. The passenger and booking ids then decide whether the
 * message is forwarded. Messages with no extra, with either id missing, or addressed to another
 * passenger are dropped.
 */
package io.fruitful.aussiecabs.passenger.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.JacksonUtils;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.model.User;

import java.util.Map;

/**
 * This {@link FirebaseMessagingService} forwards push messages addressed to the signed-in
 * passenger by sending an ordered broadcast Intent with the payload of the message.
 */
public class NotificationService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Bundle extras = new Bundle();
    Map<String, String> data = remoteMessage.getData();
    if (data == null) {
      return;
    }
    for (Map.Entry<String, String> entry : data.entrySet()) {
      extras.putString(entry.getKey(), entry.getValue());
    }

    // Without this extra there is nothing to parse, so the message is ignored.
    String extra = NotificationHelper.getExtraMessage(extras);
    if (TextUtils.isEmpty(extra)) {
      return;
    }
    try {
      NotificationPassengerExtra notificationPassengerExtra =
          JacksonUtils.getObjectMapper().readValue(extra, NotificationPassengerExtra.class);

      Integer passengerId = notificationPassengerExtra.getPassengerId();
      Integer bookingId = notificationPassengerExtra.getBookingId();
      if (passengerId != null && bookingId != null) {
        User passenger =
            AppUtils.getUserFromSharePreference(this);
        // The message is forwarded only when a passenger is stored in preferences and that
        // passenger's id matches the one in the message.
        if (passenger == null ||
            passenger.id != passengerId) {
          HLog.e("Push to another passenger !!! ");
          return;
        }

        Intent intent = new Intent("io.fruitful.aussiecabs.passenger.GCM");
        // Addressed to this app: from Android 8 a manifest receiver (GcmNoUIReceiver) gets no
        // broadcast sent without a package.
        intent.setPackage(getPackageName());
        NotificationHelper.putMessageToIntent(intent,
                                              NotificationHelper.getAlertMessage(
                                                  extras));
        NotificationHelper.putNotificationExtraToIntent(intent,
                                                        notificationPassengerExtra);
        String alertSound = NotificationHelper.getAlertSound(extras);
        NotificationHelper.putSoundToIntent(intent, alertSound);

        // Ordered delivery hands the intent to one receiver at a time in priority order, which
        // lets a receiver stop it from reaching the others.
        sendOrderedBroadcast(intent, null);
      }
    } catch (Exception e) {
      // A parse failure or any other error is printed and the message is dropped.
      e.printStackTrace();
    }
  }
}
