/*
 * A RelativeLayout with the three standard constructors and no behaviour of its own, used as a
 * plain container.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DialogRatingView extends RelativeLayout {
    public DialogRatingView(Context context) {
        super(context);
    }

    public DialogRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only calls the parent; no child views are bound or looked up here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
