/*
 * Pager adapter that builds one intro fragment per page from three parallel arrays of images,
 * titles and messages given through setData.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.fruitful.aussiecabs.passenger.ui.fragment.FirstTimeIntroItemFragment;

public class FirstTimeIntroAdapter extends FragmentPagerAdapter {
    private int[] mListImageResource;
    private String[] mListTitle;
    private String[] mListMessage;

    public FirstTimeIntroAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // setData must run before the pager asks for the count, since the arrays stay null until
        // then; titles and messages need at least as many entries as images.
        return mListImageResource.length;
    }

    public void setData(int[] listImageResource, String[] listTitle, String[] listMessage) {
        mListImageResource = listImageResource;
        mListTitle = listTitle;
        mListMessage = listMessage;
    }

    @Override
    public Fragment getItem(int position) {
        return FirstTimeIntroItemFragment.newInstance(mListImageResource[position], mListTitle[position], mListMessage[position]);
    }
}
