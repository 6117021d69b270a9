/*
 * Describes one accessible-taxi option by type code, chair text and passenger count, and renders
 * it as a spannable label, drawing the wheelchair icon from the held Context for every type except
 * SCOOTER.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import net.jmango.geelongtaxi.R;

public class AccessibleTaxi {
    public static final int WHEEL_CHAIR_1 = 1;
    public static final int SCOOTER = 3;
    String numberOfChair;
    int numberOfPassenger;
    Context mContext;
    int type;
    public static final int WHEEL_CHAIR_2 = 2;

    public AccessibleTaxi(Context context, int type, String chair, int passenger) {
        numberOfChair = chair;
        numberOfPassenger = passenger;
        mContext = context;
        this.type = type;
    }
    public boolean isScooterType(){
        return type == SCOOTER;
    }
    public int getType(){
        return type;
    }
    /**
     * Example: chair "1" and 3 passengers give "1   + up to 3 passengers"; the icon, scaled to a
     * third of its size, covers characters 1 and 2, the first two of the three spaces, leaving one
     * space before "+".
     */
    public SpannableString getContent() {
        String text = numberOfChair + "   + up to " + numberOfPassenger + " passengers";
        SpannableString spannableString = new SpannableString(text);
        if (isScooterType()){
            return spannableString;
        }
        Drawable d = ContextCompat.getDrawable(mContext, R.drawable.ic_wchair_icon);
        d.setBounds(0, 0, d.getIntrinsicWidth() / 3, d.getIntrinsicHeight() / 3);
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, numberOfChair.length(), numberOfChair.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
