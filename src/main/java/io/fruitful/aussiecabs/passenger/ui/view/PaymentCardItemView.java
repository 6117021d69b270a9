/*
 * Shows one payment card as a swipeable row, whose visible part is a PaymentCardTopItemView and
 * whose swipe reveals a remove button. The action listener must be set before initData, because
 * initData hands the current listener to the top view for the default-card checkbox. The remove
 * button reads the listener at click time.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.passenger.model.PaymentCardData;

import net.jmango.geelongtaxi.R;

public class PaymentCardItemView extends SwipeLayout {

    private PaymentCardActionListener mListener;
    private PaymentCardData mData;

    @BindView(R.id.layoutPaymentCard)
    PaymentCardTopItemView mLayoutPaymentCard;


    public PaymentCardItemView(Context context) {
        super(context);
    }

    public PaymentCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public PaymentCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPaymentCardActionListener(PaymentCardActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void initData(PaymentCardData cardData) {
        // A null card is ignored, leaving the previous card and display in place.
        if (cardData != null) {
            mData = cardData;
            mLayoutPaymentCard.initData(cardData, mListener);
        }
    }

    @OnClick(R.id.btn_remove)
    void onClickRemoveButton() {
        // mData is still null if initData never received a card, and that null is what gets
        // passed.
        if (mListener != null) {
            mListener.removeButtonClick(mData);
        }
    }

    public interface PaymentCardActionListener {
        void setDefault(PaymentCardData cardData, boolean checked);

        void removeButtonClick(PaymentCardData paymentCardData);
    }
}
