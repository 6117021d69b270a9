/*
 * A plain RelativeLayout button that runs ButterKnife binding on itself after its layout is
 * inflated; it declares no bound fields and no behaviour of its own.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class ButtonGoView extends RelativeLayout {

  public ButtonGoView(Context context) {
    super(context);
  }

  public ButtonGoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ButtonGoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }
}
