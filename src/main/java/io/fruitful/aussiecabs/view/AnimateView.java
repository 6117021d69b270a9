/*
 * Ties a drawable's Animatable start and stop to the view's window attachment and visibility. A
 * new drawable, attachment and every visibility change all go through updateAnimation. Detaching
 * and replacing the drawable stop the current one first. A drawable that is not Animatable is left
 * untouched.
 */
package io.fruitful.aussiecabs.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon that plays its drawable's animation (an animation-list or animated vector) while the view
 * is attached and visible, and stops it otherwise.
 */
public class AnimateView extends AppCompatImageView {

    public AnimateView(Context context) {
        super(context);
    }

    public AnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Stopping the old drawable first means it does not keep running after the view stops
        // referring to it.
        stopAnimation();
        super.setImageDrawable(drawable);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping happens before super so the drawable is idle by the time the view leaves the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // This runs when this view or any ancestor changes visibility. isShown below checks the
        // whole ancestor chain.
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        // The isRunning checks mean start and stop are called only on an actual change of state.
        if (isAttachedToWindow() && isShown()) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        } else if (animatable.isRunning()) {
            animatable.stop();
        }
    }

    private void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }
}
