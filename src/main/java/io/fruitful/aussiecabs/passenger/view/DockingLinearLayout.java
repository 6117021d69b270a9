/*
 * Measures like a normal LinearLayout, then applies a vertical translation through AnimationCompat
 * and logs the new height whenever the measured height differs from the last pass.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.AnimationCompat;

/**
 * A linear layout that shifts itself up by half of its measured height
 * whenever that height changes.
 */
public class DockingLinearLayout extends LinearLayout {
    private AnimationCompat mTranslationController;

    /**
     * Starts at 0, so the first measure with any nonzero height applies the shift.
     */
    private int mLastHeight;

    public DockingLinearLayout(Context context) {
        super(context);

        init();
    }

    public DockingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DockingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Created in every constructor, so it exists before the first onMeasure.
        mTranslationController = new AnimationCompat(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        if (mLastHeight != height) {
            HLog.i("DockingLinearLayout onMeasure: " + height);

            // Unary minus applies before the integer division, which truncates toward zero: a
            // height of 301 gives -150.
            mTranslationController.setTranslationY(-height / 2);
        }

        // Stored after the check so the next pass compares against this one.
        mLastHeight = height;
    }
}
