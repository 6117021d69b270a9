/*
 * Fetches backup-fleet information for one booking with a GET.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.BackupFleetResponse;

public class BackupFleetBookingRequest extends BaseGetRequest<BackupFleetResponse> {
    /**
     * Stays 0 until setBookingId is called. It is read only when getBaseUrl builds the URL, so it
     * must be set before the request runs.
     */
    private int mBookingId;

    public BackupFleetBookingRequest setBookingId(int bookingId) {
        this.mBookingId = bookingId;
        return this;
    }
    public BackupFleetBookingRequest() {
        super(BackupFleetResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.BACKUP_FLEET_INFO_API(mBookingId);
    }
}
