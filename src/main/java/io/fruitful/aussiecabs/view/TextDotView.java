package io.fruitful.aussiecabs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

/**
 * Text view that, while animating, cycles its text through 1 to 5 trailing dots ("Booking." to
 * "Booking....."). Text set during the animation becomes the new base; stopping shows the base
 * text again.
 */
public class TextDotView extends FontTextView {
    /**
     * Five frames of 300 ms each, so one full cycle from one dot to five takes 1.5 s.
     */
    private static final int TEXT_ANIM_STEP = 5;
    private static final long FRAME_DELAY = 300;

    /**
     * The text without dots. Set from setText, including the one TextView's constructor makes, so
     * it has no initialiser here.
     */
    private CharSequence mBaseText;
    private boolean mAnimating;
    /**
     * True while a frame writes the dotted text, so that text is not taken as the new base.
     */
    private boolean mSettingFrame;
    private int mTextAnimStep;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating) {
                return;
            }
            // Steps run 1..TEXT_ANIM_STEP and then start again at 1.
            mTextAnimStep = mTextAnimStep % TEXT_ANIM_STEP + 1;
            // With a null base text, a frame shows only the dots.
            StringBuilder text = new StringBuilder(mBaseText == null ? "" : mBaseText);
            for (int i = 0; i < mTextAnimStep; i++) {
                text.append('.');
            }
            // The flag is set for this one call only; if it stayed true, every later setText would
            // be dropped instead of becoming the base.
            mSettingFrame = true;
            setText(text);
            mSettingFrame = false;
            // The frame posts itself again. The loop ends only when mAnimating is false or
            // removeCallbacks takes the pending frame.
            ViewCompat.postOnAnimationDelayed(TextDotView.this, this, FRAME_DELAY);
        }
    };

    public TextDotView(Context context) {
        super(context);
    }

    public TextDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setText(CharSequence) and setText(int) both end here.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mSettingFrame) {
            mBaseText = text;
        }
        super.setText(text, type);
    }

    public void startTextAnimation() {
        // A pending frame is removed first so two loops never run at once.
        removeCallbacks(mFrameRunnable);
        mAnimating = true;
        // From 0, the first frame shows one dot (0 % 5 + 1).
        mTextAnimStep = 0;
        ViewCompat.postOnAnimation(this, mFrameRunnable);
    }

    public void stopTextAnimation() {
        removeCallbacks(mFrameRunnable);
        // Only a running animation writes the base text back, so stopping an idle view leaves its
        // text as it is.
        if (mAnimating) {
            mAnimating = false;
            setText(mBaseText);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mAnimating survives a detach, so attaching again starts the loop where
        // onDetachedFromWindow stopped it.
        if (mAnimating) {
            ViewCompat.postOnAnimation(this, mFrameRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view posts no frames; the loop resumes if the view is attached again.
        removeCallbacks(mFrameRunnable);
    }
}
