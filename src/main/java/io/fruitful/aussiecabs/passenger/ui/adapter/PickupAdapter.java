/*
 * Groups pickup-related sections (favourite, recent pickup and recent dropoff) under titled
 * headers through WrapperAdapter. The constructor maps the passed adapters by their count.
 * hasHeaderView gives each non-empty section a header, and getHeaderView titles it and attaches a
 * clear-all handler. Favourite and recent clearing go through inner listeners that forward to
 * OnRemoveAllLocationListener when clicked. Dropoff clearing uses a plain click listener set from
 * outside.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import io.fruitful.aussiecabs.passenger.ui.view.AddressSectionItemView;
import io.fruitful.aussiecabs.passenger.view.WrapperAdapter;

import net.jmango.geelongtaxi.R;

public class PickupAdapter extends WrapperAdapter {
    private ListAdapter mPickupRecentAdapter;
    private ListAdapter mPickupFavoriteAdapter;
    private ListAdapter mDropoffAdapter;

    /**
     * Created once with the adapter; they read the outer listener at click time, so
     * setOnRemoveAllLocationListener may be called after headers are shown.
     */
    private OnClearClickListener mClearRecentListener = new OnClearClickListener(true);
    private OnClearClickListener mClearFavoriteListener = new OnClearClickListener(false);
    private View.OnClickListener mClearDropoffListener;

    private OnRemoveAllLocationListener mOnRemoveAllLocationListener;

    public PickupAdapter(ListAdapter... delegate) {
        super(delegate);
        // Three adapters mean favourite, recent, dropoff; two mean recent, dropoff with no
        // favourite section. Any other count leaves every field null, so headers get no title or
        // handler.
        if (delegate.length == 3) {
            mPickupRecentAdapter = delegate[1];
            mPickupFavoriteAdapter = delegate[0];
            mDropoffAdapter = delegate[2];
        } else if (delegate.length == 2) {
            mPickupRecentAdapter = delegate[0];
            mDropoffAdapter = delegate[1];
        }
    }

    @Override
    public boolean hasHeaderView(ListAdapter adapter) {
        // Every non-empty section gets a header, whichever adapter it is.
        return adapter != null && adapter.getCount() != 0;
    }

    @Override
    public View getHeaderView(ListAdapter adapter, View convertView, ViewGroup parent) {
        AddressSectionItemView view = convertView == null ?
                (AddressSectionItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_address_section, parent, false) :
                (AddressSectionItemView) convertView
                ;
        if (adapter == mPickupFavoriteAdapter) {
            view.setTextSection(R.string.pickup_favorite_address);
            view.setOnClearClickListener(mClearFavoriteListener);
        } else if (adapter == mPickupRecentAdapter) {
            view.setTextSection(R.string.pickup_recent_address);
            view.setOnClearClickListener(mClearRecentListener);
        } else if (adapter == mDropoffAdapter) {
            view.setTextSection(R.string.dropoff_recent_address);
            view.setOnClearClickListener(mClearDropoffListener);
        }
        return view;
    }

    /**
     * Takes effect only when a header is next bound, since the listener is passed straight to the
     * view there.
     */
    public void setOnRemoveAllDropoffListener(View.OnClickListener clearDropoffListener) {
        mClearDropoffListener = clearDropoffListener;
    }

    public void setOnRemoveAllLocationListener(OnRemoveAllLocationListener listener) {
        mOnRemoveAllLocationListener = listener;
    }

    /**
     * Inner rather than static, so onClick can read the outer adapter's current listener.
     */
    public class OnClearClickListener implements View.OnClickListener {
        private boolean mRecent;

        public OnClearClickListener(boolean recent) {
            mRecent = recent;
        }

        @Override
        public void onClick(View v) {
            // A click with no listener set does nothing.
            if (mOnRemoveAllLocationListener != null) {
                if (mRecent) mOnRemoveAllLocationListener.onRemoveAllRecent();
                else mOnRemoveAllLocationListener.onRemoveAllFavorite();
            }
        }
    }

    public interface OnRemoveAllLocationListener {
        void onRemoveAllRecent();

        void onRemoveAllFavorite();
    }
}
