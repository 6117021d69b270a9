/*
 * Shows exactly two fixed rows, home then work, each a swipeable address item. Views are built in
 * generateView, which captures the swipe and button listeners set at that moment. fillValues fills
 * each view from the stored UserLocation for its row. setUserLocations swaps both locations and
 * asks the list to redraw, but listener setters must run before the first views are generated to
 * reach every row.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import io.fruitful.aussiecabs.passenger.model.UserLocation;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;

import net.jmango.geelongtaxi.R;

public class LocationUserAdapter extends BaseSwipeAdapter {
    private UserLocation mHomeAddress;
    private UserLocation mWorkAddress;
    private AddressItemView.OnButtonClickListener mButtonClickListener;
    private SwipeLayout.SwipeListener mSwipeListener;

    /**
     * Both locations must be non-null, because fillValues reads them without checks.
     */
    public LocationUserAdapter(UserLocation homeAddress, UserLocation workAddress) {
        mHomeAddress = homeAddress;
        mWorkAddress = workAddress;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe_layout;
    }

    @Override
    public Object getItem(int i) {
        // The item is just the boxed position, 0 for home and 1 for work.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View generateView(int i, ViewGroup parent) {
        AddressItemView view = (AddressItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_address, parent, false);
        if (mSwipeListener != null)
            view.addSwipeListener(mSwipeListener);
        view.setButtonClickListener(this.mButtonClickListener);
        view.setImageButton2(R.drawable.ic_delete_location);
        return view;
    }

    @Override
    public void fillValues(int i, View view) {
        AddressItemView itemView = ((AddressItemView) view);
        // Row 0 is home; any other position is treated as work.
        if (i == 0) {
            itemView.setData(mHomeAddress);
            itemView.setImage(mHomeAddress.getIconId());
            boolean found = mHomeAddress.isAddressSet();
            // Swipe and the arrow are offered only once the address is set, so an empty home row
            // cannot be swiped.
            itemView.setSwipeEnabled(found);
            itemView.showArrow(found);
        } else {
            itemView.setData(mWorkAddress);
            itemView.setImage(mWorkAddress.getIconId());
            boolean found = mWorkAddress.isAddressSet();
            itemView.setSwipeEnabled(found);
            itemView.showArrow(found);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    public void setUserLocations(UserLocation home, UserLocation work) {
        mHomeAddress = home;
        mWorkAddress = work;
        notifyDataSetChanged();
    }

    public void setButtonClickListener(AddressItemView.OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setSwipeListener(SwipeLayout.SwipeListener listener) {
        mSwipeListener = listener;
    }
}
