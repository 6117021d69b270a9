/*
 * A single-row list adapter that always shows one fixed layout and binds no data, so item and id
 * lookups return a constant zero.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.jmango.geelongtaxi.R;

public class AsDirectedAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row has no bound content, so a recycled view is returned as is and inflation happens
        // only the first time.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_as_directed, parent, false);
        }

        return convertView;
    }
}
