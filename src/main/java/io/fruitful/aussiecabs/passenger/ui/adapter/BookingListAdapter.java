/*
 * Paginated booking adapter: for each item position it reuses or inflates a schedule row, fills it
 * from the shared paginated list object and stripes it. The constructor gives the base class the
 * loading footer mode, and getTextErrorDescriptionId supplies its error text.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.model.BookingListResponse;
import io.fruitful.aussiecabs.passenger.ui.view.BookingScheduleItemView;
import io.fruitful.aussiecabs.view.paginatedlistview.FooterMode;
import io.fruitful.aussiecabs.view.paginatedlistview.PaginatedAdapter;
import io.fruitful.aussiecabs.view.paginatedlistview.PaginatedListObject;

import net.jmango.geelongtaxi.R;

public class BookingListAdapter extends PaginatedAdapter<Booking, BookingListResponse> {

    public BookingListAdapter(Context context, PaginatedListObject<Booking, BookingListResponse> paginatedListObject) {
        super(context, FooterMode.LOADING, paginatedListObject);
    }

    @Override
    public View getItemView(int itemPosition, View convertView, ViewGroup parent) {
        BookingScheduleItemView itemView;
        if (convertView == null) {
            itemView = (BookingScheduleItemView) getLayoutInflater().inflate(R.layout.view_item_booking_schedule, parent, false);
        } else {
            itemView = (BookingScheduleItemView) convertView;
        }
        // The booking comes from the paginated list object; for a null entry the row content is
        // left as it was and only the background is set.
        Booking booking = getPaginatedListObject().getItem(itemPosition);
        if (booking != null) {
            itemView.setData(booking);
        }

        // Both branches set a colour because recycled views keep their old background; item
        // position 3 is transparent and position 4 gets the even tint.
        if (itemPosition % 2 == 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.booking_schedule_item_even_bg));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        return itemView;
    }

    @Override
    protected int getTextErrorDescriptionId() {
        return R.string.update_error;
    }
}
