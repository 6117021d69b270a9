package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Dimension calculator: the screen's size in pixels, read when it is created. Subclasses work out
 * their sizes from {@link #width} and {@link #height}.
 */
public class DC {
    protected int width;
    protected int height;

    /**
     * The size is read once. After a rotation or a window resize the values are stale until a new
     * DC is made.
     */
    public DC(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
