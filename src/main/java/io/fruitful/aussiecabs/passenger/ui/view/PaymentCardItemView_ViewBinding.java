/*
 * Binds PaymentCardItemView to its layout. The top card view is required and must be a
 * PaymentCardTopItemView. The remove button's clicks go through a debouncing listener to
 * onClickRemoveButton. unbind clears the field and detaches the listener, and it throws if called
 * a second time.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PaymentCardItemView_ViewBinding implements Unbinder {
    private PaymentCardItemView target;

    private View mBtnRemove;

    @UiThread
    public PaymentCardItemView_ViewBinding(PaymentCardItemView target) {
        this(target, target);
    }

    @UiThread
    public PaymentCardItemView_ViewBinding(final PaymentCardItemView target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the child with this id is missing or has another type.
        target.mLayoutPaymentCard = Utils.findRequiredViewAsType(source, R.id.layoutPaymentCard, "field 'mLayoutPaymentCard'", PaymentCardTopItemView.class);
        view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onClickRemoveButton'");
        // Kept so unbind can detach the click listener.
        mBtnRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRemoveButton();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PaymentCardItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutPaymentCard = null;

        mBtnRemove.setOnClickListener(null);
        mBtnRemove = null;
    }
}
