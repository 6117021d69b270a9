/*
 * Splits the paginated booking list into one section per calendar day that has bookings, and
 * expects items ordered from the latest pickup day to the earliest. calculateSection clears
 * earlier results and then walks day offsets from the first item's day. For each offset it runs a
 * binary search for that day's first item; on a match it appends the offset and position to two
 * parallel lists that the getters read by section index. It must be rerun whenever the items
 * change. getDateFirst is null when the list is empty.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.util.SparseIntArray;

import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.model.BookingListResponse;
import io.fruitful.aussiecabs.view.paginatedlistview.PaginatedListObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSection {
    private PaginatedListObject<Booking, BookingListResponse> mPaginatedListObject;

    private SparseIntArray mDateIndexMap = new SparseIntArray();
    // Used to perform a binary search

    private List<Integer> mSectionDateOffset = new ArrayList<>();
    // The difference between the current date and
    // each section date

    private List<Integer> mSectionPosition = new ArrayList<>();
    // The position of the first item in a section

    private Calendar mDateFirst;
    // The date of the first item in the list

    public DateSection(PaginatedListObject<Booking, BookingListResponse> mPaginatedListObject) {
        this.mPaginatedListObject = mPaginatedListObject;
    }

    public void calculateSection() {
        mDateFirst = null;
        mDateIndexMap.clear();
        mSectionDateOffset.clear();
        mSectionPosition.clear();

        List<Booking> booking = mPaginatedListObject.getItems();
        if (CollectionUtils.isEmpty(booking)) {
            return;
        }

        mDateFirst = Calendar.getInstance();
        mDateFirst.setTimeInMillis(booking.get(0).getPickupTime());

        long dateLast = booking.get(booking.size() - 1).getPickupTime();

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateLast);

        // The number of days between the first and last dates is the maximum
        // number of sections for the list.
        int numDays = DateTimeUtils.daysBetween(mDateFirst, c1) + 1;
        // A zero or negative day count leaves the section lists empty.
        for (int day = 0; day < numDays; day++) {
            int index = getPositionForDateIndex(day);
            if (index >= 0) {
                // Offsets are stored negated, so a section two days before the first item's day
                // records -2, and its date is mDateFirst plus the offset.
                mSectionDateOffset.add(-day);
                mSectionPosition.add(index);
            }
        }
    }

    /**
     * Returns the index of the first booking on the day dateIndex days before mDateFirst, or a
     * non-positive value when none falls on that day. With pickup days [D, D, D-1, D-2] and
     * dateIndex 1: low 0, high 3, index 1 is day D, later than the target, so low and index become
     * 2. Item 2 then matches with low equal to index, and 2 is returned.
     */
    private int getPositionForDateIndex(int dateIndex) {
        List<Booking> bookings = mPaginatedListObject.getItems();
        if (CollectionUtils.isEmpty(bookings)) {
            return -1;
        }

        final int defaultHigh = bookings.size() - 1;
        int low = 0;
        int high = defaultHigh;

        // return a known result if found
        if (mDateIndexMap.indexOfKey(dateIndex) >= 0) {
            return mDateIndexMap.get(dateIndex);
        }

        // check if the previous value is known
        if (mDateIndexMap.indexOfKey(dateIndex - 1) >= 0) {
            // Math.abs turns a stored negated insertion point back into a position to start the
            // search from.
            low = Math.abs(mDateIndexMap.get(dateIndex - 1));
        }

        // if the value isn't available, perform binary search
        int index = (low + high) / 2;

        Booking item;
        // Cloned so the add below does not move mDateFirst; a negative DAY_OF_YEAR add rolls back
        // into the previous year when needed.
        Calendar newDate = (Calendar) mDateFirst.clone();
        newDate.add(Calendar.DAY_OF_YEAR, -dateIndex);

        while (index < high) {
            item = bookings.get(index);
            int comparison = compareDate(item.getPickupTime(), newDate);
            if (comparison == 0) {
                // On a match the upper bound shrinks to this index until low meets it, so the
                // search finds the earliest index of that day, not just any match.
                if (low == index) {
                    break;
                } else {
                    high = index;
                }
            } else if (comparison < 0) {
                high = index;
            } else if (++index < bookings.size()) {
                low = index;
            } else {
                break;
            }

            index = (low + high) / 2;
        }

        // Example without a match: days [D, D-2] and target D-1 push index to 1, where the loop
        // ends. Item 1 is not on the target day, so -1 is returned, which calculateSection skips.
        if (index >= high && compareDate(bookings.get(index).getPickupTime(), newDate) != 0) {
            // no exact match was found, return the insertion point
            index = -index;
        }

        return index;
    }

    /**
     * Compares only the calendar day in the default time zone. Within one year it returns the
     * day-of-year difference; across years it returns the year difference. Only the sign is
     * reliable across a year boundary, e.g. Dec 31 against Jan 1 of the next year gives -1.
     */
    protected int compareDate(long dateToCompare, Calendar date) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis(dateToCompare);

        int year1 = calendarDate.get(Calendar.YEAR);
        int year2 = date.get(Calendar.YEAR);

        if (year1 == year2) {
            return calendarDate.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR);
        } else {
            return year1 - year2;
        }
    }

    public Calendar getDateFirst() {
        return mDateFirst;
    }

    public int getSectionDateOffset(int sectionIndex) {
        return mSectionDateOffset.get(sectionIndex);
    }

    public int getSectionPosition(int sectionIndex) {
        return mSectionPosition.get(sectionIndex);
    }

    public int getSectionCount() {
        return mSectionPosition.size();
    }
}
