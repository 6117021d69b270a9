/*
 * A button whose call icon shows an on or off state and whose info icon can be shown or hidden.
 * ButterKnife fills both image views in onFinishInflate, so the setters only work after inflation.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jmango.geelongtaxi.R;

public class ButtonDriverCallView extends RelativeLayout {

    @BindView(R.id.iv_info)
    ImageView mIvInfo;


    @BindView(R.id.image_driver_call)
    ImageView mDriverCallState;

    public ButtonDriverCallView(Context context) {
        super(context);
    }

    public ButtonDriverCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonDriverCallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }


    public void setDriverCallEnable(boolean isEnable) {
        // true picks the call-on drawable, false the call-off one.
        mDriverCallState.setImageResource(isEnable ? R.drawable.ic_call_on_icon : R.drawable.ic_call_off_icon);
    }

    public void setShowInfo(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden info icon takes no layout space.
        mIvInfo.setVisibility(isShow ? VISIBLE : GONE);
    }
}
