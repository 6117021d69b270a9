package io.fruitful.aussiecabs.passenger.view;

import android.database.Cursor;
import android.util.SparseIntArray;

import io.fruitful.aussiecabs.common.utility.CursorUtils;
import io.fruitful.aussiecabs.common.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Cursor-based variant that assumes rows sorted ascending by the given column.
 */
public class DateSectionOld {
    private Cursor mDataCursor;

    private SparseIntArray mDateIndexMap = new SparseIntArray();
    // Used to perform a binary search

    private List<Integer> mSectionDateOffset = new ArrayList<Integer>();
    // The difference between the current date and
    // each section date

    private List<Integer> mSectionPosition = new ArrayList<Integer>();
    // The position of the first item in a section

    private Calendar mDateFirst;
    // The date of the first item in the cursor

    private int mSortedColumnIndex;

    /**
     * Sections are computed immediately; setCursor() recomputes them for a new cursor.
     */
    public DateSectionOld(Cursor dataCursor, int sortedColumnIndex) {
        mDataCursor = dataCursor;
        mSortedColumnIndex = sortedColumnIndex;
        calculateSection();
    }

    private void calculateSection() {
        mDateFirst = null;
        mDateIndexMap.clear();
        mSectionDateOffset.clear();
        mSectionPosition.clear();

        if (mDataCursor == null) {
            return;
        }

        // If the cursor is empty, moveToLast below also fails and the method returns with no
        // sections.
        if (mDataCursor.moveToFirst()) {
            long dateFirst = mDataCursor.getLong(mSortedColumnIndex);
            mDateFirst = Calendar.getInstance();
            mDateFirst.setTimeInMillis(dateFirst);
        }

        if (!mDataCursor.moveToLast()) {
            return;
        }

        long dateLast = mDataCursor.getLong(mSortedColumnIndex);

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateLast);

        // The number of days between the first and last dates is the maximum
        // number of sections for the list.
        int numDays = DateTimeUtils.daysBetween(c1, mDateFirst) + 1;
        for (int day = 0; day < numDays; day++) {
            int index = getPositionForDateIndex(day);
            if (index >= 0) {
                // Offsets here are zero or positive, unlike the list-based version.
                mSectionDateOffset.add(day);
                mSectionPosition.add(index);
            }
        }
    }

    private int getPositionForDateIndex(int dateIndex) {
        Cursor dataCursor = mDataCursor;
        if (CursorUtils.isEmpty(dataCursor)) {
            return -1;
        }

        // The cursor position is restored before returning so callers' iteration is not disturbed.
        final int originalPos = dataCursor.getPosition();
        final int defaultHigh = dataCursor.getCount();
        int low = 0;
        int high = defaultHigh;

        if (mDateIndexMap.indexOfKey(dateIndex) >= 0) {
            return mDateIndexMap.get(dateIndex);
        }

        // check if the previous value is known
        if (mDateIndexMap.indexOfKey(dateIndex - 1) >= 0) {
            low = Math.abs(mDateIndexMap.get(dateIndex - 1));
        }

        // if the value isn't available, perform binary search
        int index = (low + high) / 2;

        Calendar newDate = (Calendar) mDateFirst.clone();
        // add() carries over into YEAR, so day offsets that cross a year boundary land in the
        // following year.
        newDate.add(Calendar.DAY_OF_YEAR, dateIndex);

        while (index < high) {
            dataCursor.moveToPosition(index);
            long curDate = dataCursor.getLong(mSortedColumnIndex);
            int comparison = compareDate(curDate, newDate);
            if (comparison == 0) {
                if (low == index) {
                    break;
                } else {
                    high = index;
                }
            } else if (comparison > 0) {
                high = index;
            } else if (++index < defaultHigh) {
                low = index;
            } else {
                break;
            }

            index = (low + high) / 2;
        }

        // When the search runs off the end, index can equal getCount(), and moveToPosition then
        // fails.
        if (index >= high) {
            dataCursor.moveToPosition(index);
            long curDate = dataCursor.getLong(mSortedColumnIndex);
            if (compareDate(curDate, newDate) != 0) {
                // no exact match was found, return the insertion point
                index = -index;
            }
        }

        dataCursor.moveToPosition(originalPos);

        return index;
    }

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

    public void setCursor(Cursor cursor) {
        mDataCursor = cursor;
        calculateSection();
    }
}
