/*
 * Inline pickup time picker, a LinearLayout holding four spinner wheels: day (today plus fourteen
 * more), hour, minute, and AM/PM, with the period wheel hidden under the 24-hour setting.
 * getSelectedTime turns wheel indexes into a Calendar, and calendarToIndex turns a Calendar back
 * into indexes. When any wheel stops scrolling, the selection is checked against now and against
 * fourteen days ahead, and the wheels are reset when it falls outside. One-step hour moves between
 * 11 and 12 update the period. OK reports the selected time and NOW reports null to a listener of
 * PopupPickupTime's listener type. setPickupTime preloads the wheels and counts days across any
 * number of year boundaries.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.Typefaces;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.jmango.geelongtaxi.R;

public class PopupPickupTimeNew extends LinearLayout implements View.OnClickListener, OnWheelScrollListener, OnWheelChangedListener {

    /**
     * Length of the day wheel. Index 0 is today and index 14 is fourteen days ahead.
     */
    private static final int DAY_COUNT = 15;
    private static final String[] PERIODS = {"AM", "PM"};
    private static final int AM_INDEX = 0;
    private static final int PM_INDEX = 1;
    /**
     * Read once from the device setting. It controls the hour range, whether the period wheel is
     * visible, and the index-to-hour mapping.
     */
    private boolean is24HourFormat;
    /**
     * 12-hour mode uses hours 1 to 12 on indexes 0 to 11; 24-hour mode uses hours 0 to 23, where
     * the index equals the hour.
     */
    private int mHourMin;
    private int mHourMax;

    @BindView(R.id.wheel_view_day)
    AbstractWheel mDays;
    @BindView(R.id.wheel_view_hour)
    AbstractWheel mHours;
    @BindView(R.id.wheel_view_mins)
    AbstractWheel mMinutes;
    @BindView(R.id.wheel_view_period)
    AbstractWheel mPeriod;
    @BindView(R.id.button_ok)
    View mButtonOK;
    @BindView(R.id.button_now)
    View mButtonNOW;

    private PopupPickupTime.OnPickupTimeSelectedListener mOnPickupTimeSelectedListener;

    public PopupPickupTimeNew(Context context) {
        super(context);
        // The layout is inflated directly into this view, so the bound wheels and buttons are its
        // own children and binding targets this same object.
        LayoutInflater.from(context).inflate(R.layout.layout_pickup_time, this);
        ButterKnife.bind(this, this);

        is24HourFormat = DateFormat.is24HourFormat(context);
        mHourMin = !is24HourFormat ? 1 : 0;
        mHourMax = is24HourFormat ? 23 : 12;
        // Hide the period wheel for 24 hour format
        mPeriod.setVisibility(is24HourFormat ? View.GONE : View.VISIBLE);

        // Hours and minutes wrap, so scrolling past 59 continues at 00.
        mHours.setCyclic(true);
        mMinutes.setCyclic(true);

        // Base instant from which every day label is counted.
        Calendar calendar = Calendar.getInstance();

        // Day
        DayArrayAdapter daysAdapter = new DayArrayAdapter(context, calendar);
        mDays.setViewAdapter(daysAdapter);

        // Hour
        NumericWheelAdapter hourWheelAdapter = new NumericWheelAdapter(context, mHourMin, mHourMax);
        hourWheelAdapter.setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
        hourWheelAdapter.setItemResource(R.layout.layout_wheel_item_normal);
        hourWheelAdapter.setItemTextResource(R.id.text_wheel_view_item);
        mHours.setViewAdapter(hourWheelAdapter);

        // Minute
        NumericWheelAdapter minuteWheelAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minuteWheelAdapter.setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
        minuteWheelAdapter.setItemResource(R.layout.layout_wheel_item_normal);
        minuteWheelAdapter.setItemTextResource(R.id.text_wheel_view_item);
        mMinutes.setViewAdapter(minuteWheelAdapter);

        // Period
        ArrayWheelAdapter<String> periodWheelAdapter = new ArrayWheelAdapter<>(context, PERIODS);
        periodWheelAdapter.setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
        periodWheelAdapter.setItemResource(R.layout.layout_wheel_item_normal);
        periodWheelAdapter.setItemTextResource(R.id.text_wheel_view_item);
        mPeriod.setViewAdapter(periodWheelAdapter);

        mButtonOK.setOnClickListener(this);
        mButtonNOW.setOnClickListener(this);

        // All four wheels trigger the range check when they stop. Only the hour wheel feeds
        // onChanged for the period flip.
        mDays.addScrollingListener(this);
        mHours.addScrollingListener(this);
        mMinutes.addScrollingListener(this);
        mPeriod.addScrollingListener(this);
        mHours.addChangingListener(this);
    }

    /**
     * Neither button hides this view. OK sends the time built from the wheels, and NOW sends null
     * instead of a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                if (mOnPickupTimeSelectedListener != null) {
                    mOnPickupTimeSelectedListener.onPickupTimeSelected(getSelectedTime());
                }
                break;
            case R.id.button_now:
                if (mOnPickupTimeSelectedListener != null) {
                    mOnPickupTimeSelectedListener.onPickupTimeSelected(null);
                }
                break;
        }
    }

    /**
     * Takes the listener interface nested in PopupPickupTime, not the one declared at the end of
     * this class.
     */
    public void setPickupTimeSelectedListener(PopupPickupTime.OnPickupTimeSelectedListener onPickupTimeSelectedListener) {
        mOnPickupTimeSelectedListener = onPickupTimeSelectedListener;
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {

    }

    /**
     * Once scrolling ends, a selection earlier than the current instant resets to now, and one
     * later than now plus 14 days calls resetToMaximumPickupTime. With seconds zeroed, choosing
     * the current minute counts as earlier than now: at 08:40:20, picking 08:40 yields 08:40:00
     * and resets.
     */
    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        Calendar selectedTime = getSelectedTime();
        if (selectedTime.compareTo(Calendar.getInstance()) < 0) {
            resetNow(true);
        } else {
            Calendar maxPickupTime = Calendar.getInstance();
            maxPickupTime.add(Calendar.DAY_OF_YEAR, DAY_COUNT - 1);
            if (selectedTime.compareTo(maxPickupTime) > 0) {
                resetToMaximumPickupTime(true);
            }
        }
    }

    /**
     * Takes the current date plus the day index, then overwrites hour and minute from the wheels
     * and zeroes the seconds. In 24-hour mode, index 15 is hour 15. In 12-hour mode, index 11 with
     * PM gives 12, and index 0 with PM gives 13.
     */
    private Calendar getSelectedTime() {
        Calendar selectedTime = Calendar.getInstance();
        selectedTime.set(Calendar.SECOND, 0);

        int dayDiff = mDays.getCurrentItem();
        selectedTime.add(Calendar.DAY_OF_YEAR, dayDiff);

        boolean isAM = mPeriod.getCurrentItem() == AM_INDEX;
        int hour = mHours.getCurrentItem() + (is24HourFormat ? mHourMin : 1);
        int HOUR;
        if (is24HourFormat) {
            HOUR = hour;
        } else if (isAM) {
            HOUR = hour == 12 ? 0 : hour;
        } else {
            HOUR = hour == 12 ? 12 : hour + 12;
        }

        int minute = mMinutes.getCurrentItem();
        selectedTime.set(Calendar.HOUR_OF_DAY, HOUR);
        selectedTime.set(Calendar.MINUTE, minute);

        return selectedTime;
    }

    /**
     * Same as getSelectedTime, but uses the hour index passed in. onChanged calls it with the
     * wheel's old index to see the time before the step.
     */
    private Calendar getSelectedTimeWithHourIndex(int hIndex) {
        Calendar selectedTime = Calendar.getInstance();
        selectedTime.set(Calendar.SECOND, 0);

        int dayDiff = mDays.getCurrentItem();
        selectedTime.add(Calendar.DAY_OF_YEAR, dayDiff);

        boolean isAM = mPeriod.getCurrentItem() == AM_INDEX;
        int hour = hIndex + (is24HourFormat ? mHourMin : 1);
        int HOUR;
        if (is24HourFormat) {
            HOUR = hour;
        } else if (isAM) {
            HOUR = hour == 12 ? 0 : hour;
        } else {
            HOUR = hour == 12 ? 12 : hour + 12;
        }

        int minute = mMinutes.getCurrentItem();
        selectedTime.set(Calendar.HOUR_OF_DAY, HOUR);
        selectedTime.set(Calendar.MINUTE, minute);

        return selectedTime;
    }

    /**
     * A null pickup time, or one before now (compareTo returns 1 when now is later), shows the
     * current time. Otherwise the wheels are positioned on the given time.
     */
    public void setPickupTime(Calendar pickupTime) {
        Calendar now = Calendar.getInstance(Locale.ENGLISH);
        if (pickupTime == null || now.compareTo(pickupTime) == 1) {
            resetNow(false);
        } else {
            // A day-of-year difference, plus the length of each year crossed before the pickup year.
            int daysOffset = pickupTime.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
            // Walks a cursor from now's year up to, but not including, the pickup year, adding
            // each year's length. Example: now on day 360 of a 366-day year and pickup on day 2 of
            // the next gives 2 - 360 = -358, plus 366, which is index 8.
            Calendar yearCursor = (Calendar) now.clone();
            while (yearCursor.get(Calendar.YEAR) < pickupTime.get(Calendar.YEAR)) {
                daysOffset += yearCursor.getActualMaximum(Calendar.DAY_OF_YEAR);
                yearCursor.add(Calendar.YEAR, 1);
            }
            mDays.setCurrentItem(daysOffset);

            // The period is set after the hour, so it overrides any period the hour change
            // listener chooses while the hour wheel moves.
            int[] components = calendarToIndex(pickupTime);
            mHours.setCurrentItem(components[0], false);
            mMinutes.setCurrentItem(components[1], false);
            mPeriod.setCurrentItem(components[2], false);
        }
    }

    // [hour, minute, period]
    private int[] calendarToIndex(Calendar calendar) {
        // Maps a clock hour to wheel indexes. In 12-hour mode, midnight is index 11 with AM, noon
        // is index 11 with PM, 13 is index 0 with PM, and 7 is index 6 with AM. In 24-hour mode
        // the hour is the index and the period is left at AM.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int periodIndex;
        if (!is24HourFormat) {
            if (hour == 0) { // 12 AM
                hour = 11;
                periodIndex = AM_INDEX;
            } else if (hour > 12) { // 1 PM -> 11 PM
                hour = hour - 13;
                periodIndex = PM_INDEX;
            } else if (hour == 12) {
                hour = 11;
                periodIndex = PM_INDEX;
            } else { // 1 AM -> 11 AM
                hour = hour - 1;
                periodIndex = AM_INDEX;
            }
        } else {
            periodIndex = AM_INDEX;
        }

        return new int[]{hour, calendar.get(Calendar.MINUTE), periodIndex};
    }

    /**
     * The hour change listener is off while the wheels jump to the current time, so the period
     * comes only from indexes[2] and not from a detected step across 12.
     */
    private void resetNow(boolean animated) {
        mHours.removeChangingListener(this);
        int[] indexes = calendarToIndex(Calendar.getInstance(Locale.ENGLISH));
        mDays.setCurrentItem(0, animated);
        mHours.setCurrentItem(indexes[0], animated);
        mMinutes.setCurrentItem(indexes[1], animated);
        mPeriod.setCurrentItem(indexes[2], animated);
        mHours.addChangingListener(this);
    }

    /**
     * Called from onScrollingFinished when the selection is later than now plus 14 days.
     */
    private void resetToMaximumPickupTime(boolean animated) {
        Calendar maxPickupTime = Calendar.getInstance(Locale.ENGLISH);
        maxPickupTime.add(Calendar.DAY_OF_MONTH, DAY_COUNT);
        mDays.setCurrentItem(DAY_COUNT, animated);
        int[] indexes = calendarToIndex(maxPickupTime);
        mHours.setCurrentItem(indexes[0], animated);
        mMinutes.setCurrentItem(indexes[1], animated);
        mPeriod.setCurrentItem(indexes[2], animated);
    }

    // Hour changing listener
    private int mHourClockwiseDirection = 0;

    /**
     * For 12-hour mode only. When the hour wheel steps by one index between 11 and 12,
     * mHourClockwiseDirection records the direction, and the time at the old index is moved one
     * hour that way. The period wheel then takes the resulting AM_PM. Example: 11 PM to 12 gives
     * 11 PM plus one hour, which is midnight, so AM. Going from 12 PM back to 11 gives noon minus
     * one hour, which is 11 AM.
     */
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!is24HourFormat) {
            // Update period
            if (Math.abs(oldValue - newValue) == 1) {
                // Index 11 displays 12, index 10 displays 11, and index 0 displays 1.
                if (newValue == 11) { // moved onto 12
                    if (oldValue == 0) { // 1 -> 12
                        mHourClockwiseDirection = -1;
                    } else if (oldValue == 10) { // 11 -> 12
                        mHourClockwiseDirection = 1;
                    }
                } else if (oldValue == 11) { // moved away from 12
                    if (newValue == 10) { // 12 -> 11
                        mHourClockwiseDirection = -1;
                    } else if (newValue == 0) {  // 12 -> 1
                        mHourClockwiseDirection = 1;
                    }
                }
                // The direction is cleared after use, so a later step that does not touch 12
                // leaves the period as it is.
                if (mHourClockwiseDirection != 0) {
                    Calendar calendar = getSelectedTimeWithHourIndex(oldValue);
                    if (mHourClockwiseDirection != 0) {
                        calendar.add(Calendar.HOUR, mHourClockwiseDirection);
                    }
                    int ampm = calendar.get(Calendar.AM_PM);
                    if (ampm == Calendar.AM) {
                        mPeriod.setCurrentItem(AM_INDEX);
                    } else {
                        mPeriod.setCurrentItem(PM_INDEX);
                    }
                    mHourClockwiseDirection = 0;
                }
            }
        }
    }

    /**
     * Day wheel labels: "Today" at index 0, then the abbreviated weekday, a space, and day and
     * month for the base calendar plus the index, in the default locale.
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {
        private final int daysCount = DAY_COUNT;
        java.text.DateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
        java.text.DateFormat dayOfMonthFormat = new SimpleDateFormat("d MMM");
        Calendar calendar;

        protected DayArrayAdapter(Context context, Calendar calendar) {
            super(context, R.layout.layout_wheel_item_normal, 0);
            this.calendar = calendar;
            setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
            setItemTextResource(R.id.text_wheel_view_item);
        }

        @Override
        public int getItemsCount() {
            return daysCount;
        }

        @Override
        protected CharSequence getItemText(int index) {
            StringBuilder itemText = new StringBuilder();
            // The clone keeps the base calendar fixed, so labels do not accumulate offsets between
            // calls.
            Calendar c = (Calendar) this.calendar.clone();
            c.add(Calendar.DAY_OF_YEAR, index);
            if (index != 0) {
                itemText.append(dayOfWeekFormat.format(c.getTime()));
                itemText.append(" ");
            }
            if (index == 0) {
                itemText.append("Today");
            } else {
                itemText.append(dayOfMonthFormat.format(c.getTime()));
            }
            return itemText.toString();
        }
    }

    /**
     * Same callback shape as PopupPickupTime's listener: a Calendar for a chosen time, or null for
     * now.
     */
    public interface OnPickupTimeSelectedListener {
        void onPickupTimeSelected(Calendar pickupTime);
    }
}
