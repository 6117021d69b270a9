/*
 * Interleaves date header rows with booking rows taken from an inner booking list adapter. A
 * DateSection built from the same paginated list object supplies section starts and day offsets,
 * and calculateSections turns these into the list positions of the headers. Every lookup maps a
 * list position either to a header or to a booking index by subtracting the headers before it.
 * Data changes in the inner adapter trigger a recalculation and then a refresh of this adapter.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.model.BookingListResponse;
import io.fruitful.aussiecabs.passenger.ui.view.BookingScheduleSectionView;
import io.fruitful.aussiecabs.passenger.view.DateSection;
import io.fruitful.aussiecabs.view.paginatedlistview.PaginatedListObject;

import java.util.Calendar;

import net.jmango.geelongtaxi.R;

public class BookingScheduleAdapter extends BaseAdapter {

    /**
     * Header view type; view types must lie in 0 to getViewTypeCount() - 1, so with 4 types, 3 is
     * the last slot.
     */
    public static final int SECTION_TYPE = 3;

    private BookingListAdapter mBookingAdapter;
    private DateSection mDateSectionCalculator;
    /**
     * List positions of the headers, one per section, filled by calculateSections in section
     * order.
     */
    private int[] mSections;
    private Context mContext;

    public BookingScheduleAdapter(final Context context, PaginatedListObject<Booking, BookingListResponse> paginatedListObject) {
        mContext = context;

        // The list observes this outer adapter, not the inner one, so the override recomputes
        // header positions before notifying, letting getCount and lookups see the new layout.
        mBookingAdapter = new BookingListAdapter(context, paginatedListObject) {

            @Override
            public void onPaginatedDataChanged() {
                super.onPaginatedDataChanged();

                BookingScheduleAdapter.this.calculateSections();
                BookingScheduleAdapter.this.notifyDataSetChanged();
            }
        };

        mDateSectionCalculator = new DateSection(paginatedListObject);
        calculateSections();
    }

    /**
     * Counts headers at or before pos by finding the first header position greater than it,
     * relying on mSections being ascending; with headers at 0 and 4, pos 5 gives 2, so the booking
     * index is 3.
     */
    private int getNumSection(int pos) {
        int count = mDateSectionCalculator.getSectionCount();

        for (int i = 0; i < count; i++) {
            if (mSections[i] > pos) {
                return i;
            }
        }
        return count;
    }

    /**
     * Linear search returning the section index whose header sits exactly at position, or -1 for a
     * booking row.
     */
    private int getSectionIndexByAdapterPosition(int position) {
        for (int i = 0; i < mSections.length; i++) {
            if (mSections[i] == position) {
                return i;
            }
        }
        return -1;
    }

    private void calculateSections() {

        mDateSectionCalculator.calculateSection();

        int count = mDateSectionCalculator.getSectionCount();
        mSections = new int[count];
        for (int i = 0; i < count; i++) {
            // Adding i shifts each section start by the headers placed before it; sections
            // starting at items 0 and 3 give headers at 0 and 4.
            int header = i + mDateSectionCalculator.getSectionPosition(i);
            mSections[i] = header;
        }
    }

    @Override
    public int getCount() {
        return mBookingAdapter.getCount()
                + mDateSectionCalculator.getSectionCount();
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
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int sectionIndex = getSectionIndexByAdapterPosition(position);

        // it is the view Header
        if (sectionIndex >= 0) {
            BookingScheduleSectionView sectionView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.view_section_booking_schedule, parent, false);
                sectionView = (BookingScheduleSectionView) convertView;
            } else {
                sectionView = (BookingScheduleSectionView) convertView;
            }
            int offset = mDateSectionCalculator.getSectionDateOffset(sectionIndex);
            // The first date is cloned so adding the day offset leaves the calendar held by the
            // section calculator unchanged.
            Calendar date = (Calendar) mDateSectionCalculator.getDateFirst().clone();
            date.add(Calendar.DAY_OF_YEAR, offset);
            sectionView.setDate(date.getTime());
            return convertView;
        }

        int adapterPosition = position - getNumSection(position);

        return mBookingAdapter.getView(adapterPosition, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = getSectionIndexByAdapterPosition(position);
        if (sectionIndex >= 0) {
            return SECTION_TYPE;
        }
        int adapterPosition = position - getNumSection(position);
        return mBookingAdapter.getItemViewType(adapterPosition);
    }
}
