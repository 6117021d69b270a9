/*
 * Tooltip with a wheel for choosing a driver tip in dollars. TipArrayAdapter labels the wheel
 * positions, getSelectedTip converts the current position back to an amount and setDriverTip does
 * the reverse, so all three must use the same ladder: index 0 is $0, 1 is $2, 2 is $5, and from
 * there each step adds $5. Pressing OK reports the amount to the listener, if one is set, and
 * dismisses the tooltip.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.Typefaces;
import io.fruitful.aussiecabs.view.ToolTip;

import net.jmango.geelongtaxi.R;

public class PopupDriverTip extends ToolTip implements View.OnClickListener {

    public interface OnDriverTipSelectedListener {
        void onDriverTipSelected(int tips);
    }

    /**
     * The last wheel item, index 21, maps to 21 × 5 − 5 = 100, which equals MAX_TIP.
     */
    private static final int MIN_TIP = 0;
    private static final int MAX_TIP = 100;

    private static final int STEP_TIP_TWO = 2;
    private static final int STEP_TIP_FIVE = 5;

    @BindView(R.id.wheel_view_tip) AbstractWheel mTips;
    @BindView(R.id.button_ok) View mButtonOK;
    private OnDriverTipSelectedListener mOnDriverTipSelectedListener;

    public PopupDriverTip(Context context) {
        super(context);

        // The view returned by addContentView is the root that ButterKnife searches for the wheel
        // and the OK button.
        ButterKnife.bind(this, addContentView(R.layout.layout_driver_tip));

        TipArrayAdapter arrayAdapter = new TipArrayAdapter(context);
        mTips.setViewAdapter(arrayAdapter);

        mButtonOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_ok) {
            // The tooltip is dismissed whether or not a listener is registered.
            if (mOnDriverTipSelectedListener != null) mOnDriverTipSelectedListener.onDriverTipSelected(getSelectedTip());
            dismiss();
        }
    }

    public void setOnDriverTipSelectedListener(OnDriverTipSelectedListener onDriverTipSelectedListener) {
        mOnDriverTipSelectedListener = onDriverTipSelectedListener;
    }

    public int getSelectedTip() {
        if (mTips.getCurrentItem() == 0) {
            return MIN_TIP;
        }
        else if (mTips.getCurrentItem() == 1) {
            return MIN_TIP + STEP_TIP_TWO;
        }
        else if (mTips.getCurrentItem() == 2) {
            // Index 2 jumps straight to $5, which is why later indices subtract one step. Index 21
            // gives 105 − 5 = 100.
            return MIN_TIP + STEP_TIP_FIVE;
        }
        else {
            // subtract 5 because added one item before adjust to 5
            // Ex: currentItem = 3, mTips.getCurrentItem() * 5 = 15 but real tip is 10. Get 15 - 5 for reach tip 10
            return MIN_TIP + (mTips.getCurrentItem() * STEP_TIP_FIVE) - STEP_TIP_FIVE;
        }
    }

    public void setDriverTip(int tip) {
        // Inverts the ladder, e.g. tip 10 gives 10 / 5 + 1 = 3. Tips 0 and 2 both give 1 from the
        // formula, so they are special-cased. Integer division rounds down, so a tip of 7 lands on
        // index 2, which shows $5.
        int tipIndex = (tip - MIN_TIP) / STEP_TIP_FIVE + 1;
        if (tip == MIN_TIP) {
            tipIndex = 0;
        }
        else if (tip == STEP_TIP_TWO) {
            tipIndex = 1;
        }
        mTips.setCurrentItem(tipIndex);
    }


    private static class TipArrayAdapter extends AbstractWheelTextAdapter {

        private static final int NUMBER_ITEM_CHARACTERS = 8;

        protected TipArrayAdapter(Context context) {
            // Each item uses the normal wheel item layout, with the label written into
            // text_wheel_view_item in the HelveticaNeue-Roman typeface.
            super(context, R.layout.layout_wheel_item_normal, NO_RESOURCE);
            setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
            setItemTextResource(R.id.text_wheel_view_item);
        }

        @Override
        public int getItemsCount() {
            // 22 items cover indices 0 to 21: $0, $2, $5, then $10 to $100 in steps of 5.
            return 22;
        }

        @Override
        protected CharSequence getItemText(int index) {
            StringBuilder builder = new StringBuilder("$");
            if (index == 0) {
                builder.append(MIN_TIP + index);
            }
            else if (index == 1) {
                // index is 1 in this branch, so it yields $2.
                builder.append(MIN_TIP + index * STEP_TIP_TWO);
            }
            else if (index == 2) {
                builder.append(MIN_TIP + STEP_TIP_FIVE);
            }
            else {
                // subtract 5 because added one item before adjust to 5
                // Ex: index = 3, index * 5 = 15 but real tip is 10. Get 15 - 5 for reach tip 10
                builder.append(MIN_TIP + (index * STEP_TIP_FIVE) - STEP_TIP_FIVE);
            }
            return builder.toString();
        }
    }
}
