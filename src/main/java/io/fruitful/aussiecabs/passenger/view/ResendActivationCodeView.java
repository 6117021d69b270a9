/*
 * Holds the message text of an inflated layout and writes the resend prompt into it, with the
 * mobile number filled in.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jmango.geelongtaxi.R;

/**
 * Dialog body asking to confirm that a new activation code be sent to the given mobile number.
 */
public class ResendActivationCodeView extends LinearLayout {
    private TextView mTextMessage;

    public ResendActivationCodeView(Context context) {
        super(context);
    }

    public ResendActivationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResendActivationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text view exists only once inflation has finished, so bindData must be called after
        // the layout is inflated.
        mTextMessage = findViewById(R.id.tv_message);
    }

    public void bindData(String mobileNumber) {
        // The number fills the format argument of the resend string resource.
        mTextMessage.setText(getContext().getString(R.string.resend_activation_code_content, mobileNumber));
    }
}
