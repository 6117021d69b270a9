/*
 * Cursor adapter for recent drop-off rows: each cursor row is turned into a FullAddress by
 * DropoffAddressTable and handed to the row view. It starts with no cursor, so it shows nothing
 * until one is swapped or changed in.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.database.DropoffAddressTable;
import io.fruitful.aussiecabs.passenger.ui.view.DropOffRecentItemView;

import net.jmango.geelongtaxi.R;

public class DropOffRecentCursorAdapter extends CursorAdapter {
    private Context mContext;

    public DropOffRecentCursorAdapter(final Context context) {
        // A null cursor gives a count of zero, and the false flag turns off auto-requery.
        super(context, null, false);
        mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates with the context stored at construction rather than the one passed in.
        return LayoutInflater.from(mContext)
                .inflate(R.layout.layout_item_address_recent_drop_off, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        DropOffRecentItemView itemView = (DropOffRecentItemView) view;
        FullAddress fullAddress = DropoffAddressTable.addressFromCursor(cursor);
        itemView.setData(fullAddress);
    }
}
