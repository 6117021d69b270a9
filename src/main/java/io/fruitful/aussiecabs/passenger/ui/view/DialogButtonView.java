/*
 * A compound row that inflates layout_dialog_button into itself and exposes an icon, a
 * description, a result text and an arrow through simple setters. The single result TextView is
 * shared: it holds the taxi type name, a booking time or a driver note, depending on which setter
 * ran last. getTextDayOfWeek and getDriverNote read their values back by parsing that text.
 * setTaxiTypeNNumberOfPassenger also records the type and passenger count for the getters.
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

import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.jmango.geelongtaxi.R;

public class DialogButtonView extends RelativeLayout {
    private int mTaxiType;
    private Integer mNumberOfPassenger;

    private ImageView imageView;
    private TextView description;
    private TextView result;
    private ImageView arrowImg;

    public DialogButtonView(Context context) {
        // The shorter constructors chain to the three-argument one, so inflation and the view
        // lookups happen whichever one is used.
        this(context, null);
    }

    public DialogButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the children directly to it.
        View view = inflater.inflate(R.layout.layout_dialog_button, this);

        imageView = view.findViewById(io.fruitful.aussiecabs.R.id.image);
        description = view.findViewById(R.id.description);
        result = view.findViewById(R.id.result);
        arrowImg = view.findViewById(R.id.arrow);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, io.fruitful.zippy.passenger.R.styleable.DialogButtonView,
                    defStyleAttr, 0);

            typedArray.recycle();
        }
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setArrowImage(int resId) {
        arrowImg.setImageResource(resId);
    }

    public void setDescriptionText(String content) {
        description.setText(content);
    }

    public void setResultText(String content) {
        result.setText(content);
    }

    public void setResultTextColor(int color) {
        result.setTextColor(color);
    }

    public void setDescriptionTextColor(int color) {
        description.setTextColor(color);
    }

    public void setTaxiTypeNNumberOfPassenger(int taxiType, Integer numberOfPassenger, boolean isTaxiDemand) {
        int cityId = AppUtils.getSettingCity(getContext());
        mTaxiType = taxiType;
        mNumberOfPassenger = numberOfPassenger;
        Resources resources = getResources();
        // The Sydney silver case uses the Sydney list entry and the silver_type2 name; otherwise
        // the icon and name are looked up by taxiType in TAXIS and BOOKING_TAXIS_NAME.
        if (cityId == Constants.City.SYDNEY && taxiType == PassengerTaxiType.SILVER) {
            // isTaxiDemand chooses the white icon variant.
            imageView.setImageResource(isTaxiDemand
                    ? PassengerTaxiType.SELECT_SYDNEY_TAXIS.get(PassengerTaxiType.SILVER_SERVICE_POS).getIconWhiteId()
                    : PassengerTaxiType.SELECT_SYDNEY_TAXIS.get(PassengerTaxiType.SILVER_SERVICE_POS).getIconId());
            result.setText(io.fruitful.aussiecabs.R.string.silver_type2);
        } else {
            imageView.setImageResource(isTaxiDemand
                    ? PassengerTaxiType.TAXIS.get(taxiType).getIconWhiteId()
                    : PassengerTaxiType.TAXIS.get(taxiType).getIconId());
            result.setText(resources.getString(PassengerTaxiType.BOOKING_TAXIS_NAME.get(taxiType)));
        }

    }

    public void setBookingTime(Calendar calendar) {
        // Reads the device's 12 or 24-hour setting on every call, so a changed setting is picked
        // up.
        is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());

        if (is24HourFormat){
            timeFormat = new SimpleDateFormat("HH:mm");
        }else{
            // In 12-hour mode am/pm is appended with no space, e.g. a future Tuesday at 14:05
            // gives "TUE 02:05PM" in an English locale, or "TUE 14:05" in 24-hour mode.
            timeFormat = new SimpleDateFormat("hh:mm");
        }

        StringBuilder time = new StringBuilder();
        // A null calendar or a time not in the future shows "Now".
        if (calendar !=null && calendar.getTimeInMillis() > System.currentTimeMillis()) {

            final Date date = calendar.getTime();
            time.append(dayOfWeekFormat.format(date).toUpperCase());
            time.append(" ");
            time.append(timeFormat.format(date));
            if(!is24HourFormat){
                time.append(ampmFormat.format(date));
            }

            result.setText(time.toString());

        } else {
            result.setText("Now");
        }
    }

    /**
     * Returns the first space-separated word in lower case, e.g. "TUE 02:05PM" gives "tue" and
     * "Now" gives "now".
     */
    public String getTextDayOfWeek(){
        return result.getText().toString().split(" ")[0].toLowerCase();
    }

    public String getDriverNote(){
        // Returns an empty string when the text is empty or still equals the "Driver note"
        // placeholder.
        if (!"Driver note".equals(result.getText().toString()) && !result.getText().toString().isEmpty())
        return result.getText().toString();
        else return "";
    }

    public int getmTaxiType(){
        return mTaxiType;
    }

    public Integer getmNumberOfPassenger(){
        return mNumberOfPassenger;
    }
    /**
     * Created once per view; "EEE" gives the short day name in the default locale.
     */
    DateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
    DateFormat ampmFormat = new SimpleDateFormat("a");
    boolean is24HourFormat;
    /**
     * Rebuilt on every setBookingTime call to match the current hour setting.
     */
    DateFormat timeFormat;
}
