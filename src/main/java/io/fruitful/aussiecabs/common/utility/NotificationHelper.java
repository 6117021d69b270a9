package io.fruitful.aussiecabs.common.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.model.NotificationPassengerExtra;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Push messages. A push carries, as string data, the text to show ({@link #KEY_MESSAGE}), the
 * name of a sound ({@link #KEY_SOUND}) and a JSON object of type NotificationPassengerExtra
 * ({@link #KEY_EXTRA}). The push services pass it on in a local broadcast whose intent holds the
 * text and the sound under the same keys and the parsed extra as a Parcelable under
 * {@link #KEY_NOTIFICATION_EXTRA}.
 */
public final class NotificationHelper {

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SOUND = "sound";
    public static final String KEY_EXTRA = "extra";
    /** Also the extra that MainActivity reads from the intent a tapped notification opens. */
    public static final String KEY_NOTIFICATION_EXTRA = "notificationExtra";

    /**
     * Once created on a device, a channel keeps its settings; changing its importance, lights or
     * vibration needs a new id.
     */
    public static final String CHANNEL_ID = "silvertop-notification-channel";

    /** Push types that carry a message from the driver; every other type is a status change. */
    private static final String TYPE_MESSAGE = "message";
    private static final String TYPE_ETA = "eta";

    /**
     * Each notification gets its own id and request code, so it neither replaces an earlier one
     * nor overwrites its extras. The count starts at 1 again when the process restarts.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private NotificationHelper() {
    }

    /**
     * Null when the key is missing.
     */
    public static String getAlertMessage(Bundle bundle) {
        return bundle.getString(KEY_MESSAGE);
    }

    public static String getAlertMessage(Intent intent) {
        return intent.getStringExtra(KEY_MESSAGE);
    }

    public static String getAlertSound(Bundle bundle) {
        return bundle.getString(KEY_SOUND);
    }

    public static String getAlertSound(Intent intent) {
        return intent.getStringExtra(KEY_SOUND);
    }

    /**
     * The push's extra JSON.
     */
    public static String getExtraMessage(Bundle bundle) {
        return bundle.getString(KEY_EXTRA);
    }

    public static String getExtraMessage(Intent intent) {
        return intent.getStringExtra(KEY_EXTRA);
    }

    /**
     * True when the push intent carries the extra JSON.
     */
    public static boolean hasExtra(Intent intent) {
        return intent.hasExtra(KEY_EXTRA);
    }

    public static void putMessageToIntent(Intent intent, String message) {
        intent.putExtra(KEY_MESSAGE, message);
    }

    public static void putSoundToIntent(Intent intent, String sound) {
        intent.putExtra(KEY_SOUND, sound);
    }

    public static void putNotificationExtraToIntent(Intent intent, NotificationPassengerExtra extra) {
        intent.putExtra(KEY_NOTIFICATION_EXTRA, extra);
    }

    /**
     * The parsed extra of a local push broadcast, or null.
     */
    public static Parcelable getNotificationExtraFromLocalIntent(Intent intent) {
        // Null when the intent has no extra; callers cast the result.
        return intent.getParcelableExtra(KEY_NOTIFICATION_EXTRA);
    }

    public static boolean isDriverMessage(String type) {
        // Case is ignored, so "ETA" and "Message" match too.
        return TYPE_MESSAGE.equalsIgnoreCase(type) || TYPE_ETA.equalsIgnoreCase(type);
    }

    /**
     * True for pushes that tell of a new booking status (e.g. "Assigned", "PickedUp").
     */
    public static boolean isBookingStatusChanged(String type) {
        // A null or empty type is neither a driver message nor a status change.
        return !TextUtils.isEmpty(type) && !isDriverMessage(type);
    }

    /**
     * Creates the app's notification channel (Android O and later; creating it again changes
     * nothing).
     */
    public static void initNotificationChannel(Context context) {
        // Channels exist only from Android O; earlier, sound is set on each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Posts a notification with the message; tapping it opens the activity with the extras.
     * soundRes is a raw resource played with it (0 for the default sound; from Android O the
     * channel's sound is played).
     */
    public static void showNotification(Context context, String message, Class<?> activity, int soundRes,
                                        Bundle extras) {
        // Done before every post, so on O and later nothing is posted to a channel that does not
        // exist.
        initNotificationChannel(context);

        Intent intent = new Intent(context, activity);
        // If the activity is already on top of its task, it gets the intent in onNewIntent rather
        // than a second copy; activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        int id = sNextId.getAndIncrement();
        // FLAG_UPDATE_CURRENT puts these extras into the pending intent. The request code id keeps
        // each one separate from earlier notifications' intents. FLAG_IMMUTABLE is required when
        // targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(OSUtils.hasLollipop() ? R.drawable.ic_notification : R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (soundRes != 0) {
            builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + context.getPackageName() + "/" + soundRes));
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
