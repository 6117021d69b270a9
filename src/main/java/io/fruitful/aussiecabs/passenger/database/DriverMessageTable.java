/*
 * Defines the driver message table, keyed by booking id so a booking has at most one row; message
 * may be null, while shown is not null and defaults to 0.
 */
package io.fruitful.aussiecabs.passenger.database;

public class DriverMessageTable {
    public static final String NAME = "driver_message";
    public static final String BOOKING_ID = "booking_id";
    public static final String MESSAGE = "message";
    public static final String SHOWN = "shown";

    public static final String CREATE = String.format(
            "create table %s (%s integer primary key, %s text default '', %s integer not null default 0)",
            NAME,
            BOOKING_ID,
            MESSAGE,
            SHOWN
    );
}
