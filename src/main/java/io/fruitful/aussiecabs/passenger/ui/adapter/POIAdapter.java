/*
 * Lists point-of-interest addresses from a database cursor, turning each row into a FullAddress
 * through POIAddressTable and showing it in a POI item view. It starts with no cursor, so nothing
 * shows until one is swapped in. Rows are never swipeable. The click listener is reapplied on
 * every bind, so changing it also reaches recycled rows.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.database.POIAddressTable;
import io.fruitful.aussiecabs.passenger.ui.view.POIAddressItemView;

import net.jmango.geelongtaxi.R;

public class POIAdapter extends CursorAdapter {
    private POIAddressItemView.OnButtonClickListener mButtonClickListener;
    private SwipeLayout.SwipeListener mSwipeListener;

    public POIAdapter(Context context) {
        // No initial cursor and no automatic requery; the caller supplies cursors.
        super(context, null, false);
    }

    public void setSwipeListener(SwipeLayout.SwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final POIAddressItemView view = (POIAddressItemView) LayoutInflater
                .from(parent.getContext()).inflate(R.layout.layout_item_poi, parent, false);
        if (mSwipeListener != null)
            view.addSwipeListener(mSwipeListener);
        // Swipe and arrow are turned off once at creation, and bindView does not turn them back
        // on.
        view.setSwipeEnabled(false);
        view.showArrow(false);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FullAddress fullAddress = POIAddressTable.fromCursor(cursor);
        POIAddressItemView itemView = ((POIAddressItemView) view);
        itemView.setButtonClickListener(mButtonClickListener);
        itemView.setData(fullAddress);
        // Names containing "airport" in any case, such as "Melbourne Airport", get the airport
        // icon; empty or other names get the city icon.
        itemView.setImage(!TextUtils.isEmpty(fullAddress.getPoiAddressName()) &&
                fullAddress.getPoiAddressName().toLowerCase().contains("airport") ? R.drawable.ic_airport : R.drawable.ic_city);
        // Closing without animation resets any swipe state left on a recycled row.
        itemView.close(false);
    }

    public void setButtonClickListener(POIAddressItemView.OnButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }
}
