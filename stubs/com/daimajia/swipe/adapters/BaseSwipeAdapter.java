// Stand-in for the daimajia swipe library's BaseSwipeAdapter: a ListView adapter of swipe rows,
// made with generateView and filled with fillValues, whose open rows its item manager tracks.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {
    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    @Override
    public abstract int getSwipeLayoutResourceId(int position);

    /** A new row view for position. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Puts the data of position into a row view made by generateView. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        }
        mItemManger.bindView(view, position);
        fillValues(position, view);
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
