/*
 * Binds the badge TextView of BadgeBookingMenuItemView by id and clears it on unbind. Binding
 * fails at once if the view is missing or is not a TextView. Like the other binders, unbind can
 * run only once.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class BadgeBookingMenuItemView_ViewBinding implements Unbinder {
    private BadgeBookingMenuItemView target;

    @UiThread
    public BadgeBookingMenuItemView_ViewBinding(BadgeBookingMenuItemView target) {
        this(target, target);
    }

    @UiThread
    public BadgeBookingMenuItemView_ViewBinding(BadgeBookingMenuItemView target, View source) {
        this.target = target;

        target.mBadgeBooking = Utils.findRequiredViewAsType(source, R.id.tvBadgeBooking, "field 'mBadgeBooking'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BadgeBookingMenuItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any second unbind throw at the guard above.
        this.target = null;

        target.mBadgeBooking = null;
    }
}
