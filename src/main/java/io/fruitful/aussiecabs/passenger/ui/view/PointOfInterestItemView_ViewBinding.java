/*
 * Connects PointOfInterestItemView's three annotated fields to the views in its layout. The
 * constructor finds each required child by id and checks its type. unbind clears all three fields
 * and throws if it is called again. The item view bound through ButterKnife.bind(this) is both the
 * target and the search root.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PointOfInterestItemView_ViewBinding implements Unbinder {
    private PointOfInterestItemView target;

    @UiThread
    public PointOfInterestItemView_ViewBinding(PointOfInterestItemView target) {
        // Delegates with the item view as its own search root.
        this(target, target);
    }

    @UiThread
    public PointOfInterestItemView_ViewBinding(PointOfInterestItemView target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has a different type, naming the
        // field in the error.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.layout_item_point_of_interest, "field 'mRelativeLayout'", RelativeLayout.class);
        target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.icon_point_of_interest, "field 'mImageViewIcon'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name_point_of_interest, "field 'mTextName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointOfInterestItemView target = this.target;
        // Guards against a second unbind call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases references to the child views held by the item.
        target.mRelativeLayout = null;
        target.mImageViewIcon = null;
        target.mTextName = null;
    }
}
