/*
 * Fills the top part of a payment card row: card type, masked number, type icon and a default
 * checkbox. initData may run again on a reused row, so each call replaces the checkbox listener,
 * and only the latest card's changes reach the action listener. Toggling the box then reports that
 * card and its new checked state through setDefault.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.passenger.model.PaymentCardData;

import net.jmango.geelongtaxi.R;

public class PaymentCardTopItemView extends RelativeLayout {

    @BindView(R.id.tv_card_type)
    TextView mTvCardType;

    @BindView(R.id.tv_last_4_digits)
    TextView mTvLast4Digits;

    @BindView(R.id.cb_default)
    CheckBox mCbDefault;

    @BindView(R.id.image_view)
    ImageView mCardTypeImage;

    private String regexNumber = "[0-9]";

    public PaymentCardTopItemView(Context context) {
        super(context);
    }

    public PaymentCardTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public PaymentCardTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void initData(PaymentCardData cardData, PaymentCardItemView.PaymentCardActionListener listener) {
        // A null card leaves every view as it was, including the previous checkbox listener.
        if (cardData != null) {
            mTvCardType.setText(cardData.getCardType());
            String last4Digit = cardData.getLast4Digit();

            String l4dText;
            // Example: a card whose last digits are 1234 shows "**** **** **** 1234", while a
            // PayPal entry shows its value unchanged.
            l4dText = !cardData.isPayPal() ? String.format("**** **** **** %s", last4Digit) : last4Digit;
            mTvLast4Digits.setText(l4dText);

            // handle default card
            mCbDefault.setOnCheckedChangeListener(null);
            if (cardData.isDefault()) {
                // Set after any earlier listener is cleared and before this call's listener is
                // attached below, so the initial state does not call setDefault for any card.
                mCbDefault.setChecked(true);
            } else {
                mCbDefault.setChecked(false);
            }

            // The lambda captures this call's card and listener, so a later check change reports
            // the card bound last, and a null listener makes the change do nothing.
            mCbDefault.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.setDefault(cardData, isChecked);
                }
            });

            // PayPal uses a drawable from a different R class and fills the frame with
            // CENTER_CROP, while cards use the card icon scaled to fit inside with CENTER_INSIDE.
            mCardTypeImage.setScaleType(cardData.isPayPal() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE);
            mCardTypeImage.setImageResource(cardData.isPayPal() ? io.fruitful.aussiecabs.R.drawable.ic_paypal : R.drawable.ic_card_icon);
        }
    }

}
