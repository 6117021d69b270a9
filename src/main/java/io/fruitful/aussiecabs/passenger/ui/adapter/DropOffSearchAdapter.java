/*
 * List adapter for place predictions: setPlacePredictions replaces the list and refreshes the
 * view, and each row receives the prediction at its position plus the current button click
 * listener.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.ui.view.DropOffAddressSearchItemView;

import java.util.List;

import net.jmango.geelongtaxi.R;

public class DropOffSearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlacePrediction> predictions;
    private DropOffAddressSearchItemView.OnButtonClickListener mButtonClickListener;

    public DropOffSearchAdapter(final Context context) {
        mContext = context;
    }

    public void setPlacePredictions(List<PlacePrediction> predictions) {
        this.predictions = predictions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any predictions are set the list is null and the count is zero, so the list makes
        // no getView or getItem calls.
        return predictions == null ? 0 : predictions.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check; valid only for positions below getCount.
        return predictions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropOffAddressSearchItemView itemView = null;

        if (convertView == null) {
            itemView = (DropOffAddressSearchItemView) LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_item_search_address_drop_off, parent, false);
        } else {
            itemView = (DropOffAddressSearchItemView) convertView;
        }

        // The listener is applied on every bind, so recycled rows pick up the current one;
        // setButtonClickListener does not refresh, so rows already shown keep the old listener
        // until they are rebound.
        itemView.setButtonClickListener(mButtonClickListener);
        itemView.setData(predictions.get(position));
        return itemView;
    }

    public void setButtonClickListener(DropOffAddressSearchItemView.OnButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }
}
