/*
 * A text view that shows either a base message followed by an animated trail of one to five dots,
 * or plain text. showLocating posts one reusable runnable on the view's animation queue. That
 * runnable reposts itself every 300 ms while mShowLocating stays true. showText and detaching from
 * the window stop it. The base text must be set before showLocating is called.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import io.fruitful.aussiecabs.view.FontTextView;

public class TextLocatingView extends FontTextView {
    private TextAnimationRunnable mRunnable;
    private boolean mShowLocating;
    private String mTextLocating;
    /**
     * Number of dots appended since the last reset, from 0 up to TEXT_ANIM_STEP.
     */
    private int mTextAnimStep;
    private static final int TEXT_ANIM_STEP = 5;


    public TextLocatingView(Context context) {
        super(context);
    }

    public TextLocatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLocatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextLocating(int textLocatingRes) {
        this.mTextLocating = getResources().getString(textLocatingRes);
    }

    public void setTextLocating(String textLocating) {
        this.mTextLocating = textLocating;
    }

    public void showLocating() {
        this.mShowLocating = true;
        setText(this.mTextLocating);
        startTextAnimation();
    }

    public void showText(int resId) {
        this.mShowLocating = false;
        stopTextAnimation();
        setText(resId);
    }

    public void showText(CharSequence text) {
        this.mShowLocating = false;
        stopTextAnimation();
        setText(text);
    }

    private void stopTextAnimation() {
        if (this.mRunnable != null)
            removeCallbacks(this.mRunnable);
    }

    private void startTextAnimation() {
        // Pending posts are removed first, so repeated calls never leave two chains of the same
        // runnable running.
        stopTextAnimation();
        this.mTextAnimStep = 0;
        if (this.mRunnable == null) {
            this.mRunnable = new TextAnimationRunnable();
        }
        ViewCompat.postOnAnimation(this, this.mRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTextAnimation();
    }

    class TextAnimationRunnable implements Runnable {
        StringBuilder text;
        @Override
        public void run() {

            // The flag check ends the chain even when a post was already queued as showText ran.
            if (mShowLocating) {
                // A step of 0 or 5 restarts from the base text. Dots therefore go 1, 2, 3, 4, 5
                // and back to 1: the fifth dot raises the step to 5, and the next run resets it.
                boolean goToFirstStep = mTextAnimStep == 0 || mTextAnimStep == TEXT_ANIM_STEP;
                // if come to end state, reset to first state
                if (goToFirstStep) {
                    mTextAnimStep = 0;
                    text = new StringBuilder(mTextLocating);
                }
                text.append(".");
                setText(text);
                mTextAnimStep++;

                ViewCompat.postOnAnimationDelayed(TextLocatingView.this, this, 300);
            }
        }
    }
}
