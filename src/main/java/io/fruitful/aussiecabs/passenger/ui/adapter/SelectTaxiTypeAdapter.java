/*
 * Pager adapter with one fragment page per taxi type, taken from a fixed set chosen by state:
 * "NSW" picks the Sydney set, and any other value, null included, picks the Melbourne set. Live
 * page fragments are tracked by position, added in instantiateItem and removed in destroyItem, so
 * getFragment returns null for a page that is not currently instantiated.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.ui.fragment.SelectTaxiTypeItemFragment;

public class SelectTaxiTypeAdapter extends FragmentPagerAdapter {

    private SparseArray<PassengerTaxiType> mListTaxi;
    SparseArray<SelectTaxiTypeItemFragment> mFragments =
            new SparseArray<SelectTaxiTypeItemFragment>();

    private String cityState;

    public SelectTaxiTypeAdapter(FragmentManager fm, String state) {
        super(fm);

        cityState = state;
        // Calling equals on the literal keeps a null state from throwing; null falls through to
        // the Melbourne set.
        if("NSW".equals(state))
        {
            mListTaxi = PassengerTaxiType.SELECT_SYDNEY_TAXIS;
        }
        else
        {
            mListTaxi = PassengerTaxiType.SELECT_MELBOURNE_TAXIS;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // valueAt indexes entries in key order, not by key, so page n shows the nth taxi type in
        // that order.
        return SelectTaxiTypeItemFragment.newInstance(
                mListTaxi.valueAt(position).getThumbLargeId(),
                position, cityState);
    }

    @Override
    public int getCount() {
        return mListTaxi.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SelectTaxiTypeItemFragment fragment =
                (SelectTaxiTypeItemFragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public SelectTaxiTypeItemFragment getFragment(int position) {
        return mFragments.get(position);
    }
}
