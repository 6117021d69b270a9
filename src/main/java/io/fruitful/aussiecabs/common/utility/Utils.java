package io.fruitful.aussiecabs.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.fruitful.aussiecabs.common.log.HLog;

import java.util.List;

/**
 * Assorted helpers: network state, the soft keyboard, the saved push registration id and the
 * app's version.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null; a network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Hides the soft keyboard from the activity's window.
     */
    public static void hideKeyBoard(Activity activity) {
        hideKeyBoard(activity, null);
    }

    /**
     * Hides the soft keyboard from the view's window; with no view (e.g. a fragment whose view is
     * not made yet) from the window of the activity the context is.
     */
    public static void hideKeyBoard(Context context, View view) {
        // The keyboard is hidden by window token, so only a view attached to a window can hide it.
        IBinder token = null;
        if (view != null) {
            token = view.getWindowToken();
        } else if (context instanceof Activity) {
            token = ((Activity) context).getWindow().getDecorView().getWindowToken();
        }
        // A view not attached yet, or a context that is not an activity, gives no token; then
        // there is nothing to hide.
        if (token == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The saved push registration id, or "" if there is none or it was obtained by another
     * version of the app (a new version must register again).
     */
    public static String getSavedGcmId(Context context) {
        String id = PrefsUtils.getString(context, PrefsUtils.KEY_GCM_ID, "");
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        // MIN_VALUE when no version was saved, which matches no real version code, so an id saved
        // without its version counts as stale.
        int savedVersion = PrefsUtils.getInt(context, PrefsUtils.KEY_GCM_APP_VERSION, Integer.MIN_VALUE);
        // After a registration, both saveGcmId and saveGcmAppVersion must run, or the new id is
        // rejected here.
        if (savedVersion != getAppVersion(context)) {
            HLog.i("App version changed: the push registration id must be renewed.");
            return "";
        }
        return id;
    }

    public static void saveGcmId(Context context, String gcmId) {
        PrefsUtils.setString(context, PrefsUtils.KEY_GCM_ID, gcmId);
    }

    public static void saveGcmAppVersion(Context context, int appVersion) {
        PrefsUtils.setInt(context, PrefsUtils.KEY_GCM_APP_VERSION, appVersion);
    }

    /**
     * The app's version code.
     */
    public static int getAppVersion(Context context) {
        return DeviceUtils.getVersion(context).getVersionCode();
    }

    /**
     * The strings joined by ", "; "" for none.
     */
    public static String array2String(List<String> strings) {
        // Null reads as no strings; an empty list also gives "" from join.
        if (strings == null) {
            return "";
        }
        return TextUtils.join(", ", strings);
    }

    /**
     * Logs every entry of the bundle (for looking at incoming pushes).
     */
    public static void lookUp(Bundle bundle) {
        if (bundle == null) {
            HLog.d("Bundle: none");
            return;
        }
        for (String key : bundle.keySet()) {
            HLog.d("Bundle: " + key + " = " + bundle.get(key));
        }
    }

    /**
     * The installed package's info, or null if no such package is installed.
     */
    public static PackageInfo getPackageInfoByPackageName(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra data, only the basic package fields.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
