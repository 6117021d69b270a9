/*
 * Lists favourite pickup addresses from a cursor as swipeable rows. newView inflates the favourite
 * layout and attaches the swipe listener set at creation. bindView turns the cursor row into a
 * FullAddress through PickupAddressTable, then sets the data, the star icon and the delete button.
 * The adapter starts with no cursor, and open rows are closed on each bind rather than by
 * closeAllItems.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.CursorSwipeAdapter;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.database.PickupAddressTable;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;

import net.jmango.geelongtaxi.R;

public class PickupFavoriteCursorAdapter extends CursorSwipeAdapter {
    private AddressItemView.OnButtonClickListener mButtonClickListener;
    private SwipeLayout.SwipeListener mSwipeListener;

    public PickupFavoriteCursorAdapter(Context context) {
        // No initial cursor and no automatic requery.
        super(context, null, false);
    }

    public void setSwipeListener(SwipeLayout.SwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public void closeAllItems() {
        // Does nothing: open items are not closed here
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final AddressItemView view = (AddressItemView) LayoutInflater
                .from(mContext).inflate(R.layout.layout_item_address_favorite, parent, false);
        // Attached only at creation, so setSwipeListener must come before rows are first built to
        // reach all of them.
        if (mSwipeListener != null)
            view.addSwipeListener(mSwipeListener);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FullAddress fullAddress = PickupAddressTable.fromCursor(cursor);
        final AddressItemView itemView = ((AddressItemView) view);
        // Set on every bind, so a listener changed later also reaches recycled rows.
        itemView.setButtonClickListener(mButtonClickListener);
        itemView.setData(fullAddress);
        itemView.setImage(R.drawable.ic_edit_profile_star);
        itemView.setImageButton2(R.drawable.ic_delete_location);
        // Because closeAllItems does nothing, this is what resets a recycled row that was left
        // swiped open.
        itemView.close(false);
    }

    public void setButtonClickListener(AddressItemView.OnButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }
}
