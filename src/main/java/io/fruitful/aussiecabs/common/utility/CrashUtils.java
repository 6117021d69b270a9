package io.fruitful.aussiecabs.common.utility;

import com.crashlytics.android.Crashlytics;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Sends failures worth knowing about to the crash reporter.
 */
public final class CrashUtils {

    private CrashUtils() {
    }

    /**
     * For example, ("Booking", "timeout") records "Booking: timeout".
     */
    public static void log(String tag, String message) {
        Crashlytics.log(tag + ": " + message);
    }

    /**
     * Logs where the request failed, then the exception itself.
     */
    public static void logException(String tag, SpiceException exception) {
        // Crashlytics sends logged lines along with the next reported exception, so the tag goes
        // first to show up with it.
        Crashlytics.log(tag);
        Crashlytics.logException(exception);
    }
}
