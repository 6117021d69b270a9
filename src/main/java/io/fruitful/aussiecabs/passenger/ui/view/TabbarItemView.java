/*
 * Compound view of an icon above or beside a label, used as a tab item that can show a taxi type
 * or a booking time. Optional styled attributes set the text, image, text colour and background
 * when it is inflated from XML. setTaxiTypeNNumberOfPassenger records the chosen type and
 * passenger count and shows that type's icon and name, which the getters return later.
 * setBookingTime reuses the same label to show either "Now" or a day-and-time string, and
 * getTextDayOfWeek reads that label back in lower case.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.jmango.geelongtaxi.R;

public class TabbarItemView extends RelativeLayout {


    private ImageView imageView;
    private TextView textView;

    private int mTaxiType;
    private Integer mNumberOfPassenger;

    public TabbarItemView(Context context) {
        this(context, null);
    }

    public TabbarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabbarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_image_text_view, this);

        imageView = view.findViewById(io.fruitful.aussiecabs.R.id.image);
        textView = view.findViewById(R.id.text_view);

        // Attributes are read by position in the TabbarItemView styleable: index 3 text, 1 image,
        // 2 text colour (black by default), 0 background (white by default).
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    io.fruitful.zippy.passenger.R.styleable.TabbarItemView,
                    defStyle, 0);
            String text = a.getString(3);
            setText(text);

            int imageId = a.getResourceId(1, 0);
            setImage(imageId);

            int textColor = a.getColor(2,
                    ContextCompat.getColor(context, io.fruitful.aussiecabs.R.color.black));
            setTextColor(textColor);

            int backgroundColor = a.getColor(0,
                    ContextCompat.getColor(context, io.fruitful.aussiecabs.R.color.white));
            setBackgroundColor(backgroundColor);

            // The TypedArray must be recycled after use so the framework can reuse it.
            a.recycle();
        }
    }

    private void setImage(int id) {
        imageView.setImageResource(id);
    }

    private void setText(String text) {
        textView.setText(text);
    }

    private void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    /**
     * Shows the icon and name of the given taxi type.
     */
    public void setTaxiTypeNNumberOfPassenger(int typeTaxi, Integer numberOfPassenger, boolean focused) {
        // The setting city is read on every call, so a city change is picked up the next time the
        // tab is set.
        int currentCity = AppUtils.getSettingCity(getContext());
        mTaxiType = typeTaxi;
        mNumberOfPassenger = numberOfPassenger;
        Resources resources = getResources();

        // setting city 1 is Sydney
        if (currentCity == Constants.City.SYDNEY && typeTaxi == PassengerTaxiType.SILVER) {
            // For a Sydney setting, silver uses the Sydney list's silver-service icon and its own
            // label; focused selects the white icon variant.
            imageView.setImageResource(focused ? PassengerTaxiType.SELECT_SYDNEY_TAXIS.get(PassengerTaxiType.SILVER_SERVICE_POS).getIconWhiteId()
                    : PassengerTaxiType.SELECT_SYDNEY_TAXIS.get(PassengerTaxiType.SILVER_SERVICE_POS).getIconId());
            textView.setText(io.fruitful.aussiecabs.R.string.silver_type2);
        } else {
            // Every other case looks up the icon and the name resource by the type id.
            imageView.setImageResource(focused ? PassengerTaxiType.TAXIS.get(typeTaxi).getIconWhiteId()
                    : PassengerTaxiType.TAXIS.get(typeTaxi).getIconId());
            textView.setText(resources.getString(PassengerTaxiType.BOOKING_TAXIS_NAME.get(typeTaxi)));
        }
    }

    /**
     * Formats use the default locale; timeFormat is rebuilt on each setBookingTime call so it
     * follows the device's current 24-hour setting.
     */
    DateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
    DateFormat timeFormat;
    DateFormat ampmFormat = new SimpleDateFormat("a");
    boolean is24HourFormat;

    public void setBookingTime(Calendar bookingTime) {
        is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
        timeFormat = is24HourFormat ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm");
        StringBuilder dateTime = new StringBuilder();
        // A null time, or one not after the current clock, shows "Now".
        if (bookingTime == null || bookingTime.getTimeInMillis() <= System.currentTimeMillis()) {
            textView.setText("Now");
        } else {
            Date date = bookingTime.getTime();
            // Builds e.g. "MON 14:30" in 24-hour mode, or "MON 02:30PM" in 12-hour mode, where the
            // marker is appended with no space.
            dateTime.append(dayOfWeekFormat.format(date).toUpperCase());
            dateTime.append(" ");
            dateTime.append(timeFormat.format(date));
            if (!is24HourFormat) {
                dateTime.append(ampmFormat.format(date));
            }
            textView.setText(dateTime.toString());
        }
    }

    public String getTextDayOfWeek() {
        // Returns the whole label in lower case, e.g. "mon 14:30" or "now", not only the day.
        return textView.getText().toString().toLowerCase();
    }

    public int getmTaxiType() {
        return mTaxiType;
    }

    public Integer getmNumberOfPassenger() {
        return mNumberOfPassenger;
    }

}
