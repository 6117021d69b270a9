/*
 * Booking page for the paginated list view: getItems returns the parsed bookings, or logs the
 * error and returns null when the inherited hasError() reports a failure.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.view.paginatedlistview.IItemsResponse;

import java.util.ArrayList;

public class BookingListResponse extends BaseResponse implements IItemsResponse<Booking> {

    @Key("responseData")
    @JsonProperty("responseData")
    public ArrayList<Booking> bookings = new ArrayList<>();

    @Override
    public ArrayList<Booking> getItems() {

        if (hasError()) {
            // something went wrong, log it
            HLog.e("Error get BookingList: " + error);
            return null;
        } else {
            return bookings;
        }
    }
}
