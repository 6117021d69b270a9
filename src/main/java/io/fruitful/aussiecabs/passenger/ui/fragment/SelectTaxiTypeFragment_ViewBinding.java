/*
 * Binds the views of a taxi-type selection screen onto fields of SelectTaxiTypeFragment and wires
 * two scooter check boxes to the fragment's onCheckChangedOfTaxiScooter callback. The constructor
 * looks up each view in the source hierarchy and assigns it straight into the target's fields, so
 * those fields are only usable after construction. unbind reverses this: it nulls every field and
 * detaches both listeners. The target reference also acts as the bound flag, so a second unbind
 * call throws.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class SelectTaxiTypeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings are already
     * gone.
     */
    private SelectTaxiTypeFragment target;

    /**
     * These hold the two scooter check boxes as plain Views so unbind can remove their listeners
     * after the fragment's own fields have been nulled.
     */
    private View view7f090290;
    private View view7f090291;

    @UiThread
    public SelectTaxiTypeFragment_ViewBinding(final SelectTaxiTypeFragment target, View source) {
        this.target = target;

        View view;
        // The toolbar id comes from the io.fruitful.aussiecabs R class imported above, while every
        // other id is written out in full from net.jmango.geelongtaxi.R. A required lookup throws
        // an exception that names the field when the id is missing from source.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTextTaxiTypeName = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_taxi_type_name, "field 'mTextTaxiTypeName'", TextView.class);
        target.mTextTaxiTypeDescription = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_taxi_type_description, "field 'mTextTaxiTypeDescription'", TextView.class);
        target.mTextTaxiTypeIntroduction = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_taxi_type_introduction, "field 'mTextTaxiTypeIntroduction'", TextView.class);
        // Layout containers like this one are bound as plain View with no cast, unlike the typed
        // lookups that also check the class.
        target.mLayoutMaxi = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_taxi_type_maxi, "field 'mLayoutMaxi'");
        target.mTextNumberOfPassenger = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_number_of_passenger, "field 'mTextNumberOfPassenger'", TextView.class);
        target.mSeekBarNumberOfPassenger = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.seek_bar_number_of_passenger, "field 'mSeekBarNumberOfPassenger'", SeekBar.class);
        target.mTextSilver = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_taxi_type_silver, "field 'mTextSilver'", TextView.class);
        target.mLayoutWheelChair = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_taxi_type_wheel_chair, "field 'mLayoutWheelChair'");
        target.mRadioGroupWheelChair = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.radio_taxi_type_wheel_chair, "field 'mRadioGroupWheelChair'", RadioGroup.class);
        target.mSwitchNonVanTaxi = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.switch_non_van_taxi, "field 'mSwitchNonVanTaxi'", SwitchCompat.class);
        target.mLayoutStandardTaxi = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_taxi_type_standard, "field 'mLayoutStandardTaxi'");
        target.mLayoutScooterTaxi = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_taxi_type_scooter, "field 'mLayoutScooterTaxi'");
        target.mLayoutTop = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_taxi_type_top, "field 'mLayoutTop'");
        target.mLayoutBottom = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_taxi_type_bottom, "field 'mLayoutBottom'");
        // The description names both the field and the method so that a failed lookup reports
        // both. The view is fetched once, cast to CheckBox for the field, and kept untyped for
        // removing the listener later.
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.radio_taxi_scooter1, "field 'mCheckScooter1' and method 'onCheckChangedOfTaxiScooter'");
        target.mCheckScooter1 = Utils.castView(view, net.jmango.geelongtaxi.R.id.radio_taxi_scooter1, "field 'mCheckScooter1'", CheckBox.class);
        view7f090290 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckChangedOfTaxiScooter();
            }
        });
        // The second scooter check box is wired to the same handler, so toggling either box
        // triggers identical handling.
        view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.radio_taxi_scooter2, "field 'mCheckScooter2' and method 'onCheckChangedOfTaxiScooter'");
        target.mCheckScooter2 = Utils.castView(view, net.jmango.geelongtaxi.R.id.radio_taxi_scooter2, "field 'mCheckScooter2'", CheckBox.class);
        view7f090291 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckChangedOfTaxiScooter();
            }
        });
        target.mAnyTaxiContainer = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.anytaxi_container, "field 'mAnyTaxiContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTaxiTypeFragment target = this.target;
        // Guards against a double unbind: the first call clears target, so a second call throws
        // IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the fragment's references to the inflated view hierarchy.
        target.mToolbar = null;
        target.mViewPager = null;
        target.mTextTaxiTypeName = null;
        target.mTextTaxiTypeDescription = null;
        target.mTextTaxiTypeIntroduction = null;
        target.mLayoutMaxi = null;
        target.mTextNumberOfPassenger = null;
        target.mSeekBarNumberOfPassenger = null;
        target.mTextSilver = null;
        target.mLayoutWheelChair = null;
        target.mRadioGroupWheelChair = null;
        target.mSwitchNonVanTaxi = null;
        target.mLayoutStandardTaxi = null;
        target.mLayoutScooterTaxi = null;
        target.mLayoutTop = null;
        target.mLayoutBottom = null;
        target.mCheckScooter1 = null;
        target.mCheckScooter2 = null;
        target.mAnyTaxiContainer = null;

        ((CompoundButton) view7f090290).setOnCheckedChangeListener(null);
        view7f090290 = null;
        ((CompoundButton) view7f090291).setOnCheckedChangeListener(null);
        view7f090291 = null;
    }
}
