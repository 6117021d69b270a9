/*
 * Builds the location-suggestion list by handing several section adapters to WrapperAdapter and
 * giving some of them a titled header. The constructor picks sections out of the argument array by
 * position, using one of two layouts chosen by a flag. It keeps references so that header calls
 * can tell sections apart by identity. hasHeaderView decides which non-empty sections get a
 * header, and getHeaderView titles it and wires the matching clear-all listener. The clear
 * listeners are read each time a header is bound, so set them before the list first draws or
 * rebinds.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import io.fruitful.aussiecabs.passenger.ui.view.AddressSectionItemView;
import io.fruitful.aussiecabs.passenger.view.WrapperAdapter;

import net.jmango.geelongtaxi.R;

public class LocationSuggestAdapter extends WrapperAdapter {
    private ListAdapter mUserAdapter;
    private ListAdapter mFavouriteAdapter;
    private ListAdapter mPickupAdapter;
    private ListAdapter mDropoffAdapter;
    private ListAdapter mPOIAdapter;

    private View.OnClickListener mClearPickupRecentListener;
    private View.OnClickListener mClearDropOffListener;
    private View.OnClickListener mClearFavoriteListener;

    /**
     * The array must hold at least five adapters when the flag is true and six when it is false,
     * or indexing throws. With the flag true the order is user, favourite, dropoff, pickup, POI.
     * With it false, favourite sits at index 2 and index 1 is not kept in a field.
     */
    public LocationSuggestAdapter(boolean isDropoffFavouriteFirst, ListAdapter... delegate) {
        super(delegate);
        mUserAdapter = delegate[0];
        if (isDropoffFavouriteFirst) {
            mFavouriteAdapter = delegate[1];
            mPickupAdapter = delegate[3];
            mDropoffAdapter = delegate[2];
            mPOIAdapter = delegate[4];
        } else {
            mFavouriteAdapter = delegate[2];
            mPickupAdapter = delegate[3];
            mDropoffAdapter = delegate[4];
            mPOIAdapter = delegate[5];
        }
    }

    @Override
    public boolean hasHeaderView(ListAdapter adapter) {
        // The favourite section never gets a header of its own, and an empty section gets none;
        // for example, a pickup adapter with zero rows shows no title.
        return adapter != null && adapter.getCount() != 0 &&
                (mUserAdapter == adapter || mPickupAdapter == adapter ||
                        mDropoffAdapter == adapter || mPOIAdapter == adapter);
    }

    @Override
    public View getHeaderView(ListAdapter adapter, View convertView, ViewGroup parent) {
        // A recycled header view is reused rather than inflated again.
        AddressSectionItemView view = convertView == null ?
                (AddressSectionItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_address_section, parent, false) :
                (AddressSectionItemView) convertView
                ;
        if (adapter == mUserAdapter) {
            view.setTextSection(R.string.pickup_favorite_address);
            view.setTextSub(R.string.edit);
            // The user section's clear-all is shown only when the favourite section has rows,
            // since its listener clears favourites.
            view.setVisibleTextClearAll(mFavouriteAdapter.getCount() > 0);
            view.setOnClearClickListener(mClearFavoriteListener);
        } else if (adapter == mPickupAdapter) {
            view.setTextSection(R.string.pickup_recent_address);
            view.setOnClearClickListener(mClearPickupRecentListener);
        } else if (adapter == mDropoffAdapter) {
            view.setTextSection(R.string.dropoff_recent_address);
            view.setOnClearClickListener(mClearDropOffListener);
        } else if (adapter == mPOIAdapter) {
            view.setTextSection(R.string.point_off_interest);
            view.setVisibleTextClearAll(false);
        }
        return view;
    }

    public void setClearPickupRecentListener(View.OnClickListener clearPickupRecentListener) {
        mClearPickupRecentListener = clearPickupRecentListener;
    }

    public void setClearDropOffListener(View.OnClickListener clearDropOffListener) {
        mClearDropOffListener = clearDropOffListener;
    }

    public void setClearFavoriteListener(View.OnClickListener clearFavoriteListener) {
        mClearFavoriteListener = clearFavoriteListener;
    }
}
