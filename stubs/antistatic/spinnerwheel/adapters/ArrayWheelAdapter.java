// Stand-in for the antistatic spinnerwheel library's ArrayWheelAdapter: one wheel item per array
// element, shown through its toString().
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= mItems.length) {
            return null;
        }
        T item = mItems[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
