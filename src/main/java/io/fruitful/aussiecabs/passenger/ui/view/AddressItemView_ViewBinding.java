/*
 * Binds the views of AddressItemView and attaches its button click handlers. Required views are
 * looked up strictly, and the constructor fails if any is missing. The two swipe buttons and the
 * arrow may be absent. A click handler is attached only to a button that exists, and that button
 * is kept in a field so unbind can remove the handler later. unbind nulls every bound field, then
 * detaches those handlers. Like the other binders, it fails if called twice.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;

import net.jmango.geelongtaxi.R;

public class AddressItemView_ViewBinding implements Unbinder {
    private AddressItemView target;

    /**
     * Keeps the first button so its click listener can be cleared on unbind; the next field does
     * the same for the second button.
     */
    private View view2131296644;
    private View view2131296645;

    @UiThread
    public AddressItemView_ViewBinding(AddressItemView target) {
        this(target, target);
    }

    @UiThread
    public AddressItemView_ViewBinding(final AddressItemView target, View source) {
        this.target = target;

        View view;
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeLayout.class);
        target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.text_item_address_street, "field 'mTextAddress'", TextView.class);
        target.mTextSuburb = Utils.findRequiredViewAsType(source, R.id.text_item_address_suburb, "field 'mTextSuburb'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image_item_address, "field 'mImage'", ImageView.class);
        // Plain findViewById is used because this button is optional; castView still checks the
        // type but lets null through.
        view = source.findViewById(R.id.image_button_1_item_address);
        target.mImageButton1 = Utils.castView(view, R.id.image_button_1_item_address, "field 'mImageButton1'", ImageView.class);
        if (view != null) {
            view2131296644 = view;
            // The debouncing listener drops repeated taps that arrive in quick succession, and
            // sends each accepted tap to onButtonClick with the clicked view.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onButtonClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.image_button_2_item_address);
        target.mImageButton2 = Utils.castView(view, R.id.image_button_2_item_address, "field 'mImageButton2'", ImageView.class);
        if (view != null) {
            view2131296645 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onButtonClick(p0);
                }
            });
        }
        // Stored as a plain View with no cast, and may be null.
        target.mImageArrow = source.findViewById(R.id.image_item_arrow);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target before the fields, so a second call hits the guard above.
        this.target = null;

        target.mSwipeLayout = null;
        target.mTextAddress = null;
        target.mTextSuburb = null;
        target.mImage = null;
        target.mImageButton1 = null;
        target.mImageButton2 = null;
        target.mImageArrow = null;

        // Only a button that got a listener during binding is detached, which avoids a null call
        // when a button was absent.
        if (view2131296644 != null) {
            view2131296644.setOnClickListener(null);
            view2131296644 = null;
        }
        if (view2131296645 != null) {
            view2131296645.setOnClickListener(null);
            view2131296645 = null;
        }
    }
}
