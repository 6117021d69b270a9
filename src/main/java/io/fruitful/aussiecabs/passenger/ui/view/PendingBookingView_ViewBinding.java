/*
 * Connects PendingBookingView's annotated fields to the child views in its layout. The constructor
 * looks up each child by id and assigns it straight into the view's package-visible fields. unbind
 * sets those fields back to null and may run only once per binding.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PendingBookingView_ViewBinding implements Unbinder {
    private PendingBookingView target;

    @UiThread
    public PendingBookingView_ViewBinding(PendingBookingView target) {
        // With one argument, the view itself is the root that the lookups search.
        this(target, target);
    }

    @UiThread
    public PendingBookingView_ViewBinding(PendingBookingView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name is used in that error message.
        target.mTextTimeSchedule = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTimeSchedule'", TextView.class);
        target.mTextDay = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'mTextDay'", TextView.class);
        target.mTextHour = Utils.findRequiredViewAsType(source, R.id.text_hours, "field 'mTextHour'", TextView.class);
        target.mTextMinute = Utils.findRequiredViewAsType(source, R.id.text_minutes, "field 'mTextMinute'", TextView.class);
        target.mTextSecond = Utils.findRequiredViewAsType(source, R.id.text_seconds, "field 'mTextSecond'", TextView.class);
        target.mTvEstimateFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'mTvEstimateFare'", TextView.class);
        target.mTvTrip = Utils.findRequiredViewAsType(source, R.id.tv_trip, "field 'mTvTrip'", TextView.class);
        // The estimate container is bound as a plain View, so no type check applies to it.
        target.mEstimationContainer = Utils.findRequiredView(source, R.id.layoutEstimateInfo, "field 'mEstimationContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PendingBookingView target = this.target;
        // A second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so a later unbind sees null and
        // throws.
        this.target = null;

        target.mTextTimeSchedule = null;
        target.mTextDay = null;
        target.mTextHour = null;
        target.mTextMinute = null;
        target.mTextSecond = null;
        target.mTvEstimateFare = null;
        target.mTvTrip = null;
        target.mEstimationContainer = null;
    }
}
