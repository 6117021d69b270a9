// Stand-in for the antistatic spinnerwheel library's NumericWheelAdapter: the numbers from min to
// max, each formatted with an optional String.format pattern.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * Item i shows min + i; with min 5 and max 9 there are 5 items, and index 2 shows 7.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMinValue + index;
        return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
    }
}
