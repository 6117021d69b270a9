/*
 * Binds the two child views of ActiveBookingView by id and clears them again on unbind. The
 * constructor fails at once if either view is missing or has the wrong type. unbind works only
 * once: it nulls its own target first, so a second call throws.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.AnimateView;

import net.jmango.geelongtaxi.R;

public class ActiveBookingView_ViewBinding implements Unbinder {
    private ActiveBookingView target;

    @UiThread
    public ActiveBookingView_ViewBinding(ActiveBookingView target) {
        // Uses the target view itself as the root that the ids are looked up in.
        this(target, target);
    }

    @UiThread
    public ActiveBookingView_ViewBinding(ActiveBookingView target, View source) {
        this.target = target;

        target.mProgressCountDown = Utils.findRequiredViewAsType(source, R.id.progress_count_down_active_booking, "field 'mProgressCountDown'", ProgressBar.class);
        target.mImageActiveBooking = Utils.findRequiredViewAsType(source, R.id.image_active_booking, "field 'mImageActiveBooking'", AnimateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveBookingView target = this.target;
        // Guards against a double unbind, which would otherwise set fields on a view that was
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressCountDown = null;
        target.mImageActiveBooking = null;
    }
}
