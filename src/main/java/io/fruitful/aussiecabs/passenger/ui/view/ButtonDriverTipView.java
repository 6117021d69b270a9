/*
 * A button showing a driver tip amount in a text view that ButterKnife binds once the layout is
 * inflated.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jmango.geelongtaxi.R;

public class ButtonDriverTipView extends RelativeLayout {

    @BindView(R.id.text_driver_tip)
    TextView mDriverTip;

    public ButtonDriverTipView(Context context) {
        super(context);
    }

    public ButtonDriverTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonDriverTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }


    public void setDriverTip(int amount) {
        // The amount is shown as bare digits with no currency sign or formatting, so 5 shows as
        // "5" and -5 as "-5".
        mDriverTip.setText(String.valueOf(amount));
    }
}
