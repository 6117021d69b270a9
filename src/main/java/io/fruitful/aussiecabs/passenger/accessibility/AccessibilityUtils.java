package io.fruitful.aussiecabs.passenger.accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * Helpers for screen readers such as TalkBack.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /**
     * True when a spoken-feedback service is on, i.e. accessibility with touch exploration.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // isEnabled alone is true for any accessibility service; touch exploration narrows it to a
        // spoken-feedback one.
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /**
     * Keeps the view itself from being announced; its children stay reachable.
     */
    public static void disableAccessibilityOfView(View view) {
        disableAccessibilityOfView(view, false);
    }

    /**
     * Keeps the view from being announced; with includeDescendants its whole subtree is hidden too.
     */
    public static void disableAccessibilityOfView(View view, boolean includeDescendants) {
        view.setImportantForAccessibility(includeDescendants
                ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Spaces out the digits so a screen reader reads a number digit by digit, e.g. "1234" gives
     * "1 2 3 4"; words stay whole.
     */
    public static String partedString(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A space goes before each digit and after it, so "A12B" gives "A 1 2 B" and letters
            // next to letters stay together. Null text throws.
            if (i > 0 && (Character.isDigit(c) || Character.isDigit(text.charAt(i - 1)))) {
                builder.append(' ');
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
