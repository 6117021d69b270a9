/*
 * Connects PickupHeaderView's annotated fields to its child views. The constructor finds each
 * required child by id under the source view and writes it into the target. unbind nulls every
 * field and refuses a second call.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.passenger.view.TextLocatingView;

import net.jmango.geelongtaxi.R;

public class PickupHeaderView_ViewBinding implements Unbinder {
    private PickupHeaderView target;

    @UiThread
    public PickupHeaderView_ViewBinding(PickupHeaderView target) {
        // The header searches its own hierarchy when no separate source is given.
        this(target, target);
    }

    @UiThread
    public PickupHeaderView_ViewBinding(PickupHeaderView target, View source) {
        this.target = target;

        // The locating view must have the TextLocatingView type, otherwise the lookup throws.
        target.mTextLocating = Utils.findRequiredViewAsType(source, R.id.text_pickup_header_detecting, "field 'mTextLocating'", TextLocatingView.class);
        // The container is bound as a plain View, so only its presence is checked.
        target.mTextHeaderContainer = Utils.findRequiredView(source, R.id.text_pickup_header_container, "field 'mTextHeaderContainer'");
        target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.text_item_address_street, "field 'mTextAddress'", TextView.class);
        target.mTextSuburb = Utils.findRequiredViewAsType(source, R.id.text_item_address_suburb, "field 'mTextSuburb'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickupHeaderView target = this.target;
        // Throws if bindings were already cleared, which makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextLocating = null;
        target.mTextHeaderContainer = null;
        target.mTextAddress = null;
        target.mTextSuburb = null;
    }
}
