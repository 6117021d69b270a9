package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Dialog body telling the passenger that a partner fleet took the booking; its text comes from
 * the layout.
 */
public class DialogPartnerFleetCabsView extends LinearLayout {

    /**
     * Only the standard constructors, so the view can be built in code or inflated from the layout
     * with or without a style.
     */
    public DialogPartnerFleetCabsView(Context context) {
        super(context);
    }

    public DialogPartnerFleetCabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogPartnerFleetCabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
