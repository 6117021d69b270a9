/*
 * Lets a user confirm a new mobile number with an activation code. When the dialog is attached to
 * its window, it asks the server to send a code for the bound user's old and new numbers. Tapping
 * verify sends the typed code in an update request. On success, the new number becomes the user's
 * number, the user is stored on MainActivity and saved with AppUtils, the listener is told and the
 * dialog closes. A clickable "tap" link in the message asks the user to confirm a resend, then
 * requests the code again. bindData must be called before show(). Requests run through the
 * SpiceManager of the owner activity, which must be a BaseActivity.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import io.fruitful.aussiecabs.app.activity.BaseActivity;
import io.fruitful.aussiecabs.common.utility.CrashUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.UpdatePhoneNumberRequest;
import io.fruitful.aussiecabs.passenger.http.VerifyPhoneNumberRequest;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.fragment.ActivationCodeFragment;
import io.fruitful.aussiecabs.passenger.view.ResendActivationCodeView;
import io.fruitful.aussiecabs.view.FontEditText;
import io.fruitful.aussiecabs.view.FontTextView;
import io.fruitful.aussiecabs.view.TextDotView;

import net.jmango.geelongtaxi.R;

public class ActivationDialog extends Dialog {

    @BindView(R.id.button_verify_account)
    TextDotView mBtnVerify;
    @BindView(R.id.button_cancel)
    FontTextView mBtnCancel;
    @BindView(R.id.text_activation_code)
    FontEditText mTvActivationCode;
    @BindView(R.id.tv_resend_message)
    TextView mTvMessage;

    /**
     * Shared by both requests and changed in verifyActivationCodeSuccess. It must be set through
     * bindData before the dialog is attached.
     */
    private User mUser;

    /**
     * Optional; a null listener is skipped on success.
     */
    private OnVerifySuccessListenter mOnVerifySuccessListenter;

    public interface OnBoldSpanClickListener{
        void onClick();
    }

    public ActivationDialog(@NonNull Context context) {
        super(context);

        // The no-title feature must be requested before setContentView, because a window rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_activation_code, null);
        // Binding fills the @BindView fields from the inflated layout. It must happen before the
        // clickable text and listeners below use those views.
        ButterKnife.bind(this, v);

        setContentView(v);

        initClickableText();

        mBtnCancel.setOnClickListener(view -> {
            dismiss();
        });

        // Puts the verify button in its idle state, without the loading animation.
        mBtnVerify.stopTextAnimation();
        mBtnVerify.setOnClickListener(view -> {
            onVerifyClick();
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getActivationCode(getContext(), mUser);
    }

    public void bindData(User mUser) {
        this.mUser = mUser;
    }

    public void setOnVerifySuccessListenter(OnVerifySuccessListenter onVerifySuccessListenter) {
        mOnVerifySuccessListenter = onVerifySuccessListenter;
    }

    /**
     * Parses the HTML string resource into styled text and wraps it in a SpannableString so a
     * ClickableSpan can be added. LinkMovementMethod is what delivers taps on that span to
     * onClick.
     */
    private void initClickableText(){
        Spanned spannedString = Html.fromHtml(getContext().getString(R.string.resend_message));
        SpannableString ss = new SpannableString(spannedString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                resendCode();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps the default link styling, such as the underline; only the colour is
                // replaced.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), io.fruitful.aussiecabs.R.color.text_button_color));
            }
        };
        // The link runs from the last "tap" to the end of the text. For a message ending
        // "...please tap here", the words "tap here" become clickable.
        ss.setSpan(clickableSpan, ss.toString().lastIndexOf("tap"), ss.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mTvMessage.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /**
     * The unit code from AppUtils goes into the constructor of both the verify request and the
     * update request.
     */
    private int getUnitCode() {
        return AppUtils.getUnitCode(getContext());
    }

    /**
     * An empty code shows a notice and sends nothing. Otherwise the user id, the code and both
     * mobile numbers go as request parameters, and the access token goes as a URL parameter.
     */
    private void onVerifyClick(){
        Utils.hideKeyBoard(getOwnerActivity());
        String code = mTvActivationCode.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            UpdatePhoneNumberRequest request = new UpdatePhoneNumberRequest(getUnitCode());
            request.addParam("id", mUser.id)
                    .addParam("code", code)
                    .addParam("oldMobile", mUser.mobileNumber)
                    .addParam("newMobile", mUser.newMobileNumber);
            request.addParamURL("accessToken", mUser.accessToken);

            ((BaseActivity) getOwnerActivity()).getSpiceManager().execute(request, mVerifyListener);
            //Loading animation
            mBtnVerify.setText(R.string.verifying_account);
            // The button stays disabled while the request runs, so the code cannot be sent twice.
            // verifyActivationCodeFailure turns it back on; on success the dialog is dismissed.
            mBtnVerify.startTextAnimation();
            mBtnVerify.setEnabled(false);

        } else {
            DialogUtils.showNotice(getContext(), R.string.activation_code_not_empty);
        }
    }

    /**
     * Two failure paths reach the same reset. A request failure shows the exception message. A
     * server response with an error is handled by handleErrorOccur and passes null, so no second
     * notice appears.
     */
    private RequestListener<BaseResponse> mVerifyListener = new RequestListener<BaseResponse>() {
        @Override
        public void onRequestFailure(SpiceException e) {
            CrashUtils.logException("Activate Account", e);
            verifyActivationCodeFailure(e.getMessage());
        }

        @Override
        public void onRequestSuccess(BaseResponse baseResponse) {
            Context context = getContext();
            if (baseResponse.hasError()) {
                baseResponse.handleErrorOccur(context);
                verifyActivationCodeFailure(null);
            } else {
                verifyActivationCodeSuccess();
            }
        }
    };

    /**
     * A null message only resets the verify button to its idle label and turns it back on.
     */
    private void verifyActivationCodeFailure(String message) {
        if (message != null) {
            DialogUtils.showNotice(getContext(), message);
        }
        //Loading animation
        mBtnVerify.stopTextAnimation();
        mBtnVerify.setText(R.string.verify_account);
        mBtnVerify.setEnabled(true);
    }

    private void verifyActivationCodeSuccess() {
        // The number is copied before the user is stored, so both MainActivity and the saved copy
        // hold the new number. The owner activity must be a MainActivity.
        mUser.mobileNumber = mUser.newMobileNumber;
        // Store new user info
        ((MainActivity) getOwnerActivity()).setUser(mUser);
        AppUtils.saveUser(getOwnerActivity(), mUser);

        if (mOnVerifySuccessListenter != null){
            // The listener runs before dismiss(), while the dialog is still showing.
            mOnVerifySuccessListenter.onVerifySuccess();
        }

        dismiss();
    }

    public interface OnVerifySuccessListenter {
        void onVerifySuccess();
    }

    /**
     * Draws its text in fake bold and ignores the default link styling, because
     * super.updateDrawState is not called. Only when a listener is given is the text coloured and
     * underlined, and only then does a click do more than clear focus.
     */
    private class BoldSpan extends ClickableSpan {

        public ActivationCodeFragment.OnBoldSpanClickListener onBoldSpanClickListener;

        public BoldSpan() {
            super();
        }

        public BoldSpan(ActivationCodeFragment.OnBoldSpanClickListener mListener) {
            super();
            this.onBoldSpanClickListener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (this.onBoldSpanClickListener != null) {
                ds.setColor(0xFF74C021);
                ds.setUnderlineText(true);
            }
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(View widget) {
            widget.clearFocus();
            if (this.onBoldSpanClickListener != null) {
                this.onBoldSpanClickListener.onClick();
            }
        }
    }

    /**
     * Hides the keyboard and clears focus from the code field, then shows the user's current
     * number in a confirmation dialog. Only the positive button sends a new code request.
     */
    private void resendCode(){
        Utils.hideKeyBoard(getOwnerActivity());

        mTvActivationCode.clearFocus();

        ResendActivationCodeView view = (ResendActivationCodeView)
                View.inflate(getContext(), R.layout.dialog_resend_activation_code, null);
        view.bindData(mUser.mobileNumber);
        new MaterialDialog.Builder(getContext())
                .title(R.string.dialog_resend_activation_code_title)
                .customView(view, false)
                .positiveText(R.string.dialog_resend_activation_code_positive_text)
                .negativeText(R.string.dialog_resend_activation_code_negative_text)
                .onPositive((dialog, which) -> getActivationCode(getContext(), mUser))
                .build()
                .show();
    }

    /**
     * Sends the old and new numbers and the user id, with the access token on the URL. The
     * progress indicator shown before the request is hidden in both callbacks. Only an error-free
     * response opens the success dialog, which names the new number.
     */
    private void getActivationCode(Context context, User user) {
        VerifyPhoneNumberRequest request = new VerifyPhoneNumberRequest(getUnitCode());
        request
                .addParam("oldMobile", user.mobileNumber)
                .addParam("newMobile", user.newMobileNumber)
                .addParam("id", user.id);
        request.addURLParam("accessToken", user.accessToken);

        DialogUtils.showProgress(context);
        ((BaseActivity) getOwnerActivity()).getSpiceManager().execute(request, new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                DialogUtils.hideProgress();
                DialogUtils.showNotice(context, R.string.resend_activation_code_failed);
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                DialogUtils.hideProgress();
                if (baseResponse.hasError()) {
                    baseResponse.handleErrorOccur(context);
                } else {
                    showResendCodeSuccessDialog(context, user.newMobileNumber);
                }
            }
        });
    }

    /**
     * Fills the phone into the string resource, then bolds its first occurrence. For a format
     * "Sent to %s" and the phone "123", the text is "Sent to 123", startPhone is 8 and endPhone is
     * 11.
     */
    private void showResendCodeSuccessDialog(Context context, String phone) {
        String successContent = String.format(
                context.getString(R.string.resend_activation_code_success_content), phone);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(successContent);
        int startPhone = successContent.indexOf(phone);
        int endPhone = startPhone + phone.length();
        builder.setSpan(new BoldSpan(), startPhone, endPhone, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        new MaterialDialog.Builder(context)
                .title(R.string.resend_activation_code_success_title)
                .content(builder)
                .positiveText(R.string.ok_capital)
                .show();
    }
}
