/*
 * Reports to a listener whether the layout's measured height has dropped below its height at the
 * first layout, which is what a resizing soft keyboard causes. setup records that height once, on
 * the first global layout, and then removes its own listener. Each onMeasure compares the incoming
 * height with it and reports only changes of state.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class KeyboardInteractRelativeLayout extends RelativeLayout {
    private OnKeyboardVisibleListener mOnKeyboardVisibleListener;
    private int mHeight;
    private boolean keyboardShown = false;

    public KeyboardInteractRelativeLayout(Context context) {
        super(context);
        setup();
    }

    public KeyboardInteractRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public KeyboardInteractRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(value = 21)
    public KeyboardInteractRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setup();
    }

    /**
     * An exception while restoring saved child state is caught and printed, so it does not
     * propagate; whatever was restored before the failure stays.
     */
    @Override
    public void restoreHierarchyState(SparseArray<Parcelable> container) {
        try {
            super.restoreHierarchyState(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setup() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // removeOnGlobalLayoutListener exists only from API 16; older releases need the
                // older method name for the same removal.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Recorded only once; later layouts do not update it, so it stays the reference
                // height.
                mHeight = getHeight();
            }
        });
    }

    public void setOnKeyboardVisibleListener(OnKeyboardVisibleListener listener) {
        mOnKeyboardVisibleListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int newHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Before the first layout mHeight is 0, so this is false; afterwards a recorded 1800
        // against an offered 1100, for example, reads as shown.
        boolean isShown = mHeight > newHeight;

        postKeyboardVisibleEvent(isShown);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void postKeyboardVisibleEvent(boolean visible) {
        // Only a change from the last reported state reaches the listener, so repeated measure
        // passes at the same height stay silent.
        if (keyboardShown != visible) {
            keyboardShown = visible;
            if (mOnKeyboardVisibleListener != null) {
                mOnKeyboardVisibleListener.onKeyboardVisible(keyboardShown);
            }
        }

    }

    public interface OnKeyboardVisibleListener {
        void onKeyboardVisible(boolean visible);
    }
}
