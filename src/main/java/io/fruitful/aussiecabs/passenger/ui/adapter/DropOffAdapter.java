/*
 * Merges two inner adapters, recent drop-off addresses from a cursor and points of interest, into
 * one list with a header row before each non-empty group. getCount, getView and getItemViewType
 * share one position mapping: position 0 is always a header, the point-of-interest header follows
 * the recent rows when both groups exist, and every other position is shifted down by the headers
 * before it. The update methods pass data to an inner adapter and then notify this one, because
 * the list observes only the outer adapter.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.fruitful.aussiecabs.model.GoogleCoordinatePointOffInterest;
import io.fruitful.aussiecabs.passenger.ui.view.AddressSectionItemView;

import java.util.List;

import net.jmango.geelongtaxi.R;

public class DropOffAdapter extends BaseAdapter {
    public static final int ITEM_TYPE_SECTION = 0;
    public static final int ITEM_TYPE_RECENT = 1;
    public static final int ITEM_TYPE_POINT_OF_INTEREST = 2;

    private DropOffRecentCursorAdapter mDropOffRecentCursorAdapter;
    private PointOfInterestAdapter mPointOfInterestAdapter;
    private Context mContext;
    private OnClearClickListener mClearClickListener = new OnClearClickListener();

    private OnRemoveAllLocationListener mOnRemoveAllLocationListener;

    public DropOffAdapter(final Context context, DropOffRecentCursorAdapter dropOffRecentCursorAdapter, PointOfInterestAdapter pointOfInterestAdapter) {
        mContext = context;
        mDropOffRecentCursorAdapter = dropOffRecentCursorAdapter;
        mPointOfInterestAdapter = pointOfInterestAdapter;
    }

    @Override
    public int getCount() {
        // Recent 3 and points 2 give 4 + 3 = 7 rows; an empty group adds neither rows nor a
        // header, so two empty groups give 0.
        int sumItem = 0;
        int sizeDropOffRecent = mDropOffRecentCursorAdapter.getCount();
        int sizePointOfInterest = mPointOfInterestAdapter.getCount();
        if (sizeDropOffRecent > 0) {
            sumItem += (sizeDropOffRecent + 1);
        }
        if (sizePointOfInterest > 0) {
            sumItem += (sizePointOfInterest + 1);
        }
        return sumItem;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sizeDropOffRecent = mDropOffRecentCursorAdapter.getCount();
        int sizePointOfInterest = mPointOfInterestAdapter.getCount();

        // With recent 3 and points 2, positions 0 and 4 are headers; with no recent rows only
        // position 0 is, and it becomes the point-of-interest header.
        if ((position == 0) || (sizeDropOffRecent > 0 && sizePointOfInterest > 0 && (position == (sizeDropOffRecent + 1)))) {
            // Header rows are inflated fresh on each call and convertView is not reused for them.
            AddressSectionItemView addressSectionItemView = (AddressSectionItemView) LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_item_address_section, parent, false);

            // Only the recent header shows Clear all, wired to the shared clear listener.
            if (position == 0 && sizeDropOffRecent > 0) {
                addressSectionItemView.setVisibleTextClearAll(true);
                addressSectionItemView.setTextSection(R.string.pickup_recent_address);
                addressSectionItemView.setOnClearClickListener(mClearClickListener);
            } else {
                addressSectionItemView.setVisibleTextClearAll(false);
                addressSectionItemView.setTextSection(R.string.point_off_interest);
            }
            return addressSectionItemView;
        }

        // One header precedes the points when recent is empty, two otherwise; with recent 3,
        // position 5 maps to 5 - 3 - 2 = 0, and with recent 0, position 1 maps to 1 - 0 - 1 = 0.
        int sectionFactor = sizeDropOffRecent > 0 ? 2 : 1;
        int positionForAdapter = position - 1;
        if (positionForAdapter < sizeDropOffRecent) {
            return mDropOffRecentCursorAdapter.getView(positionForAdapter, convertView, parent);
        }

        positionForAdapter = position - sizeDropOffRecent - sectionFactor;
        return mPointOfInterestAdapter.getView(positionForAdapter, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        int sizeDropOffRecent = mDropOffRecentCursorAdapter.getCount();
        int sizePointOfInterest = mPointOfInterestAdapter.getCount();

        // Must match the header test in getView so the reported type and the built view agree.
        if ((position == 0) || (sizeDropOffRecent > 0 && sizePointOfInterest > 0 && (position == (sizeDropOffRecent + 1)))) {
            return ITEM_TYPE_SECTION;
        }
        int positionForAdapter;
        int sectionFactor = sizeDropOffRecent > 0 ? 2 : 1;
        positionForAdapter = position - 1;
        if (positionForAdapter < sizeDropOffRecent) {
            return mDropOffRecentCursorAdapter.getItemViewType(positionForAdapter);
        }
        positionForAdapter = position - sizeDropOffRecent - sectionFactor;
        return mPointOfInterestAdapter.getItemViewType(positionForAdapter);
    }

    public void swapCursorRecent(Cursor cursor) {
        // The old cursor stays open after the swap; notifying this outer adapter makes the list
        // recount the combined rows.
        mDropOffRecentCursorAdapter.swapCursor(cursor);
        notifyDataSetChanged();
    }

    public void notifyDataChangedPointOfInterest(List<GoogleCoordinatePointOffInterest> points) {
        mPointOfInterestAdapter.notifyDataChanged(points);
        notifyDataSetChanged();
    }

    public void setOnRemoveAllLocationListener(OnRemoveAllLocationListener onRemoveAllLocationListener) {
        mOnRemoveAllLocationListener = onRemoveAllLocationListener;
    }

    /**
     * One instance serves every recent header; the listener field is read at click time, so it can
     * be set after headers are built.
     */
    public class OnClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mOnRemoveAllLocationListener != null) {
                mOnRemoveAllLocationListener.onRemoveAllRecent();
            }
        }
    }

    public interface OnRemoveAllLocationListener {
        void onRemoveAllRecent();
    }
}
