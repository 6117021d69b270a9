/*
 * Binds the title and clear-all TextViews of AddressSectionItemView by id, and nulls them on
 * unbind. Both views are required, so binding fails at once if either is missing or is not a
 * TextView. unbind can run only once: after the first call the stored target is null, and any
 * later call throws instead of touching a released view.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class AddressSectionItemView_ViewBinding implements Unbinder {
    private AddressSectionItemView target;

    @UiThread
    public AddressSectionItemView_ViewBinding(AddressSectionItemView target) {
        this(target, target);
    }

    @UiThread
    public AddressSectionItemView_ViewBinding(AddressSectionItemView target, View source) {
        this.target = target;

        target.mTextSection = Utils.findRequiredViewAsType(source, R.id.text_item_address_section_name, "field 'mTextSection'", TextView.class);
        target.mTextClearAll = Utils.findRequiredViewAsType(source, R.id.text_item_address_section_clear, "field 'mTextClearAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressSectionItemView target = this.target;
        // A second unbind throws here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextSection = null;
        target.mTextClearAll = null;
    }
}
