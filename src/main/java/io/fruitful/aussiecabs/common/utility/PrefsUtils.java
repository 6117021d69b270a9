package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, written at once (commit) because a restart with System.exit may
 * follow straight after a write. Most keys hold the signed-in user's data; a few belong to the
 * device and outlive the user (see {@link #clearAllData(Context)}).
 */
public final class PrefsUtils {

    /**
     * One private file for the whole app; sign-out empties it except for the three device keys
     * below.
     */
    private static final String PREFS_NAME = "app_preferences";

    /** Set once the first-time introduction has been shown. */
    private static final String KEY_SHOWN_1ST_TIME_INTRO = "shown_1st_time_intro";
    /** Push registration id of this device, and the app version it was obtained with. */
    static final String KEY_GCM_ID = "gcm_registration_id";
    /**
     * Package-visible so that Utils can read and write the push registration keys directly.
     */
    static final String KEY_GCM_APP_VERSION = "gcm_app_version";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /**
     * Removes the user's data (account, addresses, settings, drivers). What belongs to the device
     * stays: the first-time intro is not shown again, and the push registration id is still
     * there for the next sign-up.
     */
    public static void clearAllData(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Keys are taken from the file as it stands, so keys written elsewhere are removed too,
        // without being listed here.
        for (String key : prefs.getAll().keySet()) {
            // A new key that must survive sign-out has to be added to this check, or it is deleted
            // with the user's data.
            if (!KEY_SHOWN_1ST_TIME_INTRO.equals(key) && !KEY_GCM_ID.equals(key)
                    && !KEY_GCM_APP_VERSION.equals(key)) {
                editor.remove(key);
            }
        }
        // A single commit applies all removals together and writes the file once.
        editor.commit();
    }

    /**
     * False until setShown1stTimeIntro has run on this device; clearAllData does not reset it.
     */
    public static boolean isShow1stTimeIntro(Context context) {
        return getBoolean(context, KEY_SHOWN_1ST_TIME_INTRO, false);
    }

    public static void setShown1stTimeIntro(Context context) {
        setBoolean(context, KEY_SHOWN_1ST_TIME_INTRO, true);
    }
}
