/*
 * Shows a list of points of interest, reusing a recycled row when one is offered and filling it
 * with the item at that position. notifyDataChanged swaps in a new list and asks the list view to
 * redraw. The list is read without null checks, so both the constructor and notifyDataChanged need
 * a non-null list.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.fruitful.aussiecabs.model.GoogleCoordinatePointOffInterest;
import io.fruitful.aussiecabs.passenger.ui.view.PointOfInterestItemView;

import java.util.List;

import net.jmango.geelongtaxi.R;

public class PointOfInterestAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoogleCoordinatePointOffInterest> mList;

    public PointOfInterestAdapter(Context context, List<GoogleCoordinatePointOffInterest> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The new list replaces the old reference; nothing is merged.
     */
    public void notifyDataChanged(List<GoogleCoordinatePointOffInterest> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GoogleCoordinatePointOffInterest getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when present, otherwise inflates one; either way its data is
        // reset below.
        PointOfInterestItemView view = convertView == null ?
                (PointOfInterestItemView) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_item_point_of_interest, parent, false) :
                (PointOfInterestItemView) convertView;
        view.setData(mList.get(position));
        return view;
    }
}
