/*
 * Static helpers that read the installed app's version, the Android release and the device's
 * ANDROID_ID from the platform. AppVersion is an immutable pair returned by getVersion.
 */
package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the device and the installed app.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Version name and code of the installed app.
     */
    public static class AppVersion {
        private final String mVersionName;
        private final int mVersionCode;

        /**
         * Package-private, so only getVersion creates instances.
         */
        AppVersion(String versionName, int versionCode) {
            mVersionName = versionName;
            mVersionCode = versionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }

        public int getVersionCode() {
            return mVersionCode;
        }
    }

    public static AppVersion getVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details; the version fields are filled regardless.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be null when the manifest sets none.
            return new AppVersion(info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Android release, e.g. "14".
     */
    public static String getOSName() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        // Read on each call from the secure settings, not cached.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
