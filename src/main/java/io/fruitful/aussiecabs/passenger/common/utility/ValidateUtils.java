package io.fruitful.aussiecabs.passenger.common.utility;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks on user input.
 */
public final class ValidateUtils {

    private ValidateUtils() {
    }

    /**
     * True for a well-formed e-mail address; false for null or empty text.
     */
    public static boolean isEmailAddress(String email) {
        // Empty check first, since the matcher throws on null text.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
