/*
 * Lets a passenger add a new card or edit and delete a saved payment method on one form. The
 * arguments from newInstance set the mode: with no saved method the form is blank and needs the
 * terms box ticked, and with one the fields show masked hints. Text callbacks group the card
 * number in fours, cut the CVV to four characters and check the expiry, and checkToEnableSave
 * gates the Save button. Save opens a confirm dialog whose authorise button either hands the raw
 * card fields to the main activity or runs a default-flag or payment-info request. A
 * PaymentMethodNonceCreatedEvent, received only between onStart and onStop, then starts the create
 * or update request, and each success goes back and posts RefreshPaymentCardListEvent.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DateKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.PaymentMethodNonceCreatedEvent;
import io.fruitful.aussiecabs.passenger.bus.RefreshPaymentCardListEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Callback;
import io.fruitful.aussiecabs.passenger.http.CheckPaymentInfoRequest;
import io.fruitful.aussiecabs.passenger.http.CreateBrainTreePaymentInfoRequest;
import io.fruitful.aussiecabs.passenger.http.DeletePaymentInfoRequest;
import io.fruitful.aussiecabs.passenger.http.UpdateBrainTreeDefaultPaymentRequest;
import io.fruitful.aussiecabs.passenger.http.UpdateBrainTreePaymentInfoRequest;
import io.fruitful.aussiecabs.passenger.model.CheckPaymentInfoResponseData;
import io.fruitful.aussiecabs.passenger.model.DeletePaymentInfoResponse;
import io.fruitful.aussiecabs.passenger.model.PaymentCardData;
import io.fruitful.aussiecabs.passenger.model.RegisterResponse;
import io.fruitful.aussiecabs.passenger.model.UpdateBrainTreeDefaultPaymentResponse;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.util.ExpiryValidator;
import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

/**
 * Form state lives in fields shared by the view callbacks and the RoboSpice listeners, so a
 * listener reads values such as isDefaultPaymentOption and data as they are when the response
 * arrives, not when the request was sent.
 */
public class AddPaymentMethodFragment extends PassengerFragment {

    /**
     * Matched in onActivityResult so that only results from the card.io scan started by
     * onClickScanButton fill the fields.
     */
    private final static int MY_SCAN_REQUEST_CODE = 1000;
    private final static int CARD_NUMBER_TOTAL_SYMBOLS = 19; // size of pattern 0000 0000 0000 0000
    private final static int CARD_NUMBER_TOTAL_DIGITS = 16; // max numbers of digits in pattern: 0000 x 4
    private final static int CARD_NUMBER_DIVIDER_MODULO = 5; // means divider position is every 5th symbol beginning with 1
    private final static int CARD_NUMBER_DIVIDER_POSITION = CARD_NUMBER_DIVIDER_MODULO - 1; // means divider position is every 4th symbol beginning with 0
    private final static char CARD_NUMBER_DIVIDER = ' ';
    private final static int CARD_DATE_TOTAL_SYMBOLS = 5; // size of pattern MM/YY
    private final static int CARD_DATE_TOTAL_DIGITS = 4; // max numbers of digits in pattern: MM + YY
    private final static int CARD_DATE_DIVIDER_MODULO = 3; // means divider position is every 3rd symbol beginning with 1
    private final static int CARD_DATE_DIVIDER_POSITION = CARD_DATE_DIVIDER_MODULO - 1; // means divider position is every 2nd symbol beginning with 0
    private final static char CARD_DATE_DIVIDER = '/';
    /**
     * Upper bound on CVV length; onCardCVVTextChanged deletes anything past the fourth character.
     */
    private final static int CARD_CVC_TOTAL_SYMBOLS = 4;
    @BindView(R.id.text_card_no)
    EditText mEtCardNo;
    @BindView(R.id.text_expire_date)
    EditText mEtExpireDate;
    @BindView(R.id.text_cvv)
    EditText mEtCVV;
    @BindView(R.id.btn_card_scan)
    View mBtnScan;
    @BindView(R.id.imv_visa)
    ImageView mImvVisa;
    @BindView(R.id.imv_express)
    ImageView mImvExpress;
    @BindView(R.id.imv_master_card)
    ImageView mImvMasterCard;
    @BindView(R.id.imv_paypal)
    View mPayPalImage;
    @BindView(R.id.imv_card)
    View mCardImage;
    @BindView(R.id.tv_term_and_condition)
    TextView mTvTermAndCondition;
    @BindView(R.id.card_information)
    View mCardInfor;
    @BindView(R.id.cb_default_payment_method)
    CheckBox mCbDefaultPaymentOption;
    @BindView(R.id.cb_term_and_condition)
    CheckBox mTermCheckBox;
    @BindView(R.id.iv_card_no_info)
    ImageButton mIbCardNoInfo;
    @BindView(R.id.iv_expire_date_info)
    ImageButton mIbExpireDateInfo;
    @BindView(R.id.iv_cvv_info)
    ImageButton mIbCvvInfo;
    @BindView(R.id.tv_cards)
    FontTextView mTvCards;
    @BindView(R.id.button_remove)
    FontTextView mButtonDelete;
    @BindView(R.id.button_save)
    TextView mBtnSave;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_add_payment)
    View mPaymentMethod;
    @BindView(R.id.ll_term_and_condition)
    LinearLayout mLnTermAndCondition;
    /**
     * Saved method being edited; null means add mode, and every branch between add and edit
     * behaviour tests this field or mEditMode.
     */
    private PaymentCardData data;
    /**
     * cardNo, expireDate and cvv are captured from the fields when the authorise button is
     * pressed, then passed on to getBrainTreeClientToken.
     */
    private String cardNo;
    private String expireDate;
    private String cvv;
    private boolean mIsDefaultPayment;
    private boolean mIsPayPal;
    /**
     * Created in onCreateView, and checkToEnableSave calls isValid on it, so that check depends on
     * onCreateView having run first.
     */
    private ExpiryValidator expiryValidator;
    /**
     * Raised while this class writes into a field itself, so the text-changed callbacks skip
     * reformatting instead of re-entering on their own setText calls.
     */
    private boolean isSetFormatText = false;
    /**
     * Mirrors the default checkbox; starts true for add mode, and calculateEditView overwrites it
     * with the saved flag before the checkbox is set from it.
     */
    private boolean isDefaultPaymentOption = true;
    private boolean mEditMode = false;
    /**
     * updateDefaultPaymentSuccess, updateDefaultPaymentError and updateDefaultPaymentCompleted are
     * written by the default-payment listener and updatePayment, and read by
     * handleUpdateCompleted.
     */
    private boolean updateDefaultPaymentSuccess;
    private String updateDefaultPaymentError;
    private String updatePaymentCodeError;
    private boolean updateDefaultPaymentCompleted;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Toolbar back arrow: leaves the screen and hides the soft keyboard.
     */
    private View.OnClickListener mOnNavigationClickListener = v -> {
        ((PassengerNavigationManager) getNavigationManager()).goBack(true);
        Utils.hideKeyBoard(getActivity(), getView());
    };
    /**
     * Attached in onCreateView to the link portion at the end of the terms sentence.
     */
    private ClickableSpan mOnClickTermAndCondition = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            getNavigationManager().gotoTermAndCondition(false);
        }
    };
    /**
     * Shared by updateDefaultPayment and updateCardDefault; it records the outcome in the flags
     * and leaves the next step to handleUpdateCompleted.
     */
    private RequestListener<UpdateBrainTreeDefaultPaymentResponse> mUpdateBrainTreeDefaultPaymentListener = new RequestListener<UpdateBrainTreeDefaultPaymentResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Completed is set on both failure and success, otherwise handleUpdateCompleted would
            // return early and never hide the progress dialog.
            updateDefaultPaymentCompleted = true;
            updateDefaultPaymentSuccess = false;
            updateDefaultPaymentError = spiceException.getMessage();
            handleUpdateCompleted();
        }

        @Override
        public void onRequestSuccess(
                UpdateBrainTreeDefaultPaymentResponse updateBrainTreeDefaultPaymentResponse) {
            updateDefaultPaymentCompleted = true;
            if (updateBrainTreeDefaultPaymentResponse.hasError()) {
                updateDefaultPaymentSuccess = false;
                // Server-side error messages are merged into one string for the notice shown on
                // failure.
                updateDefaultPaymentError = DialogUtils.getErrorMessage(
                        updateBrainTreeDefaultPaymentResponse.error.messages);
            } else {
                updateDefaultPaymentSuccess = true;
            }
            handleUpdateCompleted();
        }
    };
    /**
     * Handles the server check made when Save is pressed in add mode with any card field empty.
     */
    private RequestListener<CheckPaymentInfoResponseData> mCheckPaymentInfoListener = new RequestListener<CheckPaymentInfoResponseData>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            DialogUtils.hideProgress();
            DialogUtils.showNotice(getMainActivity(), spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(CheckPaymentInfoResponseData response) {
            DialogUtils.hideProgress();
            if (response.hasError()) {
                response.handleErrorOccur(getMainActivity());
            } else {
                // A true result creates the payment info with an empty nonce and null card type,
                // so no nonce is set on that request; a false result asks the user for card
                // details.
                if (response.getResponseData()) {
                    createBrainTreePaymentInfo("", null, isDefaultPaymentOption);
                } else {
                    DialogUtils.showNotice(getMainActivity(),
                                           "Please add new credit card info");
                }
            }
        }
    };
    /**
     * Used by both the create and the update requests, which is why the toast text depends on
     * mEditMode.
     */
    private RequestListener<RegisterResponse> mCreateBrainTreePaymentInfoListener = new RequestListener<RegisterResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The response can arrive after the fragment has left its activity, where getActivity
            // would no longer give the host, so both callbacks stop here first.
            if (!isAdded()) {
                return;
            }
            DialogUtils.hideProgress();
            DialogUtils.showNotice(getActivity(), spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(RegisterResponse registerResponse) {
            if (!isAdded()) {
                return;
            }
            DialogUtils.hideProgress();
            if (registerResponse.hasError()) {
                registerResponse.handleErrorOccur(getActivity());
            } else {
                // Copies the payment flag and code from the response into the cached user, turning
                // a null code into an empty string, then stores it in the activity and persists
                // it.
                User user = getUser();
                user.isPayment = registerResponse.registerData.getPayment();
                user.paymentCode = registerResponse.registerData.paymentCode == null ? ""
                        : registerResponse.registerData.paymentCode;
                getMainActivity().setUser(user);
                AppUtils.saveUser(getActivity(), user);
                getNavigationManager().goBack(true);
                EventBus.getDefault().post(new RefreshPaymentCardListEvent());
                Toast.makeText(getContext(),
                               mEditMode ? "Save payment method success"
                                       : "Add payment method success",
                               Toast.LENGTH_SHORT)
                     .show();
            }
        }
    };
    /**
     * Unlike the create listener, this one hides progress before the isAdded check, so the
     * progress dialog is dismissed even when the fragment is no longer attached.
     */
    private RequestListener<DeletePaymentInfoResponse> mDeletePaymentInfoListener = new RequestListener<DeletePaymentInfoResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            DialogUtils.hideProgress();
            if (!isAdded()) return;
            DialogUtils.showNotice(getMainActivity(), spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(DeletePaymentInfoResponse deletePaymentInfoResponse) {
            DialogUtils.hideProgress();
            if (!isAdded()) return;
            if (deletePaymentInfoResponse.hasError()) {
                DialogUtils.showNotice(getMainActivity(), deletePaymentInfoResponse.error);
            } else {
                getNavigationManager().goBack(true);
                EventBus.getDefault().post(new RefreshPaymentCardListEvent());
                Toast.makeText(getContext(),
                               "Remove payment method success",
                               Toast.LENGTH_SHORT)
                     .show();
            }
        }
    };

    /**
     * The keys "data", "isDefaultPayment" and "isAddPayPal" must match the ones read back in
     * onCreate.
     */
    public static AddPaymentMethodFragment newInstance(PaymentCardData data,
                                                       boolean isDefaultPayment,
                                                       boolean isAddPayPal) {
        AddPaymentMethodFragment fragment = new AddPaymentMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putBoolean("isDefaultPayment", isDefaultPayment);
        bundle.putBoolean("isAddPayPal", isAddPayPal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only while started means a nonce event posted while the fragment is stopped
        // is not delivered to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Without arguments data stays null, so the fragment opens in add mode.
        if (getArguments() != null) {
            data = getArguments().getParcelable("data");
            mIsDefaultPayment = getArguments().getBoolean("isDefaultPayment");
            mIsPayPal = getArguments().getBoolean("isAddPayPal");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_payment_method, container, false);
        ButterKnife.bind(this, view);
        int titleId;
        // A saved method switches to edit mode; otherwise the form is set up blank for a new card.
        if (data != null) {
            titleId = R.string.edit_payment_method;
            calculateEditView(data);
        } else {
            mEditMode = false;
            mLnTermAndCondition.setVisibility(View.VISIBLE);
            mTvTermAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
            String link = getString(R.string.term_and_condition_link);
            String text = getString(R.string.term_and_condition, link);
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(text);
            // The span covers the last link.length() characters, so the formatted terms string
            // must end with the link text; for a 40-character sentence ending in a 12-character
            // link it spans 28 to 40.
            mSpannableStringBuilder.setSpan(mOnClickTermAndCondition,
                                            text.length() - link.length(),
                                            text.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),
                                            text.length() - link.length(),
                                            text.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTermAndCondition.setText(mSpannableStringBuilder);
            titleId = R.string.add_payment_method;
            mEtCardNo.setEnabled(true);
            mEtExpireDate.setEnabled(true);
            mEtCVV.setEnabled(true);
            mBtnScan.setEnabled(true);
            mButtonDelete.setVisibility(View.GONE);
            mBtnSave.setText(getText(R.string.save_card));
            // Save starts disabled; checkToEnableSave enables it once the fields and terms box
            // allow.
            mBtnSave.setEnabled(false);

        }
        mToolbar.setTitle(getString(titleId));
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        // Set after calculateEditView so edit mode shows the saved default flag; if the state
        // changes, onCheckedChangedDefaultPayment writes the same value back.
        mCbDefaultPaymentOption.setChecked(isDefaultPaymentOption);
        // The validator is subclassed so every expiry edit also re-evaluates the Save button.
        expiryValidator = new ExpiryValidator() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                checkToEnableSave();
            }
        };
        mEtExpireDate.addTextChangedListener(expiryValidator);
        // setFilters replaces any filters set earlier on this field; DateKeyListener limits input
        // to date characters and the validator also acts as a filter.
        mEtExpireDate.setFilters(new InputFilter[]{new DateKeyListener(), expiryValidator});
        return view;
    }

    /**
     * Edit mode only shows masked hints and leaves the fields empty, so anything the user types is
     * a replacement. A PayPal method hides the card section, and the brand icon is VISA or
     * MasterCard by case-insensitive match, with every other type, PayPal included, showing the
     * third icon.
     */
    private void calculateEditView(PaymentCardData data) {
        mEditMode = true;
        isSetFormatText = true;
        // A last-four of 1234 gives the hint "**** **** **** 1234".
        mEtCardNo.setHint(String.format("**** **** **** %s", data.getLast4Digit()));
        isSetFormatText = false;
        mEtExpireDate.setHint("**/**");
        mEtCVV.setHint("***");
        mTvCards.setText(data.getCardType());
        mTvCards.setAllCaps(true);
        mEtCardNo.setHintTextColor(ContextCompat.getColor(getContext(), io.fruitful.aussiecabs.R.color.white));
        mEtExpireDate.setHintTextColor(ContextCompat.getColor(getContext(), io.fruitful.aussiecabs.R.color.white));
        mEtCVV.setHintTextColor(ContextCompat.getColor(getContext(), io.fruitful.aussiecabs.R.color.white));
        this.isDefaultPaymentOption = data.isDefault();
        mButtonDelete.setVisibility(View.VISIBLE);
        mIbCardNoInfo.setImageResource(R.drawable.ic_mode_edit);
        mIbCvvInfo.setImageResource(R.drawable.ic_mode_edit);
        mIbExpireDateInfo.setImageResource(R.drawable.ic_mode_edit);
        mBtnScan.setVisibility(View.GONE);
        if (data.isPayPal()) {
            mCardInfor.setVisibility(View.GONE);
            mCardImage.setVisibility(View.GONE);
            mPayPalImage.setVisibility(View.VISIBLE);
            mButtonDelete.setText("Delete");
        }
        if (data.getCardType()
                .equalsIgnoreCase("VISA")) {
            mImvVisa.setVisibility(View.VISIBLE);
            mImvMasterCard.setVisibility(View.GONE);
            mImvExpress.setVisibility(View.GONE);
        } else if (data.getCardType()
                .equalsIgnoreCase("MasterCard")) {
            mImvMasterCard.setVisibility(View.VISIBLE);
            mImvVisa.setVisibility(View.GONE);
            mImvExpress.setVisibility(View.GONE);

        } else {
            mImvExpress.setVisibility(View.VISIBLE);
            mImvMasterCard.setVisibility(View.GONE);
            mImvVisa.setVisibility(View.GONE);

        }
    }

    /**
     * If the default flag differs from the saved one, the flags are reset and the request is sent,
     * and its listener finishes through handleUpdateCompleted. Otherwise both flags are set to
     * true here without a request.
     */
    public void updatePayment() {
        DialogUtils.showProgress(getMainActivity());
        if (data.isDefault() != isDefaultPaymentOption) {
            updateDefaultPaymentCompleted = false;
            updateDefaultPaymentSuccess = false;
            updateDefaultPayment();
        } else {
            updateDefaultPaymentCompleted = true;
            updateDefaultPaymentSuccess = true;
        }
    }

    /**
     * Returns until the default update has completed. On success it refreshes the passenger
     * profile and then finishes; on failure it hides progress and shows the stored error.
     */
    private void handleUpdateCompleted() {
        if (!updateDefaultPaymentCompleted) {
            return;
        }
        if (updateDefaultPaymentSuccess) {
            // Both callbacks finish the same way, so a failed profile refresh still closes the
            // screen.
            getMainActivity().getPassengerProfile(getUser(), new Callback() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    updatePaymentSuccess();
                }

                @Override
                public void onRequestSuccess(Object result) {
                    updatePaymentSuccess();
                }
            });
        } else {
            DialogUtils.hideProgress();
            if (!updateDefaultPaymentSuccess) {
                DialogUtils.showNotice(getContext(),
                                       updateDefaultPaymentError);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event for the current fragment on every resume, not only on first
        // display.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(),
                                   mFirebaseAnalytics);
    }

    /**
     * Posting the refresh event lets the payment list reload after this screen is gone.
     */
    private void updatePaymentSuccess() {
        DialogUtils.hideProgress();
        getNavigationManager().goBack(true);
        EventBus.getDefault().post(new RefreshPaymentCardListEvent());
    }

    /**
     * Shows no progress itself; updatePayment shows it before calling here.
     */
    private void updateDefaultPayment() {
        UpdateBrainTreeDefaultPaymentRequest request = new UpdateBrainTreeDefaultPaymentRequest();
        request.setPaymentId(data.getPaymentId());
        request.setIsDefault(isDefaultPaymentOption);
        request.setAccessToken(getUser().accessToken);
        getSpiceManager().execute(request, mUpdateBrainTreeDefaultPaymentListener);
    }

    /**
     * The passenger id is sent as a string; the result goes to mCheckPaymentInfoListener.
     */
    public void checkPaymentInfo() {
        CheckPaymentInfoRequest request = new CheckPaymentInfoRequest();
        request.setPassengerId(String.valueOf(getUser().id));
        request.setAccessToken(getUser().accessToken);
        DialogUtils.showProgress(getMainActivity());
        getSpiceManager().execute(request, mCheckPaymentInfoListener);
    }

    /**
     * The card value is the last four characters of the card field plus expiry month and year
     * without the slash: "4111 1111 1111 1234" and "07/26" give "12340726". The card field must
     * hold at least four characters and the expiry must contain "/", or substring or the split
     * index throws.
     */
    private void createBrainTreePaymentInfo(final String nonce,
                                            final String cardType,
                                            boolean isDefault) {
        StringBuilder value = new StringBuilder();
        String cardNo = mEtCardNo.getText()
                .toString()
                .trim();
        value.append(cardNo.substring(cardNo.length() - 4));
        String expireDate = mEtExpireDate.getText()
                .toString()
                .trim();
        value.append(expireDate.split("/")[0])
                .append(expireDate.split("/")[1]);
        CreateBrainTreePaymentInfoRequest request = new CreateBrainTreePaymentInfoRequest(
                getUnitCode());
        request.setAccessToken(getUser().accessToken);
        if (!TextUtils.isEmpty(nonce)) {
            request.setNonce(nonce);
        }
        request.setPassengerId(getUser().id);
        // A user with no payment yet (isPayment null or false) always gets this card as default;
        // otherwise the checkbox value is sent.
        request.setIsDefault(
                (getUser().isPayment == null || !getUser().isPayment) || isDefault);
        request.setCardValue(value.toString());
        request.setCardType(cardType);
        DialogUtils.showProgress(getContext());
        getSpiceManager().execute(request, mCreateBrainTreePaymentInfoListener);
    }

    /**
     * Same card value and default rule as createBrainTreePaymentInfo, plus the saved payment id;
     * the response is handled by the create listener.
     */
    private void updateBrainTreePaymentInfo(final String nonce,
                                            final String cardType,
                                            boolean isDefault) {
        StringBuilder value = new StringBuilder();
        String cardNo = mEtCardNo.getText()
                .toString()
                .trim();
        value.append(cardNo.substring(cardNo.length() - 4));
        String expireDate = mEtExpireDate.getText()
                .toString()
                .trim();
        value.append(expireDate.split("/")[0])
                .append(expireDate.split("/")[1]);
        UpdateBrainTreePaymentInfoRequest request = new UpdateBrainTreePaymentInfoRequest(
                getUnitCode());
        request.setPaymentId(data.getPaymentId());
        request.setAccessToken(getUser().accessToken);
        if (!TextUtils.isEmpty(nonce)) {
            request.setNonce(nonce);
        }
        request.setPassengerId(getUser().id);
        request.setIsDefault(
                (getUser().isPayment == null || !getUser().isPayment) || isDefault);
        request.setCardValue(value.toString());
        request.setCardType(cardType);
        DialogUtils.showProgress(getContext());
        getSpiceManager().execute(request, mCreateBrainTreePaymentInfoListener);
    }

    /**
     * checkToEnableSave runs before the guard so Save is refreshed even for programmatic text.
     * Text that breaks the "0000 0000 0000 0000" pattern is rebuilt from its digits: typing
     * "12345" fails at index 4, which must be a space, and becomes "1234 5"; pasting "1234-5678"
     * becomes "1234 5678". The cursor is then moved to the end.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.text_card_no)
    void onCardNumberTextChanged(Editable s) {
        checkToEnableSave();
        if (isSetFormatText) return;
        String originalString = s.toString();
        if (!isInputCorrect(originalString,
                            CARD_NUMBER_TOTAL_SYMBOLS,
                            CARD_NUMBER_DIVIDER_MODULO,
                            CARD_NUMBER_DIVIDER)) {
            isSetFormatText = true;
            String cardNumberWithSpaces = concatString(getDigitArray(s.toString(),
                                                                     CARD_NUMBER_TOTAL_DIGITS),
                                                       CARD_NUMBER_DIVIDER_POSITION,
                                                       CARD_NUMBER_DIVIDER);
            mEtCardNo.setText(cardNumberWithSpaces);
            mEtCardNo.setSelection(cardNumberWithSpaces.length());
            isSetFormatText = false;
        }
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.text_cvv)
    void onCardCVVTextChanged(Editable s) {
        checkToEnableSave();
        if (isSetFormatText) return;
        // Five characters such as "12345" are cut to "1234" in the Editable and written back under
        // the guard.
        if (s.length() > CARD_CVC_TOTAL_SYMBOLS) {
            isSetFormatText = true;
            String cvcStirng = s.delete(CARD_CVC_TOTAL_SYMBOLS, s.length())
                    .toString();
            mEtCVV.setText(cvcStirng);
            mEtCVV.setSelection(cvcStirng.length());
            isSetFormatText = false;
        }
    }

    @OnClick(R.id.btn_card_scan)
    void onClickScanButton() {
        Intent scanIntent = new Intent(getMainActivity(), CardIOActivity.class);
        // card.io is asked to require the expiry but not the CVV.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                // The guard stays raised for all three writes, so the card-number callback does
                // not reformat; the number is formatted here directly.
                isSetFormatText = true;
                String cardNumberWithSpaces = concatString(getDigitArray(scanResult.cardNumber,
                                                                         CARD_NUMBER_TOTAL_DIGITS),
                                                           CARD_NUMBER_DIVIDER_POSITION,
                                                           CARD_NUMBER_DIVIDER);
                mEtCardNo.setText(cardNumberWithSpaces);
                if (scanResult.isExpiryValid()) {
                    String expiryYear = String.valueOf(scanResult.expiryYear);
                    // A four-digit year keeps its last two digits; the month is not zero-padded,
                    // so July 2026 gives "7/26".
                    if (expiryYear.length() >= 4) {
                        expiryYear = String.valueOf(scanResult.expiryYear)
                                .substring(2, 4);
                    }
                    String expireDate = scanResult.expiryMonth + "/" + expiryYear;
                    mEtExpireDate.setText(expireDate);
                }
                if (scanResult.cvv != null) {
                    String cvv = scanResult.cvv;
                    mEtCVV.setText(cvv);
                }
                isSetFormatText = false;
                // Run after the guard is lowered so the Save state reflects all three filled
                // fields.
                checkToEnableSave();
            }
        }
    }

    @OnCheckedChanged(R.id.cb_default_payment_method)
    void onCheckedChangedDefaultPayment(boolean isChecked) {
        // Read later at save time and by every create, update and default request.
        isDefaultPaymentOption = isChecked;
    }

    @OnCheckedChanged(R.id.cb_term_and_condition)
    void onCheckedChangeTermAndCondition(boolean isChecked) {
        // The terms box matters only in add mode; checkToEnableSave ignores it when editing.
        checkToEnableSave();
    }

    /**
     * Save needs all three fields non-empty and a valid expiry, plus either edit mode or the terms
     * box ticked.
     */
    private void checkToEnableSave() {
        boolean canSaveCard = mEtCVV.getText()
                .length() > 0
                && mEtCardNo.getText()
                .length() > 0
                && mEtExpireDate.getText()
                .length() > 0
                && expiryValidator.isValid()
                && (mEditMode || mTermCheckBox.isChecked());
        mBtnSave.setEnabled(canSaveCard);
    }

    /**
     * Here dividerPosition is the modulo: with 5, indexes 4, 9 and 14 must be the divider and
     * every other index a digit, and the length must not exceed size. "1234 5678" passes, "12345"
     * fails, and an empty string passes.
     */
    private boolean isInputCorrect(String s,
                                   int size,
                                   int dividerPosition,
                                   char divider) {
        boolean isCorrect = s.length() <= size;
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && (i + 1) % dividerPosition == 0) {
                isCorrect &= divider == s.charAt(i);
            } else {
                isCorrect &= Character.isDigit(s.charAt(i));
            }
        }
        return isCorrect;
    }

    /**
     * Here dividerPosition counts digits: with 4, a divider follows every fourth filled slot
     * except the last slot, so sixteen digits give nineteen symbols with no trailing space. Empty
     * '\0' slots are skipped, and they only occur at the end of the array.
     */
    private String concatString(char[] digits,
                                int dividerPosition,
                                char divider) {
        final StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
                formatted.append(digits[i]);
                if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                    formatted.append(divider);
                }
            }
        }
        return formatted.toString();
    }

    /**
     * Copies digits in order and drops other characters, stopping at size digits; unused slots
     * stay '\0'. "12a3" with size 16 gives '1', '2', '3' followed by thirteen empty slots.
     */
    private char[] getDigitArray(final String s,
                                 final int size) {
        char[] d = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                d[index] = c;
                index++;
            }
        }
        return d;
    }

    /**
     * Called by EventBus; PayPal nonces are ignored here, and a card nonce becomes an update in
     * edit mode or a new payment info otherwise, using the current default choice.
     */
    public void onEvent(PaymentMethodNonceCreatedEvent event) {
        if (event.isPayPalPayment()) {
            return;
        }
        if (mEditMode) {
            updateBrainTreePaymentInfo(event.getNonce(), event.getCardType(), isDefaultPaymentOption);
        } else {
            createBrainTreePaymentInfo(event.getNonce(), event.getCardType(), isDefaultPaymentOption);
        }
    }

    @OnClick(R.id.button_remove)
    void onClickButtonRemove() {
        // The message differs for PayPal and cards; only "Yes" deletes the saved method by its
        // payment id. The button is hidden in add mode, where data is null.
        DialogUtils.showConfirm(getContext(),
                                "Alert",
                                getContext().getString(data.isPayPal()
                                                               ? R.string.warning_delete_payment_method
                                                               : R.string.warning_delete_card),
                                "Yes",
                                "No",
                                (dialog,
                                 which) -> deletePaymentInfo(data.getPaymentId()),
                                null);
    }

    /**
     * In edit mode, three filled fields request a client token, three empty fields only update the
     * default flag or close the screen, and a partly filled form does nothing after the dialog
     * closes. In add mode, filled fields request a token and anything else runs checkPaymentInfo.
     */
    @OnClick(R.id.button_save)
    void onClickButtonSave() {
        View rulesLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_confirm_3d_secure, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setView(rulesLayout);

        View btnAuthorise = rulesLayout.findViewById(R.id.button_confirm_authorise);
        View btnCancel = rulesLayout.findViewById(R.id.button_cancel_authorise);
        btnAuthorise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (data != null) {
                    cardNo = mEtCardNo.getText()
                            .toString()
                            .trim();
                    expireDate = mEtExpireDate.getText()
                            .toString()
                            .trim();
                    cvv = mEtCVV.getText()
                            .toString()
                            .trim();

                    if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(expireDate)
                            && !TextUtils.isEmpty(cvv)) {
                        // The raw fields go to the main activity; onEvent is the path here that
                        // turns a PaymentMethodNonceCreatedEvent into the update request.
                        getMainActivity().getBrainTreeClientToken(cardNo, expireDate, cvv);
                    } else if (TextUtils.isEmpty(cardNo) && TextUtils.isEmpty(expireDate)
                            && TextUtils.isEmpty(cvv)) {
                        // Compared with the saved flag so an unchanged flag closes the screen
                        // without a request.
                        if (data.isDefault() != isDefaultPaymentOption) {
                            updateCardDefault(isDefaultPaymentOption);
                        } else {
                            updatePaymentSuccess();
                        }
                    }
                } else {
                    Utils.hideKeyBoard(getActivity(), getView());
                    cardNo = mEtCardNo.getText()
                            .toString()
                            .trim();
                    expireDate = mEtExpireDate.getText()
                            .toString()
                            .trim();
                    cvv = mEtCVV.getText()
                            .toString()
                            .trim();

                    if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(expireDate)
                            && !TextUtils.isEmpty(cvv)) {
                        getMainActivity().getBrainTreeClientToken(cardNo, expireDate, cvv);
                    } else {
                        checkPaymentInfo();
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Unlike updateDefaultPayment, this shows the progress dialog itself before sending to the
     * shared default-payment listener.
     */
    private void updateCardDefault(boolean isDefault) {
        UpdateBrainTreeDefaultPaymentRequest request = new UpdateBrainTreeDefaultPaymentRequest();
        request.setPaymentId(data.getPaymentId());
        request.setAccessToken(getUser().accessToken);
        request.setIsDefault(isDefault);
        DialogUtils.showProgress(getMainActivity());
        getSpiceManager().execute(request, mUpdateBrainTreeDefaultPaymentListener);
    }

    /**
     * The response goes to mDeletePaymentInfoListener, which closes the screen and refreshes the
     * list on success.
     */
    private void deletePaymentInfo(int paymentId) {
        DeletePaymentInfoRequest request = new DeletePaymentInfoRequest(getUnitCode());
        request.setPaymentId(paymentId);
        request.setAccessToken(getUser().accessToken);
        DialogUtils.showProgress(getMainActivity());
        getSpiceManager().execute(request, mDeletePaymentInfoListener);
    }

    @OnClick(R.id.iv_card_no_info)
    public void pinCardNoClick() {
        // In edit mode these buttons show edit icons and do nothing; help text appears only in add
        // mode.
        if (data != null) {
            return;
        }
        showDialog(getString(R.string.card_no_help_content),
                   getString(R.string.ok_capital));
    }

    @OnClick(R.id.iv_expire_date_info)
    public void pinExpireDateClick() {
        if (data != null) {
            return;
        }
        showDialog(getString(R.string.expire_date_help_content),
                   getString(R.string.ok_capital));
    }

    @OnClick(R.id.iv_cvv_info)
    public void pinCVVClick() {
        if (data != null) {
            return;
        }
        showDialog(getString(R.string.cvv_help_content),
                   getString(R.string.ok_capital));
    }

    /**
     * A dialog with the given content and a single positive button, and no action other than
     * closing it.
     */
    private void showDialog(final String contentPopUp,
                            final String positivesText) {
        new MaterialDialog.Builder(getActivity()).content(contentPopUp)
                                                 .positiveText(positivesText)
                                                 .build()
                                                 .show();
    }
}
