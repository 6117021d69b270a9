/*
 * Connects PopupDriverMessage's text field to the message view inside the popup's inflated
 * content. There is no single-argument constructor, because the popup is not a View, so the source
 * must be the inflated layout. unbind clears the field once.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PopupDriverMessage_ViewBinding implements Unbinder {
    private PopupDriverMessage target;

    @UiThread
    public PopupDriverMessage_ViewBinding(PopupDriverMessage target, View source) {
        this.target = target;

        // Throws if the inflated layout lacks a TextView with this id.
        target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopupDriverMessage target = this.target;
        // Rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextMessage = null;
    }
}
