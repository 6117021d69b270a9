/*
 * Binds POIAddressItemView to its layout. The swipe layout, both texts and the main image are
 * required lookups and throw if missing. The two button images and the arrow are looked up without
 * that check and may stay null. Each button that exists sends its clicks, with the clicked view,
 * to the shared onButtonClick handler. unbind clears every field and removes only the listeners
 * that were attached.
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

public class POIAddressItemView_ViewBinding implements Unbinder {
    private POIAddressItemView target;

    private View mImageButton1View;
    private View mImageButton2View;

    @UiThread
    public POIAddressItemView_ViewBinding(POIAddressItemView target) {
        this(target, target);
    }

    @UiThread
    public POIAddressItemView_ViewBinding(final POIAddressItemView target, View source) {
        this.target = target;

        View view;
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeLayout.class);
        target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.text_item_address_street, "field 'mTextAddress'", TextView.class);
        target.mTextSuburb = Utils.findRequiredViewAsType(source, R.id.text_item_address_suburb, "field 'mTextSuburb'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image_item_address, "field 'mImage'", ImageView.class);
        view = source.findViewById(R.id.image_button_1_item_address);
        // castView accepts a null view here, which is what lets the button be optional, while a
        // present view of the wrong type still fails.
        target.mImageButton1 = Utils.castView(view, R.id.image_button_1_item_address, "field 'mImageButton1'", ImageView.class);
        // The listener is attached and the view remembered only when the button exists, so unbind
        // knows whether there is anything to detach.
        if (view != null) {
            mImageButton1View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The clicked view is passed on because the handler tells the two buttons
                    // apart by its id.
                    target.onButtonClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.image_button_2_item_address);
        target.mImageButton2 = Utils.castView(view, R.id.image_button_2_item_address, "field 'mImageButton2'", ImageView.class);
        if (view != null) {
            mImageButton2View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onButtonClick(p0);
                }
            });
        }
        // The arrow is stored as a plain View, with no type check and no listener.
        target.mImageArrow = source.findViewById(R.id.image_item_arrow);
    }

    @CallSuper
    @Override
    public void unbind() {
        POIAddressItemView target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeLayout = null;
        target.mTextAddress = null;
        target.mTextSuburb = null;
        target.mImage = null;
        target.mImageButton1 = null;
        target.mImageButton2 = null;
        target.mImageArrow = null;

        // These null checks mirror the bind step: a button missing from the layout never received
        // a listener.
        if (mImageButton1View != null) {
            mImageButton1View.setOnClickListener(null);
            mImageButton1View = null;
        }
        if (mImageButton2View != null) {
            mImageButton2View.setOnClickListener(null);
            mImageButton2View = null;
        }
    }
}
