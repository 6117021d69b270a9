/*
 * Shows a waiting-time badge: a rotating background image inside a fading container, with a number
 * followed by a singular or plural unit. The animations start once, when the layout is inflated.
 * bindData then shows or hides the badge and sets its text for each new value.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.api.client.util.Data;

import net.jmango.geelongtaxi.R;

public class TaxiDemandView extends RelativeLayout {

    @BindView(R.id.iv_taxi_demand)
    ImageView mIvTaxiDemand;
    @BindView(R.id.tv_demand_minutes)
    TextView mTvDemandMinutes;
    @BindView(R.id.tv_demand_unit)
    TextView mTvDemandUnit;
    @BindView(R.id.demand_container)
    View mDemandContainer;

    public TaxiDemandView(Context context) {
        super(context);
    }

    public TaxiDemandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaxiDemandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fields are bound here, after the children exist and before the animations below use
        // them.
        ButterKnife.bind(this);

        // Rotate bg demand
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotator_anim);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        mIvTaxiDemand.startAnimation(rotateAnim);

        Animation fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_anim);
        // The fade keeps whatever repeat settings its resource defines; only the rotation is
        // forced to repeat forever.
        mDemandContainer.startAnimation(fadeAnim);
    }

    public void bindData(Integer demand) {

        // A value that counts as null in either form, or zero, hides the badge but keeps its
        // layout space, because INVISIBLE is used instead of GONE.
        if (Data.isNull(demand) || demand == null || demand == 0) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);

            mTvDemandMinutes.setText(String.valueOf(demand));
            // Only values above one take the plural, so 5 shows "5 mins" and 1 shows "1 min".
            if(demand > 1){
                mTvDemandUnit.setText("mins");
            }else{
                mTvDemandUnit.setText("min");
            }
        }
    }

}
