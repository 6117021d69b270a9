/*
 * Holds the User-Agent string that the base requests send. init must run before any of them,
 * because getUserAgent throws UnsupportedOperationException until init has run.
 */
package io.fruitful.aussiecabs.app.http;

import android.content.Context;

import io.fruitful.aussiecabs.common.utility.DeviceUtils;

public class Http {

    private static boolean initialized = false;
    private static String userAgent = null;
    private static String OS = "Android";
    private static String separateChar = "/";

    public static void init(Context context) {
        initialized = true;
        String buildVersion = "20161015";
        // The result has the form Android/<OS name>/<version name>/<version code>/<fixed build
        // string>, joined with "/".
        String ua = OS + separateChar + DeviceUtils.getOSName();
        DeviceUtils.AppVersion version = DeviceUtils.getVersion(context);
        ua += separateChar + version.getVersionName() + separateChar + version.getVersionCode();
        ua += separateChar + buildVersion;
        userAgent = ua;
    }

    public static String getUserAgent() {
        if (!initialized) {
            throw new UnsupportedOperationException("Http must init before using");
        }
        return userAgent;
    }
}
