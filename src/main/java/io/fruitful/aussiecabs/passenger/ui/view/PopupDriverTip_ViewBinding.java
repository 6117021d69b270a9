/*
 * Connects PopupDriverTip's wheel and OK button to views under the tooltip's content root. Only a
 * two-argument constructor exists, so the caller supplies that root. unbind nulls both fields and
 * can run only once.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PopupDriverTip_ViewBinding implements Unbinder {
    private PopupDriverTip target;

    @UiThread
    public PopupDriverTip_ViewBinding(PopupDriverTip target, View source) {
        this.target = target;

        // The wheel must be an AbstractWheel, otherwise the lookup throws. The button is bound as
        // a plain View.
        target.mTips = Utils.findRequiredViewAsType(source, R.id.wheel_view_tip, "field 'mTips'", AbstractWheel.class);
        target.mButtonOK = Utils.findRequiredView(source, R.id.button_ok, "field 'mButtonOK'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PopupDriverTip target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTips = null;
        target.mButtonOK = null;
    }
}
