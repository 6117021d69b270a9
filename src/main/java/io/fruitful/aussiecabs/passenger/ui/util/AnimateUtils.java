/*
 * Slides a view with a one-second TranslateAnimation. fadeIn moves it from one full height (or
 * width) away back to its place, and fadeOut moves it one full size off toward negative x or y.
 * For example, with a height of 200, fadeIn goes from y=200 to 0. Sizes are read at call time, so
 * a view not yet laid out has size 0 and does not move.
 */
package io.fruitful.aussiecabs.passenger.ui.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

public class AnimateUtils {

    public static void fadeIn(@NonNull View v, boolean hasToUseHeight, boolean hiddenAfterPlayed) {
        if (hasToUseHeight)
            animate(v, 0, 0,v.getHeight(), 0, hiddenAfterPlayed, 1000);
        else {
            animate(v, v.getWidth(), 0, 0, 0, hiddenAfterPlayed, 1000);
        }
    }

    public static void fadeOut(@NonNull View v, boolean hasToUseHeight, boolean hiddenAfterPlayed) {
        if (hasToUseHeight)
            animate(v, 0, 0, 0,-v.getHeight(), hiddenAfterPlayed, 1000);
        else {
            animate(v, 0, -v.getWidth(), 0, 0, hiddenAfterPlayed, 1000);
        }
    }

    private static void animate(@NonNull View v, float fromXAxis, float toXAxis, float fromYAxis, float toYAxis, boolean hiddenAfterPlayed, long animationPeriod) {
        TranslateAnimation animate = new TranslateAnimation(fromXAxis, toXAxis, fromYAxis, toYAxis);
        animate.setDuration(animationPeriod);
        // The fill-after setting and the final visibility both follow hiddenAfterPlayed: true
        // gives VISIBLE, false gives GONE at once.
        animate.setFillAfter(hiddenAfterPlayed);
        v.startAnimation(animate);

        v.setVisibility(hiddenAfterPlayed ? View.VISIBLE : View.GONE);
    }
}
