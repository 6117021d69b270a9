/*
 * Wraps one Booking reference, stored exactly as passed to the constructor, without copy or null
 * check.
 */
package io.fruitful.aussiecabs.passenger.bus;

import io.fruitful.aussiecabs.model.booking.Booking;

public class FareEstimateEvent {
    public Booking booking;

    public FareEstimateEvent(Booking updateBooking) {
        booking = updateBooking;
    }
}
