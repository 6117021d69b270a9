/*
 * Connects PickDestinationFragment's view fields to the inflated layout after
 * MapFragment_ViewBinding has bound the parent's fields, and clears them again on unbind before
 * the parent does the same. Each lookup is required, so a layout missing one of these ids fails at
 * bind time with the quoted field name in the error.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.app.fragment.MapFragment_ViewBinding;
import io.fruitful.aussiecabs.passenger.view.TextLocatingView;
import io.fruitful.aussiecabs.view.FontTextView;

public class PickDestinationFragment_ViewBinding extends MapFragment_ViewBinding {
    private PickDestinationFragment target;

    @UiThread
    public PickDestinationFragment_ViewBinding(PickDestinationFragment target, View source) {
        // Parent fields are bound first; this class adds only the subclass's own views.
        super(target, source);

        this.target = target;

        // The toolbar and tooltip ids come from the shared library R, and the others from the app
        // package's R.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPassengerMarkerContainer = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_passenger_marker_wrap, "field 'mPassengerMarkerContainer'");
        target.mPassengerMarker = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_passenger_marker, "field 'mPassengerMarker'");
        target.mPassengerTooltip = Utils.findRequiredViewAsType(source, R.id.tooltip, "field 'mPassengerTooltip'", TextLocatingView.class);
        target.mLayoutToolTip = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.layout_tool_tip, "field 'mLayoutToolTip'", LinearLayout.class);
        target.mButtonSetDestination = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.button_set_destination, "field 'mButtonSetDestination'", FontTextView.class);
    }

    @Override
    public void unbind() {
        PickDestinationFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mPassengerMarkerContainer = null;
        target.mPassengerMarker = null;
        target.mPassengerTooltip = null;
        target.mLayoutToolTip = null;
        target.mButtonSetDestination = null;

        // The parent's unbind runs last, after this class's fields are released.
        super.unbind();
    }
}
