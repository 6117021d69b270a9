/*
 * Posts a new booking. On success it keeps the caller's pickup and drop-off addresses, with the
 * ids the server gave them, and records both in the local recent lists. The database is opened in
 * the constructor, and setAccessToken puts the token on the URL.
 */
package io.fruitful.aussiecabs.passenger.http;

import android.content.Context;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.BookingResponse;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;

public class BookingRequest extends BasePostRequest<BookingResponse> {
    private FullAddress mPickupAddress;
    private FullAddress mDropoffAddress;
    private AussieCabDB mDb;

    public BookingRequest(Context context, FullAddress pickupAddress, FullAddress dropoffAddress) {
        super(BookingResponse.class);
        mDb = new AussieCabDB(context).open();
        mPickupAddress = pickupAddress;
        mDropoffAddress = dropoffAddress;
    }

    @Override
    public BookingResponse loadDataFromNetwork() throws Exception {
        BookingResponse response = super.loadDataFromNetwork();
        // A null or error response skips the local update and is returned unchanged.
        if (response != null && !response.hasError()) {
            // The server ids are read first, because the next two assignments throw away the
            // server's location objects.
            Integer pickupId = response.booking.mPickupLocation.getId();
            Integer dropOffId = response.booking.mDropOffLocation.getId();
            //replace the returned locations with the local addresses, keeping the server ids, before saving them
            response.booking.mPickupLocation = mPickupAddress;
            response.booking.mDropOffLocation = mDropoffAddress;
            // This changes the FullAddress objects the caller passed to the constructor, so the
            // caller's copies also end up with the server ids.
            response.booking.mPickupLocation.setId(pickupId);
            response.booking.mDropOffLocation.setId(dropOffId);
            // If saving to the database fails, the error is only printed, so a booking the server
            // accepted is still returned as a success.
            try {
                mDb.addToPickupRecent(response.booking.mPickupLocation);
                mDb.addToDropoffRecent(response.booking.mDropOffLocation);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return response;
    }

    public BookingRequest setAccessToken(String token) {
        return addURLParam("accessToken", token);
    }

    @Override
    protected String url() {
        return Config.BOOKING_API;
    }
}
