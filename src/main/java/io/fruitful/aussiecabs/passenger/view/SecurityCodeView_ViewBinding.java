/*
 * Binds the security-code EditText from a source view into a SecurityCodeView field and clears
 * that field on unbind. The two-argument constructor does the lookup, and unbind may run only once
 * per binding.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class SecurityCodeView_ViewBinding implements Unbinder {
  private SecurityCodeView target;

  @UiThread
  public SecurityCodeView_ViewBinding(SecurityCodeView target) {
    this(target, target);
  }

  @UiThread
  public SecurityCodeView_ViewBinding(SecurityCodeView target, View source) {
    this.target = target;

    target.mEtSecurityCode = Utils.findRequiredViewAsType(source, R.id.et_security_code, "field 'mEtSecurityCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityCodeView target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSecurityCode = null;
  }
}
