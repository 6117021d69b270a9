/*
 * Shows a booking-list section header as a date string: either "Today, " or the full weekday name,
 * followed by the day, the short month and the year.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.common.utility.SystemClock;
import io.fruitful.aussiecabs.view.FontTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BookingScheduleSectionView extends FontTextView {
  DateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE");
  DateFormat dayOfYearFormat = new SimpleDateFormat("d MMM yyyy");

  public BookingScheduleSectionView(Context context) {
    super(context);
  }

  public BookingScheduleSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BookingScheduleSectionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setDate(Date date) {
    StringBuilder sb = new StringBuilder();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);

    Calendar now = Calendar.getInstance();
    // The current moment comes from the app's SystemClock helper, so the "today" test follows
    // whatever time that helper reports.
    now.setTimeInMillis(SystemClock.getCurrentTimeMillis());
    // Only a day difference of exactly zero counts as today; any other day, past or future, gets
    // its weekday name instead.
    if (DateTimeUtils.daysBetween(now, cal) == 0) {
      sb.append("Today, ");
    } else {
      sb.append(dayOfWeekFormat.format(cal.getTime())).append(", ");
    }
    sb.append(dayOfYearFormat.format(cal.getTime()));

    setText(sb);
  }
}
