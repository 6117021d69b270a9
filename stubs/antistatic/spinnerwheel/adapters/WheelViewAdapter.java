// Stand-in for the antistatic spinnerwheel library's WheelViewAdapter: what a wheel asks of its
// adapter.
package antistatic.spinnerwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The view for the item at index; convertView is an earlier view of this adapter to reuse,
     * or null.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
