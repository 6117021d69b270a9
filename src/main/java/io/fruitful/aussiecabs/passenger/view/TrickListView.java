/*
 * A ListView whose drawing ignores IndexOutOfBoundsException, so an index error while its children
 * are drawn does not crash the app. Its constructors and all other behaviour are ListView's own.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class TrickListView extends ListView {
    public TrickListView(Context context) {
        super(context);
    }

    public TrickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrickListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TrickListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Swallow IndexOutOfBoundsException thrown while drawing the list
        try {
            // When the exception is caught, the rest of this draw pass is skipped and nothing is
            // drawn in its place.
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
