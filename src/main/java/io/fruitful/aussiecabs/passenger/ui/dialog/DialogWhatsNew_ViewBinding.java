/*
 * Connects DialogWhatsNew's WebView, close button and title fields to views found by id under a
 * source view, and nulls them in unbind. The title id comes from the io.fruitful.aussiecabs R
 * class, unlike the other two ids, matching the dialog's own annotation.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class DialogWhatsNew_ViewBinding implements Unbinder {
  private DialogWhatsNew target;

  @UiThread
  public DialogWhatsNew_ViewBinding(DialogWhatsNew dwn) {
    // With no source given, the search starts at the dialog window's decor view.
    this(dwn, dwn.getWindow().getDecorView());
  }

  @UiThread
  public DialogWhatsNew_ViewBinding(DialogWhatsNew target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", ImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, io.fruitful.aussiecabs.R.id.title, "field 'mTitle'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException; the first call nulls all three view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    DialogWhatsNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mCloseButton = null;
    target.mTitle = null;
  }
}
