/*
 * RoboSpice service that runs network requests through the Google HTTP client with Jackson, on
 * three worker threads. It supplies the notification the service shows while running, and on
 * creation installs a request factory whose read, write and connect timeouts are each 60 seconds.
 */
package io.fruitful.aussiecabs.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.common.utility.NotificationHelper;
import io.fruitful.aussiecabs.common.utility.OSUtils;

public class HttpService extends JacksonGoogleHttpClientSpiceService {
    @Override
    public int getThreadCount() {
        return 3;
    }

    @Override
    public Notification createDefaultNotification() {
        Context ctx = getApplicationContext();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later drop notifications that have no channel, so the channel is set up
        // before building, and the builder's channel id has to name it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.initNotificationChannel(ctx);
        }
        // An empty intent gives the notification a tap target; FLAG_IMMUTABLE is required on
        // Android 12 and later.
        PendingIntent intent = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(ctx, "silvertop-notification-channel")
            .setSmallIcon(OSUtils.hasLollipop() ? R.drawable.ic_notification : R.drawable.ic_launcher)
            .setContentIntent(intent).setAutoCancel(true).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate() so it overwrites the factory the base class set up.
        httpRequestFactory = AndroidHttp.newCompatibleTransport().createRequestFactory(new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) {
                request.setReadTimeout(60 * 1000);
                request.setWriteTimeout(60 * 1000);
                request.setConnectTimeout(60 * 1000);
            }
        });
    }
}
