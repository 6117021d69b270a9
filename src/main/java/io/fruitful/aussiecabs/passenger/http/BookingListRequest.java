/*
 * Fetches a passenger's bookings one page at a time through the paging base request. Chained
 * setters add the passenger id, booking status and access token as query parameters. The paging
 * base gets the page size from getPageSize and sets the page number through setPageIndex.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.model.BookingListResponse;
import io.fruitful.aussiecabs.view.paginatedlistview.PagingRequest;

public class BookingListRequest extends PagingRequest<Booking, BookingListResponse> {
    /**
     * Kept locally because the parameters store the size only as a string. It stays 0 until
     * setPageSize is called.
     */
    private int mPageSize;

    public BookingListRequest() {
        super(BookingListResponse.class);
    }

    @Override
    public BookingListResponse loadDataFromNetwork() throws Exception {

        return super.loadDataFromNetwork();
    }

    @Override
    protected String getBaseUrl() {
        return Config.BOOKING_LIST_API;
    }

    public BookingListRequest passengerId(String passengerId) {
        return addParam("passengerId", passengerId);
    }

    public BookingListRequest bookingStatus(String bookingStatus) {
        return addParam("bookingStatus", bookingStatus);
    }

    public BookingListRequest accessToken(String accessToken) {
        return addParam("accessToken", accessToken);
    }

    public BookingListRequest setPageSize(int pageSize) {
        mPageSize = pageSize;
        // The size is sent as a string, for example 20 becomes "20", which matches how the page
        // index is sent.
        return addParam("pageSize",String.valueOf(pageSize));
    }

    @Override
    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // Writes the page index as a parameter and returns nothing, so this call cannot be chained
        // like the other setters.
        addParam("pageIndex", String.valueOf(pageIndex));
    }
}
