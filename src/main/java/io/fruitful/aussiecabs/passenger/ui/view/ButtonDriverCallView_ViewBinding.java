/*
 * Binds the info and call-state image views of a ButtonDriverCallView by id, and releases them on
 * unbind, which may run only once per binding.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class ButtonDriverCallView_ViewBinding implements Unbinder {
    private ButtonDriverCallView target;

    @UiThread
    public ButtonDriverCallView_ViewBinding(ButtonDriverCallView target) {
        this(target, target);
    }

    @UiThread
    public ButtonDriverCallView_ViewBinding(ButtonDriverCallView target, View source) {
        this.target = target;

        // Both lookups throw with the quoted field name if the id is missing or the view is not an
        // ImageView.
        target.mIvInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'mIvInfo'", ImageView.class);
        target.mDriverCallState = Utils.findRequiredViewAsType(source, R.id.image_driver_call, "field 'mDriverCallState'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ButtonDriverCallView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvInfo = null;
        target.mDriverCallState = null;
    }
}
