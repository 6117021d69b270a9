/*
 * Binds SettingFragment's toolbar, drivers row and version text to its fields. It also attaches
 * click listeners that call the fragment's six navigation methods. Each clickable view is kept in
 * a private field so unbind can remove its listener after the fragment's fields are nulled. A
 * second unbind throws.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    /**
     * Clickable views kept only for unbind. Five of them have no field in the fragment, so these
     * are the binding's only references to them.
     */
    private View view7f0901f3;
    private View view7f0901e6;
    private View view7f0901f4;
    private View view7f0901ec;
    private View view7f0901fb;
    private View view7f0901fa;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The drivers row is both a field and a click target, so a single lookup serves both and
        // its description names the field and the method.
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_drivers, "field 'mMyDriverView' and method 'gotoMyDriver'");
        target.mMyDriverView = view;
        view7f0901f3 = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap
        // does not run the navigation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.gotoMyDriver();
            }
        });
        target.mVersionText = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.txt_version, "field 'mVersionText'", TextView.class);
        // Rows like this one bind only a method, so the error description names just the method.
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_booking_schedule, "method 'gotoBookingSchedule'");
        view7f0901e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.gotoBookingSchedule();
            }
        });
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_edit_user, "method 'gotoEditUserProfile'");
        view7f0901f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.gotoEditUserProfile();
            }
        });
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_change_city, "method 'gotoChangeCity'");
        view7f0901ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.gotoChangeCity();
            }
        });
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_policy, "method 'gotoPolicy'");
        view7f0901fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.gotoPolicy();
            }
        });
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_payment_options, "method 'gotoPaymentOptions'");
        view7f0901fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.gotoPaymentOptions();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mMyDriverView = null;
        target.mVersionText = null;

        // Listeners are removed through the stored views because the fragment's fields were nulled
        // above, and most of these rows never had a field at all.
        view7f0901f3.setOnClickListener(null);
        view7f0901f3 = null;
        view7f0901e6.setOnClickListener(null);
        view7f0901e6 = null;
        view7f0901f4.setOnClickListener(null);
        view7f0901f4 = null;
        view7f0901ec.setOnClickListener(null);
        view7f0901ec = null;
        view7f0901fb.setOnClickListener(null);
        view7f0901fb = null;
        view7f0901fa.setOnClickListener(null);
        view7f0901fa = null;
    }
}
