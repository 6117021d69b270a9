package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a phone number to the dialler or the messaging app; the user places the call or sends
 * the message there.
 */
public final class ContactUtils {

    private ContactUtils() {
    }

    /**
     * ACTION_DIAL only fills in the number, so no call permission is needed. startActivity throws
     * when no app on the device handles the intent.
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    public static void sendSMS(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        context.startActivity(intent);
    }
}
