/*
 * Shows a driver tip that the minus and plus buttons step along 0, 2, 5, 10, 15 and so on up to
 * 100, reporting each value to an OnChangeTipListener. setDriverTip must run after inflation has
 * bound the buttons, and it sets a floor that minus cannot go below. The listener must be set
 * before any tap, because the click handlers call it directly.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.fruitful.aussiecabs.passenger.listener.OnChangeTipListener;

import net.jmango.geelongtaxi.R;

public class IncreaseTipView extends RelativeLayout {

    @BindView(R.id.text_increase)
    TextView mTextIncrease;
    @BindView(R.id.button_minus)
    ImageButton mButtonMinus;
    @BindView(R.id.button_plus)
    ImageButton mButtonPlus;

    private OnChangeTipListener mListener;
    /**
     * Floor for the minus button: the tip given to setDriverTip, which the user can raise from but
     * not drop below.
     */
    private int mCurrentDriverTip;

    private int mDriverTip = 0;
    public IncreaseTipView(Context context) {
        super(context);
    }

    public IncreaseTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncreaseTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
    public void setDriverTip(int tip){
        mDriverTip = tip;
        mCurrentDriverTip = tip;
        mTextIncrease.setText(String.valueOf(mDriverTip));
        // Minus starts disabled because the shown value equals the floor; plus starts disabled
        // only at the 100 cap.
        mButtonMinus.setEnabled(false);
        if (tip == 100){
            mButtonPlus.setEnabled(false);
        }
    }
    public int getDriverTip(){
        return mDriverTip;
    }
    @OnClick(R.id.button_minus)
    public void clickMinus() {
        mButtonPlus.setEnabled(true);
        // Steps down by the reverse of clickPlus, for example 10 to 5, 5 to 2 and 2 to 0; minus is
        // disabled once the value is back at the floor.
        if (mDriverTip > mCurrentDriverTip) {
            if (mDriverTip > 5) {
                mDriverTip = mDriverTip - 5;
            } else if (mDriverTip == 5){
                mDriverTip = mDriverTip - 3;
            } else if (mDriverTip == 2) {
                mDriverTip = mDriverTip - 2;
            }
            mTextIncrease.setText(String.valueOf(mDriverTip));
            if (mDriverTip == mCurrentDriverTip) {
                mButtonMinus.setEnabled(false);
            }
        } else {
            mButtonMinus.setEnabled(false);
        }

        // The listener also receives the value when nothing changed, such as a tap that only
        // disables minus.
        mListener.onChangeTip(mDriverTip);
    }

    @OnClick(R.id.button_plus)
    public void clickPlus() {
        mButtonMinus.setEnabled(true);
        // From 0 the first tap gives 2, then 5, then 10, 15 and so on; reaching 100 disables plus.
        if (mDriverTip < 100) {
            if (mDriverTip ==0) {
                mDriverTip = mDriverTip + 2;
            } else if (mDriverTip ==2) {
                mDriverTip = mDriverTip + 3;
            }  else if (mDriverTip >=5) {
                mDriverTip = mDriverTip + 5;
            }
            mTextIncrease.setText(String.valueOf(mDriverTip));
            mListener.onChangeTip(mDriverTip);
            if (mDriverTip < 100) {
                mButtonPlus.setEnabled(true);
            } else {
                mButtonPlus.setEnabled(false);
            }
        }
    }

    public void setOnChangeTipListener(OnChangeTipListener listener) {
        mListener = listener;
    }
}
