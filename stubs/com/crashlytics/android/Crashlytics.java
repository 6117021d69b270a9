// Stand-in for Crashlytics: a Fabric kit whose user details, log lines and caught exceptions
// go to the Android log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void setUserName(String name) {
        Log.i(TAG, "User name: " + name);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "User email: " + email);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Caught exception", throwable);
    }
}
