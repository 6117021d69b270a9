/*
 * Static checks that compare the running device's API level with fixed Android releases; the class
 * cannot be instantiated.
 */
package io.fruitful.aussiecabs.common.utility;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public final class OSUtils {

    private OSUtils() {
    }

    public static boolean hasJellyBean() {
        // Uses >=, so later releases also pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
