package io.fruitful.aussiecabs.common.utility;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date formats and time conversions. The server keeps booking times as Melbourne wall-clock
 * time, so a time picked on a device in another zone is shifted to Melbourne before it is sent
 * and shifted back before it is shown.
 */
public final class DateTimeUtils {

    public static final TimeZone MELBOURNE_TIME_ZONE = TimeZone.getTimeZone("Australia/Melbourne");

    /** RFC 1123, the form of the HTTP Date header, e.g. "Sun, 06 Nov 1994 08:49:37 GMT". */
    public static final DateFormat NORMAL_DATE_FORMAT = createHttpDateFormat();

    /** Time of day, "h:mm a" or "HH:mm" as the device's 24-hour setting says (see initialize). */
    public static DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * 12-hour formats until initialize runs; each uses the locale current when it is created.
     */
    private static DateFormat sDateFormat = new SimpleDateFormat("d MMM yyyy, h:mm a", Locale.getDefault());
    private static DateFormat sFullDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, h:mm a", Locale.getDefault());

    private DateTimeUtils() {
    }

    private static DateFormat createHttpDateFormat() {
        // Locale.US keeps the day and month names in English and GMT as the zone, as HTTP dates
        // require.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /**
     * Sets the display formats to the device's 12/24-hour setting.
     */
    public static void initialize(Context context) {
        // Must be called again for a change of the 24-hour setting or the locale to show.
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        String time = is24Hour ? "HH:mm" : "h:mm a";
        Locale locale = Locale.getDefault();
        TIME_FORMAT = new SimpleDateFormat(time, locale);
        sDateFormat = new SimpleDateFormat("d MMM yyyy, " + time, locale);
        sFullDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, " + time, locale);
    }

    /**
     * Date and time for display, e.g. "5 Mar 2024, 2:30 PM".
     */
    public static String convertTimeStampToDateString(long timeMillis) {
        return convertTimeStampToDateString(new Date(timeMillis));
    }

    public static String convertTimeStampToDateString(Date date) {
        return sDateFormat.format(date);
    }

    /**
     * Date and time spelt out, e.g. "Tuesday, 5 March 2024, 2:30 PM" (read out by screen readers).
     */
    public static String convertTimeStampToFullDateString(long timeMillis) {
        return sFullDateFormat.format(new Date(timeMillis));
    }

    /**
     * Whole calendar days from the day of end to the day of start (positive when start is later),
     * ignoring the time of day.
     */
    public static int daysBetween(Calendar start, Calendar end) {
        // For example, start 5 Mar 23:00 and end 4 Mar 01:00 give 1, even though under 24 hours
        // apart.
        return (int) (toDayNumber(start) - toDayNumber(end));
    }

    private static long toDayNumber(Calendar calendar) {
        // The local date of the calendar, counted in days as if it were a UTC date.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time of day, so every date falls on a UTC midnight and divides into
        // whole days. Without it the current time would be kept.
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return TimeUnit.MILLISECONDS.toDays(utc.getTimeInMillis());
    }

    /**
     * Shifts a device-zone time to Melbourne wall-clock time: the result, read in the device's
     * zone, shows the time the clocks in Melbourne show at that moment.
     */
    public static long toMelbourneTime(long localTimeMillis) {
        // Example: with the device on UTC and Melbourne at UTC+10, 12:00 becomes 22:00, which the
        // device shows as Melbourne's clock time.
        return localTimeMillis + MELBOURNE_TIME_ZONE.getOffset(localTimeMillis)
                - TimeZone.getDefault().getOffset(localTimeMillis);
    }

    /**
     * The reverse of {@link #toMelbourneTime(long)}: the moment a Melbourne wall-clock time stands
     * for, ready to be shown in the device's zone.
     */
    public static Date melbourneTimeToLocalTime(long melbourneTimeMillis) {
        // The first guess takes the offsets at the shifted time rather than the real moment, so it
        // is checked again below.
        long offset = MELBOURNE_TIME_ZONE.getOffset(melbourneTimeMillis)
                - TimeZone.getDefault().getOffset(melbourneTimeMillis);
        long local = melbourneTimeMillis - offset;
        // Near a daylight-saving change the offset at the real moment may differ by an hour.
        offset = MELBOURNE_TIME_ZONE.getOffset(local) - TimeZone.getDefault().getOffset(local);
        return new Date(melbourneTimeMillis - offset);
    }
}
