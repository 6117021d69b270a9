/*
 * GET request for one booking's detail, read as BookingResponse.
 */
package io.fruitful.aussiecabs.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.booking.BookingResponse;

public class BookingDetailRequest extends BaseGetRequest<BookingResponse> {
    /**
     * Fixed at construction, and getBaseUrl builds the URL from it, so one instance serves one
     * booking.
     */
    private int mBookingId;

    public BookingDetailRequest(int bookingId) {
        super(BookingResponse.class);

        mBookingId = bookingId;
    }

    public BookingDetailRequest setAccessToken(String token) {
        // The result of addParam is cast back to this type so the setter can be chained.
        return (BookingDetailRequest) addParam("accessToken", token);
    }

    @Override
    protected String getBaseUrl() {
        return Config.BOOKING_DETAIL_API(mBookingId);
    }
}
