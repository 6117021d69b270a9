/*
 * Cursor-backed list adapter that inflates the booking schedule row for each new row; binding
 * reads no cursor column and only stripes rows by cursor position.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import io.fruitful.aussiecabs.passenger.ui.view.BookingScheduleItemView;

import net.jmango.geelongtaxi.R;

public class BookingCursorAdapter extends CursorAdapter {

    public BookingCursorAdapter(Context context, Cursor c) {
        // The false flag turns off auto-requery, so new data reaches the list only through a
        // changed or swapped cursor.
        super(context, c, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_booking_schedule, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        BookingScheduleItemView itemView = (BookingScheduleItemView) view;
        // Even positions (0, 2, 4...) get the tinted colour, and odd ones are reset to transparent
        // so a recycled row does not keep its old tint.
        if (cursor.getPosition() % 2 == 0) {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.booking_schedule_item_even_bg));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
