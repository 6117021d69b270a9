/*
 * Provides the screen where a newly registered passenger enters the activation code sent to their
 * mobile number, and either verifies it with the server or asks for it to be resent. The User
 * arrives in the "user" argument set by newInstance and is read in onCreate; the views are bound
 * in onCreateView. Verification runs through the spice manager with mVerifyListener. On success
 * the returned token is stored on the user, the user is saved, the screen goes back and a
 * LoginEvent is posted; on failure the verify button is restored. Resending passes through a
 * confirm dialog, then a progress indicator, then a success dialog with the number in bold.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.utility.CrashUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.accessibility.TextToSpeechManager;
import io.fruitful.aussiecabs.passenger.bus.LoginEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.http.ResendActivationCodeRequest;
import io.fruitful.aussiecabs.passenger.http.VerifyUserRequest;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.model.VerifyUserResponse;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.view.ResendActivationCodeView;
import io.fruitful.aussiecabs.view.FontEditText;
import io.fruitful.aussiecabs.view.FontTextView;
import io.fruitful.aussiecabs.view.TextDotView;

import net.jmango.geelongtaxi.R;

public class ActivationCodeFragment extends PassengerFragment {

    @BindView(R.id.label_resend_message)
    FontTextView mResendMessageText;

    @BindView(R.id.text_activation_code)
    FontEditText mActivationCodeText;

    @BindView(R.id.button_verify_account)
    TextDotView mVerifyAccountButton;

    @BindView(R.id.button_resend_code)
    TextDotView mResendCodeButton;

    private User mUser;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The user must travel in the arguments because onCreate reads it from there; a fragment
     * created without them would get null from getArguments() and fail in onCreate.
     */
    public static ActivationCodeFragment newInstance(User user) {
        ActivationCodeFragment activationCodeFragment = new ActivationCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        activationCodeFragment.setArguments(bundle);
        return activationCodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUser's mobileNumber is later sent by both the verify and the resend requests.
        mUser = getArguments().getParcelable("user");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the current screen on every resume, not only on first creation.
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_code, container, false);
        ButterKnife.bind(this, view);

        // The verify button starts disabled and without its dot animation; onTextChanged enables
        // it once a code is typed.
        mVerifyAccountButton.stopTextAnimation();
        mVerifyAccountButton.setEnabled(false);
        mResendCodeButton.stopTextAnimation();

        mActivationCodeText.requestFocus();
        Utils.showKeyboard(getContext(), mActivationCodeText);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The thank-you dialog is shown every time onActivityCreated runs for this fragment.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.thanks_for_registering)
                .content(R.string.thanks_for_registering_content)
                .positiveText(R.string.ok_capital)
                .show();

        // With accessibility on, the title view is excluded and its text is spoken through
        // text-to-speech instead. The hover event is posted so it is sent on a later main-thread
        // pass, after show() has attached the content view.
        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            AccessibilityUtils.disableAccessibilityOfView(dialog.getTitleView());
            TextToSpeechManager.getInstance().speak(getString(R.string.thanks_for_registering));
            dialog.getContentView().post(() -> dialog.getContentView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER));
        }
    }

    private RequestListener<VerifyUserResponse> mVerifyListener = new RequestListener<VerifyUserResponse>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The failure is logged before the isAdded check, so it is recorded even when the
            // fragment is no longer attached.
            CrashUtils.logException("Activate Account", spiceException);
            // Callbacks can arrive after the fragment has been detached, when getActivity() would
            // be null; in that case nothing in the UI is touched.
            if (!isAdded()) {
                return;
            }
            ActivationCodeFragment.this.verifyActivationCodeFailure(
                    spiceException.getMessage());
        }

        @Override
        public void onRequestSuccess(VerifyUserResponse verifyUserResponse) {
            if (!isAdded()) {
                return;
            }

            MainActivity activity = getMainActivity();
            if (verifyUserResponse.hasError()) {
                verifyUserResponse.handleErrorOccur(activity);
                // handleErrorOccur reports the server error itself, so null is passed to reset the
                // button without showing a second notice.
                ActivationCodeFragment.this.verifyActivationCodeFailure(null);
            } else {
                ActivationCodeFragment.this.verifyActivationCodeSuccess(
                        verifyUserResponse.loginData.token);
            }
        }
    };

    /**
     * The button's enabled state follows emptiness: deleting the last digit disables it and typing
     * one digit enables it.
     */
    @OnTextChanged(value = R.id.text_activation_code, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        if (TextUtils.isEmpty(text)) {
            mVerifyAccountButton.setEnabled(false);
        } else {
            mVerifyAccountButton.setEnabled(true);
        }
    }

    @OnFocusChange(R.id.text_activation_code)
    void onFocusChange(boolean hasFocus) {
        // When the field loses focus, its input type is switched to numeric; resendCode triggers
        // this through clearFocus.
        if (!hasFocus) {
            mActivationCodeText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @OnClick(R.id.button_verify_account)
    void verifyAccount() {
        Utils.hideKeyBoard(getActivity());
        String verificationCode = mActivationCodeText.getText().toString();
        // Kept as a second guard, because the button is normally disabled while the field is
        // empty.
        if (TextUtils.isEmpty(verificationCode)) {
            DialogUtils.showNotice(getActivity(), R.string.activation_code_not_empty);
            return;
        }

        VerifyUserRequest verifyAccountRequest = new VerifyUserRequest();
        verifyAccountRequest.addParam("mobileNumber", mUser.mobileNumber)
                .addParam("verificationCode", verificationCode);

        // The request is sent before the button changes; the button stays disabled until
        // verifyActivationCodeFailure re-enables it, while success leaves the screen.
        getSpiceManager().execute(verifyAccountRequest, mVerifyListener);

        mVerifyAccountButton.setText(R.string.verifying_account);
        mVerifyAccountButton.startTextAnimation();
        mVerifyAccountButton.setEnabled(false);
    }

    @OnClick(R.id.button_resend_code)
    void resendCode() {
        Utils.hideKeyBoard(getActivity());
        mActivationCodeText.clearFocus();
        resendActivationCodeClick();
    }

    private void resendActivationCodeClick() {
        // The layout's root must be a ResendActivationCodeView or this cast throws. The false flag
        // tells the dialog not to wrap the view in a scroll view.
        ResendActivationCodeView resendActivationCodeView = (ResendActivationCodeView)
                View.inflate(getMainActivity(), R.layout.dialog_resend_activation_code, null);

        resendActivationCodeView.bindData(mUser.mobileNumber);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.dialog_resend_activation_code_title);
        builder.customView(resendActivationCodeView, false);
        builder.positiveText(R.string.dialog_resend_activation_code_positive_text);
        builder.negativeText(R.string.dialog_resend_activation_code_negative_text);
        // Only the positive button sends the request; the negative button just closes the dialog.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                ActivationCodeFragment.this.resendActivationCode(getActivity(), mUser.mobileNumber);
            }
        });

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * A null message means the error was already shown elsewhere, so only the button's text,
     * animation and enabled state are reset.
     */
    private void verifyActivationCodeFailure(String message) {
        if (message != null) {
            DialogUtils.showNotice(getActivity(), message);
        }
        mVerifyAccountButton.stopTextAnimation();
        mVerifyAccountButton.setText(R.string.verify_account);
        mVerifyAccountButton.setEnabled(true);
    }

    private void verifyActivationCodeSuccess(String accessToken) {
        // The token is set before setUser and saveUser, so the in-memory user and the saved user
        // both carry it before LoginEvent is posted.
        mUser.accessToken = accessToken;

        MainActivity mainActivity = getMainActivity();
        mainActivity.setUser(mUser);
        AppUtils.saveUser(getActivity(), mUser);

        getNavigationManager().goBack();
        EventBus.getDefault().post(new LoginEvent());
    }

    private void resendActivationCode(final Context context, String userMobileNumber) {
        ResendActivationCodeRequest resendActivationCodeRequest = new ResendActivationCodeRequest();
        resendActivationCodeRequest.addParam("mobileNumber", userMobileNumber);

        // A progress indicator covers the request, and each callback hides it before showing its
        // result.
        DialogUtils.showProgress(context);

        getSpiceManager().execute(resendActivationCodeRequest, new RequestListener<BaseResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!isAdded()) {
                    return;
                }

                DialogUtils.hideProgress();
                DialogUtils.showNotice(context, R.string.resend_activation_code_failed);
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                DialogUtils.hideProgress();
                if (baseResponse.hasError()) {
                    baseResponse.handleErrorOccur(context);
                } else {
                    showResendCodeSuccessDialog(context, userMobileNumber);
                }
            }
        });
    }

    private void showResendCodeSuccessDialog(Context context, String userMobileNumber) {
        String contentString = String.format(getString(R.string.resend_activation_code_success_content),
                userMobileNumber);
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(contentString);

        // The format string must contain the number's placeholder: indexOf would return -1 and
        // setSpan would throw. Example: for the text "Sent to 0412" and the number "0412", the
        // span covers indices 8 to 12.
        int indexPhoneNumber = contentString.indexOf(userMobileNumber);
        int indexEnd = indexPhoneNumber + userMobileNumber.length();

        content.setSpan(new BoldSpan(), indexPhoneNumber, indexEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.resend_activation_code_success_title);
        builder.content(content);
        builder.positiveText(R.string.ok_capital);

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Always draws its text in bold; the fixed colour and underline are added only when a listener
     * is set. Here it is built without one, so a click only clears focus.
     */
    private class BoldSpan extends ClickableSpan {

        public OnBoldSpanClickListener onBoldSpanClickListener;

        public BoldSpan() {
        }

        public BoldSpan(OnBoldSpanClickListener onBoldSpanClickListener) {
            this.onBoldSpanClickListener = onBoldSpanClickListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            if (null != onBoldSpanClickListener) {
                ds.setColor(0xFF74C021);
                ds.setUnderlineText(true);
            }
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(View widget) {
            widget.clearFocus();
            if (onBoldSpanClickListener != null) {
                onBoldSpanClickListener.onClick();
            }
        }
    }

    /**
     * Receives clicks on a BoldSpan that was built with a listener.
     */
    public interface OnBoldSpanClickListener {
        void onClick();
    }
}
