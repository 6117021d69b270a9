/*
 * Shows place predictions as swipeable address rows. setPlacePredictions replaces the list and
 * asks the list view to redraw; until it is called the count is zero. Each row gets the button
 * listener set when it is inflated and is filled with the prediction at its position.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;

import java.util.List;

import net.jmango.geelongtaxi.R;

public class PickupSearchAdapter extends BaseSwipeAdapter {
    private Context mContext;
    /**
     * Null until setPlacePredictions runs.
     */
    private List<PlacePrediction> predictions;
    private AddressItemView.OnButtonClickListener mButtonClickListener;

    public PickupSearchAdapter(Context context) {
        mContext = context;
    }

    public void setPlacePredictions(List<PlacePrediction> predictions) {
        this.predictions = predictions;
        notifyDataSetChanged();
    }

    public void setButtonClickListener(AddressItemView.OnButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }

    public int getCount() {
        // A null list counts as empty, which keeps getItem and fillValues from being reached
        // before data arrives.
        return predictions == null ? 0 : predictions.size();
    }

    public Object getItem(int i) {
        return predictions.get(i);
    }

    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe_layout;
    }

    public View generateView(int position, ViewGroup parent) {
        AddressItemView view = (AddressItemView) LayoutInflater.from(mContext).inflate(R.layout.layout_item_address, parent, false);
        // Captured at inflation, so set the listener before rows are first created.
        view.setButtonClickListener(mButtonClickListener);
        return view;
    }

    @Override
    public void fillValues(int position, View view) {
        ((AddressItemView) view).setData(predictions.get(position));
    }
}
