/*
 * Checks in a booking with a PUT whose URL carries the booking id, and reads the reply as a
 * BookingResponse.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.model.booking.BookingResponse;

public class CheckInRequest extends BasePutRequest<BookingResponse> {
    private int mBookingId;
    public CheckInRequest(int bookingId) {
        super(BookingResponse.class);
        mBookingId = bookingId;
    }

    @Override
    protected String getBaseUrl() {
        return Config.CHECK_IN_BOOKING_API(mBookingId);
    }
}
