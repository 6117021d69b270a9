/*
 * Binds the four child views of PaymentCardTopItemView by id and type, and clears them again on
 * unbind. It attaches no click handlers, because the view sets the checkbox listener itself in
 * initData.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PaymentCardTopItemView_ViewBinding implements Unbinder {
    private PaymentCardTopItemView target;

    @UiThread
    public PaymentCardTopItemView_ViewBinding(PaymentCardTopItemView target) {
        // The view is both the target and the root whose children are searched.
        this(target, target);
    }

    @UiThread
    public PaymentCardTopItemView_ViewBinding(PaymentCardTopItemView target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is missing or the view has another type.
        target.mTvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'mTvCardType'", TextView.class);
        target.mTvLast4Digits = Utils.findRequiredViewAsType(source, R.id.tv_last_4_digits, "field 'mTvLast4Digits'", TextView.class);
        target.mCbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'mCbDefault'", CheckBox.class);
        target.mCardTypeImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mCardTypeImage'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PaymentCardTopItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw rather than clear the fields twice.
        this.target = null;

        target.mTvCardType = null;
        target.mTvLast4Digits = null;
        target.mCbDefault = null;
        target.mCardTypeImage = null;
    }
}
