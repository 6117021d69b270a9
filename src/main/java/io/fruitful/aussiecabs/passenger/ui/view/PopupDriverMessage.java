/*
 * Popup bubble that shows a driver's message above an anchor view. The constructor makes it
 * touchable and focusable, lets it close on outside touches, inflates its layout, binds the text
 * view and fixes its height to the bubble drawable's height. showAsPopup works out a screen
 * position from the anchor and shows the bubble anchored at bottom-left, stretching to the right
 * edge of the screen.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.passenger.app.DimensionCalculator;

import net.jmango.geelongtaxi.R;

public class PopupDriverMessage extends PopupWindow{

    @BindView(R.id.text_message) TextView mTextMessage;

    private Context mContext;

    public PopupDriverMessage(Context context) {
        super(context);

        // A non-null background, together with setOutsideTouchable, lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_driver_message, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // The height is fixed to the bubble background's intrinsic height, so a message taller
        // than that does not enlarge the popup.
        int height = context.getResources().getDrawable(R.drawable.bg_message_popup).getIntrinsicHeight();
        setHeight(height);
    }

    public void setMessage(String message) {
        mTextMessage.setText(message);
    }

    public void showAsPopup(View view, int offsetX, int offsetY){
        int[] xy = calculatePosition(view, offsetX, offsetY);
        // The width runs from x to the screen's right edge, e.g. 1080 − 300 = 780 px.
        setWidth(DimensionCalculator.getInstance().getWidth() - xy[0]);
        showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, xy[0], xy[1]);
    }

    private int[] calculatePosition(View targetView, int offsetX, int offsetY) {
        int[] xy = new int[2];
        targetView.getLocationInWindow(xy);
        // x is the anchor's horizontal centre plus offsetX. Because gravity is BOTTOM, y is the
        // distance up from the bottom edge, e.g. a screen 1920 tall, anchor top 1500 and offset 20
        // give 400.
        int x = xy[0] + offsetX + targetView.getWidth()/2;
        int y = DimensionCalculator.getInstance().getScreenHeight() - xy[1] - offsetY;
        return new int[]{x, y};
    }
}
