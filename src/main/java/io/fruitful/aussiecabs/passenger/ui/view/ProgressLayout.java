/*
 * A FrameLayout whose background setDim turns into a black tint of adjustable transparency.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProgressLayout extends FrameLayout {

    public static final int DEFAULT_DIM = 80;

    private static final int DEFAULT_DIM_COLOR = 0 << 24;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param dim 0-100
     */
    public void setDim(int dim) {
        // Out-of-range input is clamped first, so -5 becomes 0 and 250 becomes 100.
        dim = Math.min(Math.max(0, dim), 100);
        // The clamped value is used directly as the alpha byte over black: dim 100 gives
        // 0x64000000, which is alpha 100 of 255.
        setBackgroundColor(DEFAULT_DIM_COLOR | (dim << 24));
    }
}
