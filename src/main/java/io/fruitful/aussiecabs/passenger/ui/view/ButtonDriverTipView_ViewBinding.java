/*
 * Binds ButtonDriverTipView's tip text view by id and clears it on unbind; a second unbind throws
 * IllegalStateException because the target is already null.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class ButtonDriverTipView_ViewBinding implements Unbinder {
    private ButtonDriverTipView target;

    @UiThread
    public ButtonDriverTipView_ViewBinding(ButtonDriverTipView target) {
        // Passing the target as its own source means the tip view must sit inside the button's own
        // view tree.
        this(target, target);
    }

    @UiThread
    public ButtonDriverTipView_ViewBinding(ButtonDriverTipView target, View source) {
        this.target = target;

        target.mDriverTip = Utils.findRequiredViewAsType(source, R.id.text_driver_tip, "field 'mDriverTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ButtonDriverTipView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDriverTip = null;
    }
}
