/*
 * Lists recent pickup or dropoff addresses from a cursor, showing rows that are also favourites
 * with a different layout and icons. A row counts as a favourite when its pf_sid column is above
 * 0. newView, bindView and getItemViewType each apply that same test, so the layout picked at
 * creation matches what bindView fills and rows are recycled only within their type. The isPickup
 * flag decides which table parses the row into a FullAddress. The cursor must include a pf_sid
 * column.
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
import io.fruitful.aussiecabs.passenger.database.DropoffAddressTable;
import io.fruitful.aussiecabs.passenger.database.PickupAddressTable;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;

import net.jmango.geelongtaxi.R;

public class RecentCursorAdapter extends CursorSwipeAdapter {
    private static final int ITEM_TYPE_FAVORITE = 0;
    private static final int ITEM_TYPE_RECENT = 1;
    private AddressItemView.OnButtonClickListener mButtonClickListener;
    private SwipeLayout.SwipeListener mSwipeListener;
    /**
     * True reads rows with PickupAddressTable, false with DropoffAddressTable.
     */
    private boolean isPickup;

    public RecentCursorAdapter(Context context) {
        // Defaults to pickup.
        this(context, true);
    }

    public RecentCursorAdapter(Context context, boolean isPickup) {
        super(context, null, false);
        this.isPickup = isPickup;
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
        final AddressItemView view;
        // For example, pf_sid 3 gives the favourite layout and 0 gives the recent layout.
        if (cursor.getInt(cursor.getColumnIndex("pf_sid")) > 0) {
            view = (AddressItemView) LayoutInflater
                    .from(mContext).inflate(R.layout.layout_item_address_favorite, parent, false);
        } else {
            view = (AddressItemView) LayoutInflater
                    .from(mContext).inflate(R.layout.layout_item_address_recent, parent, false);
        }
        if (mSwipeListener != null)
            view.addSwipeListener(mSwipeListener);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FullAddress fullAddress = isPickup ? PickupAddressTable.fromCursor(cursor)
                : DropoffAddressTable.addressFromCursor(cursor);
        final AddressItemView itemView = ((AddressItemView) view);
        itemView.setButtonClickListener(mButtonClickListener);
        itemView.setData(fullAddress);
        // Favourite rows get only the star icon; recent rows also get an add-to-favourite button.
        if (cursor.getInt(cursor.getColumnIndex("pf_sid")) > 0) {
            itemView.setImage(R.drawable.ic_edit_profile_star);
        } else {
            itemView.setImage(R.drawable.ic_marker_recent);
            itemView.setImageButton1(R.drawable.ic_favorite_location);
        }
        itemView.setImageButton2(R.drawable.ic_delete_location);
        // Because closeAllItems does nothing, this resets a recycled row left swiped open.
        itemView.close(false);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two types from getItemViewType, so favourite and recent layouts are never
        // recycled into each other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_RECENT;
        // CursorAdapter.getItem returns the cursor moved to this position, which is why pf_sid can
        // be read from it here.
        Object item = getItem(position);
        if (item instanceof Cursor) {
            Cursor c = (Cursor) item;
            if (c.getInt(c.getColumnIndex("pf_sid")) > 0) {
                type = ITEM_TYPE_FAVORITE;
            }
        }
        return type;
    }

    public void setButtonClickListener(AddressItemView.OnButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }
}
