/*
 * Binds the add-payment-method screen's views to fields of an AddPaymentMethodFragment and
 * forwards their clicks, text edits and checkbox changes to the fragment's handler methods. The
 * constructor looks up each view by id in the given source view, stores it on the target, and
 * keeps its own reference to every view that gets a listener. The "required" lookups throw when an
 * id is missing or the view has the wrong type. The constructor must run before unbind, and unbind
 * works only once: it clears the target's fields, detaches every listener through the kept
 * references, and throws on a second call.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.view.FontTextView;

public class AddPaymentMethodFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value is how unbind detects that the bindings were
   * already cleared.
   */
  private AddPaymentMethodFragment target;

  /**
   * These view references are kept apart from the target's fields so unbind can still detach
   * listeners after the fragment's fields are nulled. The two text watchers are stored because
   * removeTextChangedListener needs the same instance that was added.
   */
  private View scanButtonView;
  private View cardNoView;
  private TextWatcher cardNoTextWatcher;
  private View cvvView;
  private TextWatcher cvvTextWatcher;
  private View defaultPaymentView;
  private View saveButtonView;
  private View cardNoInfoView;
  private View expireDateInfoView;
  private View cvvInfoView;
  private View termCheckBoxView;
  private View removeButtonView;

  @UiThread
  public AddPaymentMethodFragment_ViewBinding(final AddPaymentMethodFragment target,
      View source) {
    this.target = target;

    View view;
    // The toolbar is only assigned to a field and gets no listener, so this class keeps no
    // reference to it.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.btn_card_scan, "field 'mBtnScan' and method 'onClickScanButton'");
    target.mBtnScan = view;
    scanButtonView = view;
    // Debouncing means a burst of rapid taps reaches onClickScanButton as one click, not several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScanButton();
      }
    });
    // The quoted description names the field and handler, and appears in the exception message if
    // the lookup or the cast fails.
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.text_card_no, "field 'mEtCardNo' and method 'onCardNumberTextChanged'");
    target.mEtCardNo = Utils.castView(view, net.jmango.geelongtaxi.R.id.text_card_no, "field 'mEtCardNo'", EditText.class);
    cardNoView = view;
    // Only afterTextChanged forwards anything. It passes the whole Editable after each edit, so
    // typing one digit calls onCardNumberTextChanged once with the full current card number.
    cardNoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onCardNumberTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(cardNoTextWatcher);
    // The expiry field is bound without a listener, so unlike card number and CVV its edits reach
    // the fragment only when the fragment reads the field itself.
    target.mEtExpireDate = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_expire_date, "field 'mEtExpireDate'", EditText.class);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.text_cvv, "field 'mEtCVV' and method 'onCardCVVTextChanged'");
    target.mEtCVV = Utils.castView(view, net.jmango.geelongtaxi.R.id.text_cvv, "field 'mEtCVV'", EditText.class);
    cvvView = view;
    // Mirrors the card-number watcher: each CVV edit sends the complete current text to
    // onCardCVVTextChanged.
    cvvTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onCardCVVTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(cvvTextWatcher);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.cb_default_payment_method, "field 'mCbDefaultPaymentOption' and method 'onCheckedChangedDefaultPayment'");
    target.mCbDefaultPaymentOption = Utils.castView(view, net.jmango.geelongtaxi.R.id.cb_default_payment_method, "field 'mCbDefaultPaymentOption'", CheckBox.class);
    defaultPaymentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChangedDefaultPayment(isChecked);
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_save, "field 'mBtnSave' and method 'onClickButtonSave'");
    target.mBtnSave = Utils.castView(view, net.jmango.geelongtaxi.R.id.button_save, "field 'mBtnSave'", TextView.class);
    saveButtonView = view;
    // Save taps are debounced the same way, so one burst of taps produces a single
    // onClickButtonSave call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonSave();
      }
    });
    // The terms text and its layout are bound as fields only; toggling the terms is handled by the
    // checkbox bound further down.
    target.mTvTermAndCondition = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.tv_term_and_condition, "field 'mTvTermAndCondition'", TextView.class);
    target.mLnTermAndCondition = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.ll_term_and_condition, "field 'mLnTermAndCondition'", LinearLayout.class);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.iv_card_no_info, "field 'mIbCardNoInfo' and method 'pinCardNoClick'");
    target.mIbCardNoInfo = Utils.castView(view, net.jmango.geelongtaxi.R.id.iv_card_no_info, "field 'mIbCardNoInfo'", ImageButton.class);
    cardNoInfoView = view;
    // Each of the three info buttons forwards to its own handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pinCardNoClick();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.iv_expire_date_info, "field 'mIbExpireDateInfo' and method 'pinExpireDateClick'");
    target.mIbExpireDateInfo = Utils.castView(view, net.jmango.geelongtaxi.R.id.iv_expire_date_info, "field 'mIbExpireDateInfo'", ImageButton.class);
    expireDateInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pinExpireDateClick();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.iv_cvv_info, "field 'mIbCvvInfo' and method 'pinCVVClick'");
    target.mIbCvvInfo = Utils.castView(view, net.jmango.geelongtaxi.R.id.iv_cvv_info, "field 'mIbCvvInfo'", ImageButton.class);
    cvvInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pinCVVClick();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.cb_term_and_condition, "field 'mTermCheckBox' and method 'onCheckedChangeTermAndCondition'");
    target.mTermCheckBox = Utils.castView(view, net.jmango.geelongtaxi.R.id.cb_term_and_condition, "field 'mTermCheckBox'", CheckBox.class);
    termCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChangeTermAndCondition(isChecked);
      }
    });
    // These four are bound as plain View because no target type is given, so no cast is checked.
    target.mPaymentMethod = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_add_payment, "field 'mPaymentMethod'");
    target.mCardInfor = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.card_information, "field 'mCardInfor'");
    target.mCardImage = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.imv_card, "field 'mCardImage'");
    target.mPayPalImage = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.imv_paypal, "field 'mPayPalImage'");
    target.mImvVisa = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.imv_visa, "field 'mImvVisa'", ImageView.class);
    target.mImvMasterCard = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.imv_master_card, "field 'mImvMasterCard'", ImageView.class);
    target.mImvExpress = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.imv_express, "field 'mImvExpress'", ImageView.class);
    target.mTvCards = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.tv_cards, "field 'mTvCards'", FontTextView.class);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_remove, "field 'mButtonDelete' and method 'onClickButtonRemove'");
    target.mButtonDelete = Utils.castView(view, net.jmango.geelongtaxi.R.id.button_remove, "field 'mButtonDelete'", FontTextView.class);
    removeButtonView = view;
    // The remove button is debounced like the others and forwards to onClickButtonRemove.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonRemove();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPaymentMethodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before any other work, so a later call fails at the null
    // check above.
    this.target = null;

    // Nulling the fields lets the fragment's views be released. The fragment must not use any of
    // these fields after unbind.
    target.mToolbar = null;
    target.mBtnScan = null;
    target.mEtCardNo = null;
    target.mEtExpireDate = null;
    target.mEtCVV = null;
    target.mCbDefaultPaymentOption = null;
    target.mBtnSave = null;
    target.mTvTermAndCondition = null;
    target.mLnTermAndCondition = null;
    target.mIbCardNoInfo = null;
    target.mIbExpireDateInfo = null;
    target.mIbCvvInfo = null;
    target.mTermCheckBox = null;
    target.mPaymentMethod = null;
    target.mCardInfor = null;
    target.mCardImage = null;
    target.mPayPalImage = null;
    target.mImvVisa = null;
    target.mImvMasterCard = null;
    target.mImvExpress = null;
    target.mTvCards = null;
    target.mButtonDelete = null;

    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    ((TextView) cardNoView).removeTextChangedListener(cardNoTextWatcher);
    cardNoTextWatcher = null;
    cardNoView = null;
    ((TextView) cvvView).removeTextChangedListener(cvvTextWatcher);
    cvvTextWatcher = null;
    cvvView = null;
    ((CompoundButton) defaultPaymentView).setOnCheckedChangeListener(null);
    defaultPaymentView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cardNoInfoView.setOnClickListener(null);
    cardNoInfoView = null;
    expireDateInfoView.setOnClickListener(null);
    expireDateInfoView = null;
    cvvInfoView.setOnClickListener(null);
    cvvInfoView = null;
    ((CompoundButton) termCheckBoxView).setOnCheckedChangeListener(null);
    termCheckBoxView = null;
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
  }
}
