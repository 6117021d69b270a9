/*
 * Sets a booking's status with a PUT. The booking id and the new status code are built into the
 * URL, and the access token is added separately.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.passenger.model.ChangeStatusBookingResponse;

public class ChangeStatusBookingRequest extends BasePutRequest<ChangeStatusBookingResponse> {
    private int mBookingId;
    private int mBookingStatus;
    public ChangeStatusBookingRequest(int bookingId, int bookingStatus) {
        super(ChangeStatusBookingResponse.class);
        mBookingId = bookingId;
        mBookingStatus = bookingStatus;
    }

    @Override
    protected String getBaseUrl() {
        return Config.CHANGE_STATUS_BOOKING(mBookingId, mBookingStatus);
    }

    public ChangeStatusBookingRequest setAccessToken(String token) {
        // Returns the request itself, so the token can be set in the same chain that creates the
        // request.
        return addParamURL("accessToken", token);
    }

}
