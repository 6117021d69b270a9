// Stand-in for the daimajia swipe library's CursorSwipeAdapter: a CursorAdapter of swipe rows
// whose open rows its item manager tracks.
package com.daimajia.swipe.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

/**
 * Unlike the library's adapter, this stub offers no openItem, closeItem, isOpen or getOpenItems;
 * it can only set the mode and close rows.
 */
public abstract class CursorSwipeAdapter extends CursorAdapter implements SwipeAdapterInterface {
    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    protected CursorSwipeAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    protected CursorSwipeAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        mItemManger.bindView(view, position);
        return view;
    }

    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }
}
