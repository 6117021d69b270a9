/*
 * Shows the chosen pickup time on a button, or a "now" panel when no future time is chosen.
 * setBookingTime picks the panel and fills in the short weekday, the clock time and, in 12-hour
 * mode, an AM/PM marker. getTextDayOfWeek reads the weekday back in lower case.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.jmango.geelongtaxi.R;

public class ButtonPickupTimeView extends RelativeLayout {

  @BindView(R.id.text_pick_up_time_day_of_week) TextView mTextPickupTimeDay;
  @BindView(R.id.text_pickup_time_hour) TextView mTextPickupTimeHour;
  @BindView(R.id.text_pickup_time_marker) TextView mTextPickupTimeMarker;
  @BindView(R.id.container_selected_pickup_time) View mContainerSelectedPickupTime;
  @BindView(R.id.ll_pickup_time_now) View mLlPickupTimeNow;

  /**
   * Read from the device setting again on every setBookingTime call, so a changed clock setting
   * applies on the next call.
   */
  boolean is24HourFormat;
  DateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
  DateFormat timeFormat;
  DateFormat ampmFormat = new SimpleDateFormat("a");

  public ButtonPickupTimeView(Context context) {
    super(context);
  }

  public ButtonPickupTimeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ButtonPickupTimeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void setBookingTime(Calendar bookingTime) {
    is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
    timeFormat = is24HourFormat ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm");

    // A null time, or one at or before the current moment, counts as now; only a strictly future
    // time shows the selected panel.
    if (bookingTime == null || bookingTime.getTimeInMillis() <= System.currentTimeMillis()) {
      mLlPickupTimeNow.setVisibility(VISIBLE);
      mContainerSelectedPickupTime.setVisibility(GONE);

    } else {
      mLlPickupTimeNow.setVisibility(GONE);
      mContainerSelectedPickupTime.setVisibility(VISIBLE);

      Date time = bookingTime.getTime();
      mTextPickupTimeDay.setText(dayOfWeekFormat.format(time).toUpperCase());

      String timeText = timeFormat.format(time);
      mTextPickupTimeHour.setText(timeText);

      // With hh:mm, 14:05 shows as "02:05" with the marker "PM" in an English locale; in 24-hour
      // mode it shows "14:05" and the marker goes INVISIBLE, keeping its space.
      if (is24HourFormat) {
        mTextPickupTimeMarker.setVisibility(INVISIBLE);
      } else {
        mTextPickupTimeMarker.setVisibility(VISIBLE);
        mTextPickupTimeMarker.setText(ampmFormat.format(time));
      }
    }
  }

  public String getTextDayOfWeek() {
    // Returns whatever the weekday view holds, so after a "now" result it still gives the last
    // weekday shown or the layout's own text.
    return mTextPickupTimeDay.getText().toString().toLowerCase();
  }
}
