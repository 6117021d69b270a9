/*
 * Checks whether Google Play services can be used on this device. On success it returns true with
 * no other effect. Otherwise it logs an error and returns false. If the error can be fixed by the
 * user, it first shows a dialog whose positive button passes the services package name to
 * NavigationManager.gotoGooglePlay.
 */
package io.fruitful.aussiecabs.passenger.common;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.app.navigationmanager.NavigationManager;
import io.fruitful.aussiecabs.common.log.HLog;

public class GoogleServiceHelper {
    public static boolean googlePlayServiceAvailable(final Context context) {
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (statusCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
                // This device has Google Play Services but they need to be updated.
                HLog.e("Google play service needs update before can be received notification");
                // show() returns at once, so false is returned while the dialog is still open; the
                // context must be able to host a dialog window, such as an Activity.
                new MaterialDialog.Builder(context)
                        .title(R.string.title_google_play_services_update)
                        .content(R.string.content_google_play_services_update)
                        .positiveText(net.jmango.geelongtaxi.R.string.ok_capital)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                NavigationManager.gotoGooglePlay(context, "com.google.android.gms");
                            }
                        })
                        .show();
            } else {
                // This device is not supported.
                HLog.e("Device not support push notification");
            }
            // The recoverable and unsupported cases both return false here, so the return value
            // alone cannot tell them apart.
            return false;
        }
        return true;
    }
}
