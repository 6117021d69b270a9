/*
 * Changes the tip on a booking with a PUT, building both the booking id and the whole-number tip
 * into the URL.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class ChangeBookingTipRequest extends BasePutRequest<BaseResponse> {
    private int mBookingId;
    private int mBookingTip;
    public ChangeBookingTipRequest(int bookingId, int bookingTip) {
        super(BaseResponse.class);
        mBookingId = bookingId;
        mBookingTip = bookingTip;
    }

    @Override
    protected String getBaseUrl() {
        // The URL is built when the request runs, using the values fixed in the constructor.
        return Config.CHANGE_BOOKING_TIP(mBookingId, mBookingTip);
    }
}
