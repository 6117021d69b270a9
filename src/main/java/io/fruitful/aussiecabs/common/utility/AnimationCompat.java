package io.fruitful.aussiecabs.common.utility;

import android.view.View;

/**
 * Sets and animates the transform properties of one view.
 */
public class AnimationCompat {
    private final View mView;

    public AnimationCompat(View view) {
        mView = view;
    }

    public void setAlpha(float alpha) {
        mView.setAlpha(alpha);
    }

    /**
     * Scales the view evenly in both directions.
     */
    public void setScale(float scale) {
        mView.setScaleX(scale);
        mView.setScaleY(scale);
    }

    /**
     * Whole pixels, widened to float.
     */
    public void setTranslationX(int translationX) {
        mView.setTranslationX(translationX);
    }

    public void setTranslationY(int translationY) {
        mView.setTranslationY(translationY);
    }

    /**
     * Fades the view from its current alpha to the given one over durationMs milliseconds; with
     * hideWhenDone the view is set GONE when the fade ends.
     */
    public void animateAlpha(float alpha, int durationMs, final boolean hideWhenDone) {
        // The view keeps its visibility during the fade. withEndAction runs only when the fade
        // ends normally, so a cancelled or replaced fade never hides the view.
        mView.animate()
                .alpha(alpha)
                .setDuration(durationMs)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing here sets the view VISIBLE again; after a hiding fade, the
                        // caller must do that before fading it back in.
                        if (hideWhenDone) {
                            mView.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }
}
