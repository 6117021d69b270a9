/*
 * Cancels a booking with the backup fleet through a GET whose URL carries the booking id.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class BackupFleetCancelBookingRequest extends BaseGetRequest<BaseResponse> {
    /**
     * Defaults to 0. getBaseUrl puts it into the URL, so setBookingId must be called before the
     * request is executed.
     */
    private int mBookingId;

    public BackupFleetCancelBookingRequest setBookingId(int bookingId) {
        this.mBookingId = bookingId;
        return this;
    }
    public BackupFleetCancelBookingRequest() {
        super(BaseResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.BACKUP_FLEET_CANCEL_BOOKING(mBookingId);
    }
}
