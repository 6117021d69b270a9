/*
 * Binds the build-number and build-date TextViews of AppInfoView by id, and clears them on unbind.
 * Both views are required, so binding fails if either is missing or has the wrong type. A second
 * unbind throws, because the first one nulls the stored target.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class AppInfoView_ViewBinding implements Unbinder {
    private AppInfoView target;

    @UiThread
    public AppInfoView_ViewBinding(AppInfoView target) {
        this(target, target);
    }

    @UiThread
    public AppInfoView_ViewBinding(AppInfoView target, View source) {
        this.target = target;

        target.mTextBuildNumber = Utils.findRequiredViewAsType(source, R.id.text_app_build_number, "field 'mTextBuildNumber'", TextView.class);
        target.mTextBuildDate = Utils.findRequiredViewAsType(source, R.id.text_app_build_date, "field 'mTextBuildDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppInfoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind is caught by the guard above.
        this.target = null;

        target.mTextBuildNumber = null;
        target.mTextBuildDate = null;
    }
}
