/*
 * Holds the booking table's name, column names and the CREATE statement the helper runs; the three
 * columns after the key are not null integers defaulting to 0.
 */
package io.fruitful.aussiecabs.passenger.database;

/**
 * Booking table.
 */
public class BookingTable {
    public static final String NAME = "booking";
    public static final String ID = "_id";
    public static final String IS_NEW = "is_new";
    public static final String PICKED_UP = "picked_up";
    public static final String LAST_TIME_COUNT_DOWN = "time_count_down";
    public static final String CREATE = String.format(
            "create table %s (%s integer primary key, " +
                    "%s integer not null default 0, " +
                    "%s integer not null default 0, " +
                    "%s integer not null default 0)",
            NAME,
            ID,
            IS_NEW,
            PICKED_UP,
            LAST_TIME_COUNT_DOWN
    );
    /**
     * These view type values are plain constants and take no part in the table schema.
     */
    public static final int VIEW_TYPE_COUNTDOWN = 0;
    public static final int VIEW_TYPE_DIALOG_CHECK_IN = 1;
}
