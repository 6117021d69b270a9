/*
 * Binds the toolbar, the card list and the registered label of the payment options layout into
 * PaymentOptionsFragment fields. It also connects the add-card and add-PayPal views to the
 * fragment's click handlers. Every lookup is required and throws if the id is missing or the view
 * has the wrong type. unbind clears the fields and listeners, and a second call throws.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.view.FontTextView;

public class PaymentOptionsFragment_ViewBinding implements Unbinder {
  private PaymentOptionsFragment target;

  /**
   * Kept only so unbind can remove the click listener; this view has no field on the fragment.
   */
  private View addCardView;

  private View addPaypalView;

  @UiThread
  public PaymentOptionsFragment_ViewBinding(final PaymentOptionsFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar id comes from the imported io.fruitful.aussiecabs R class, while the other ids
    // use the fully named net.jmango.geelongtaxi R.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListCards = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.list_cards, "field 'mListCards'", ListView.class);
    target.mTextRegistered = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.tv_registered, "field 'mTextRegistered'", FontTextView.class);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.add_card_view, "method 'onClickAddPaymentMethodButton'");
    addCardView = view;
    // Debouncing turns a rapid double tap into a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddPaymentMethodButton();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.add_paypal, "method 'onClickAddPayPalMethodButton'");
    addPaypalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddPayPalMethodButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionsFragment target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mListCards = null;
    target.mTextRegistered = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // captured target.
    addCardView.setOnClickListener(null);
    addCardView = null;
    addPaypalView.setOnClickListener(null);
    addPaypalView = null;
  }
}
