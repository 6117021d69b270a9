/*
 * Binds the fake_view of SelectTaxiTypeItemFragment into its mFakeView field and clears it again
 * in unbind. A second unbind throws, because the first one sets target to null.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class SelectTaxiTypeItemFragment_ViewBinding implements Unbinder {
    private SelectTaxiTypeItemFragment target;

    @UiThread
    public SelectTaxiTypeItemFragment_ViewBinding(SelectTaxiTypeItemFragment target, View source) {
        this.target = target;

        // Throws if the inflated layout has no fake_view.
        target.mFakeView = Utils.findRequiredView(source, R.id.fake_view, "field 'mFakeView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTaxiTypeItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeView = null;
    }
}
