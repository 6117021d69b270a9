/*
 * Pop-up pickup time picker built from four spinner wheels: a day wheel for today plus the next
 * fourteen days, an hour wheel, a minute wheel, and an AM/PM wheel that is hidden when the device
 * uses 24-hour time. Wheel positions are plain indexes. getSelectedTime turns them into a
 * Calendar, and calendarToIndex turns a Calendar back into indexes. Whenever any wheel stops
 * scrolling, the combined selection is clamped between now and fourteen days ahead, and one-step
 * hour moves between 11 and 12 update the period wheel. OK reports the selected time to the
 * registered listener, NOW reports null, and both close the pop-up; setPickupTime preloads the
 * wheels from an existing time.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.Typefaces;
import io.fruitful.aussiecabs.view.ToolTip;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.jmango.geelongtaxi.R;

public class PopupPickupTime extends ToolTip implements View.OnClickListener, OnWheelScrollListener, OnWheelChangedListener {

    /**
     * Length of the day wheel. Index 0 is today, so the furthest selectable day is DAY_COUNT - 1 =
     * 14 days ahead.
     */
    private static final int DAY_COUNT = 15;
    private static final String[] PERIODS = {"AM", "PM"};
    /**
     * Positions of "AM" and "PM" in PERIODS, which are also the period wheel's item indexes.
     */
    private static final int AM_INDEX = 0;
    private static final int PM_INDEX = 1;
    /**
     * Read once from the device setting. It decides the hour range, whether the period wheel is
     * shown, and how hour indexes map to clock hours.
     */
    private boolean is24HourFormat;
    /**
     * Hour wheel range: 1 to 12 in 12-hour mode (indexes 0 to 11) and 0 to 23 in 24-hour mode, so
     * an hour value is always its index plus mHourMin.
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

    private OnPickupTimeSelectedListener mOnPickupTimeSelectedListener;

    public PopupPickupTime(Context context) {
        super(context);
        View contentView = addContentView(R.layout.layout_popup_pickup_time);
        // Binding has to happen before any of the annotated wheel and button fields are used
        // below.
        ButterKnife.bind(this, contentView);

        is24HourFormat = DateFormat.is24HourFormat(context);
        mHourMin = !is24HourFormat ? 1 : 0;
        mHourMax = is24HourFormat ? 23 : 12;
        // Hide the period wheel for 24 hour format
        mPeriod.setVisibility(is24HourFormat ? View.GONE : View.VISIBLE);

        // Cyclic wheels wrap around, so scrolling past the last hour or minute continues from the
        // first.
        mHours.setCyclic(true);
        mMinutes.setCyclic(true);

        // The day labels are computed relative to this single instant, captured when the pop-up is
        // built.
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

        // Every wheel reports when it stops scrolling, so the combined selection can be
        // range-checked after any of them moves. Only the hour wheel also reports changes, which
        // drives the AM/PM flip.
        mDays.addScrollingListener(this);
        mHours.addScrollingListener(this);
        mMinutes.addScrollingListener(this);
        mPeriod.addScrollingListener(this);
        mHours.addChangingListener(this);
    }

    /**
     * OK passes the time built from the wheels and NOW passes null instead of a time. Both dismiss
     * the pop-up even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                if (mOnPickupTimeSelectedListener != null) {
                    mOnPickupTimeSelectedListener.onPickupTimeSelected(getSelectedTime());
                }
                dismiss();
                break;
            case R.id.button_now:
                if (mOnPickupTimeSelectedListener != null) {
                    mOnPickupTimeSelectedListener.onPickupTimeSelected(null);
                }
                dismiss();
                break;
        }
    }

    public void setPickupTimeSelectedListener(OnPickupTimeSelectedListener onPickupTimeSelectedListener) {
        mOnPickupTimeSelectedListener = onPickupTimeSelectedListener;
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {

    }

    /**
     * After any wheel stops, rebuilds the selection and snaps the wheels back into range. Anything
     * earlier than the current instant resets to now; anything later than now plus 14 days resets
     * to the last day at the current time of day. Because the selection has zero seconds, the
     * current minute also counts as past: at 10:15:30 a choice of 10:15 becomes 10:15:00 and
     * triggers resetNow, which lands on 10:15 again.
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
     * Starts from the current date and adds the day index, then overwrites hour and minute from
     * the wheels, with seconds zeroed. In 12-hour mode, index 11 is hour 12, which becomes 0 for
     * AM and 12 for PM. Index 2 is hour 3, which becomes 3 for AM and 15 for PM.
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
     * Same computation as getSelectedTime, but the caller supplies the hour index. This lets
     * onChanged evaluate the time at the hour wheel's previous position while the wheel already
     * shows the new one.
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

    // [hour, minute, period]
    private int[] calendarToIndex(Calendar calendar) {
        // Reverses getSelectedTime. In 12-hour mode, 0 and 12 both map to index 11 (shown as 12)
        // with AM and PM respectively, 13 maps to index 0 (1 PM), and 9 maps to index 8 (9 AM). In
        // 24-hour mode the hour is already the index, and the period stays at AM because its wheel
        // is hidden.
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
     * Detaches the hour change listener while the wheels move, so the jump to the current hour is
     * not treated as a step across 12. The period then comes only from indexes[2]. The listener is
     * reattached at the end.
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
     * Moves to the last day entry at the current hour and minute, with the hour listener detached
     * as in resetNow. Adding DAY_OF_MONTH here and DAY_OF_YEAR in onScrollingFinished both advance
     * by whole days, so this matches the bound checked there.
     */
    private void resetToMaximumPickupTime(boolean animated) {
        mHours.removeChangingListener(this);
        Calendar maxPickupTime = Calendar.getInstance(Locale.ENGLISH);
        maxPickupTime.add(Calendar.DAY_OF_MONTH, DAY_COUNT - 1);
        int[] indexes = calendarToIndex(maxPickupTime);
        mDays.setCurrentItem(DAY_COUNT - 1, animated);
        mHours.setCurrentItem(indexes[0], animated);
        mMinutes.setCurrentItem(indexes[1], animated);
        mPeriod.setCurrentItem(indexes[2], animated);
        mHours.addChangingListener(this);
    }

    /**
     * Preloads the wheels from a stored pickup time. A null time, or one earlier than now
     * (Calendar.compareTo returns 1 when now is later), shows the current time instead.
     */
    public void setPickupTime(Calendar pickupTime) {
        Calendar now = Calendar.getInstance(Locale.ENGLISH);
        if (pickupTime == null || now.compareTo(pickupTime) == 1) {
            resetNow(false);
        } else {
            // The offset comes from day-of-year numbers, counting on from the end of the current
            // year when the pickup falls in the next one.
            int daysOffset = pickupTime.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
            if (pickupTime.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
                // Example: now on day 364 of a 365-day year and pickup on day 3 of the next year
                // gives 3 - 364 = -361, plus 365, which is day index 4.
                daysOffset += now.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            mDays.setCurrentItem(daysOffset);

            // The wheels are set without animation. The period is set last, so it overrides any
            // period the hour change listener picks while the hour wheel moves.
            int[] components = calendarToIndex(pickupTime);
            mHours.setCurrentItem(components[0], false);
            mMinutes.setCurrentItem(components[1], false);
            mPeriod.setCurrentItem(components[2], false);
        }
    }

    // Hour changing listener
    private int mHourClockwiseDirection = 0;

    /**
     * In 12-hour mode, keeps the period in step when the hour wheel moves by one. The time at the
     * old index is shifted one hour in the detected direction (mHourClockwiseDirection), and the
     * period wheel follows the resulting AM_PM. Example: 11 AM to 12 gives 11 AM plus one hour,
     * which is 12 PM, so the wheel switches to PM. Going from 12 AM back to 11 gives midnight
     * minus one hour, which is 11 PM.
     */
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!is24HourFormat) {
            // Update period
            if (Math.abs(oldValue - newValue) == 1) {
                // Index 11 shows 12, index 10 shows 11, and index 0 shows 1.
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
                // The direction is reset to 0 after use, so an ordinary step such as 3 to 4 leaves
                // the period alone.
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
     * Labels the day wheel. Index 0 reads "Today"; index n reads the abbreviated weekday, a space,
     * then day and month of the base calendar plus n days, formatted in the default locale.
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
            // Cloning leaves the shared base calendar unchanged, so every label counts from the
            // same starting day.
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
     * Receives the chosen Calendar when OK is pressed, or null when NOW is pressed.
     */
    public interface OnPickupTimeSelectedListener {
        void onPickupTimeSelected(Calendar pickupTime);
    }
}
