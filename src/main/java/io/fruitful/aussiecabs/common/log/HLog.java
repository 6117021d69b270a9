/*
 * Static wrapper over android.util.Log that drops every message while the global DEBUG flag is
 * false; the one-argument forms log under the shared default TAG.
 */
package io.fruitful.aussiecabs.common.log;

import android.util.Log;

public class HLog {
    /**
     * Public and mutable, so enableLog or a direct assignment switches logging for the whole
     * process.
     */
    public static boolean DEBUG = true;
    public static String TAG = "fruitful";

    /**
     * The TAG parameter shadows the static field in these two-argument forms.
     */
    public static void d(String TAG, String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void enableLog(boolean enable) {
        DEBUG = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }
}
