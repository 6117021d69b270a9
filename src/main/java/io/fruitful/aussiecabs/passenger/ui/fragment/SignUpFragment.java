/*
 * Collects a name, mobile number and email, checks them locally, and registers the user with the
 * server before moving on to the activation code screen. A sign-up tap checks the fields in order
 * and stops at the first failure with a notice. A valid number without a +61, 0061 or 04 prefix
 * first needs the user to confirm an SMS dialog. Registration then waits for the activity's GCM
 * registration to finish, polling through a TimerHandler, and sends a RegisterRequest through the
 * spice manager only if GCM did not fail. The timer is paused, resumed and stopped along with the
 * fragment's lifecycle.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import io.fruitful.aussiecabs.app.activity.GcmActivity;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.timer.TimerHandler;
import io.fruitful.aussiecabs.common.timer.TimerWork;
import io.fruitful.aussiecabs.common.utility.CrashUtils;
import io.fruitful.aussiecabs.common.utility.DeviceUtils;
import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.common.utility.ValidateUtils;
import io.fruitful.aussiecabs.passenger.http.RegisterRequest;
import io.fruitful.aussiecabs.passenger.model.RegisterResponse;
import io.fruitful.aussiecabs.passenger.model.User;

import net.jmango.geelongtaxi.R;

public class SignUpFragment extends PassengerFragment {

    @BindView(R.id.scrollview)
    ScrollView mScrollView;

    @BindView(R.id.input_container)
    View mLlInputContainer;

    @BindView(R.id.text_user_name)
    EditText mTextName;
    @BindView(R.id.text_user_mobile_number)
    EditText mTextMobileNumber;
    @BindView(R.id.text_user_email)
    EditText mTextEmail;

    @BindView(R.id.button_sign_up)
    View mButtonSignUp;

    @BindView(R.id.tv_signup_description)
    View mTextDescription;

    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    /**
     * Runs the GCM polling worker; onPause, onResume and onDestroy pause, resume and stop
     * everything it has started.
     */
    private TimerHandler mTimerHandler = new TimerHandler();

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Polled by the timer: once GCM registration is no longer pending (state other than 0) it
     * re-enters the check, which stops polling and proceeds.
     */
    private TimerWork mWorkerWaitGcmRegistration = () -> {
        if (getMainActivity().getGcmRegistrationState() != GcmActivity.STATE_UN_FINISH) {
            registerUserIfGcmRegistrationSuccess();
        }
    };

    /**
     * Set by registerUser before any request is built, and given the server id on success. Both
     * the request and the activation screen read it.
     */
    private User mUser;

    public static Fragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        ButterKnife.bind(this, rootView);
        // The privacy text is underlined, and tapping it opens the terms and conditions screen.
        tvPrivacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setOnClickListener(v -> getMainActivity().getNavigationManager().gotoTermAndCondition(true));
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the root view exists when disableAccessibilityOfView runs; after that call,
        // the description sends a hover event.
        view.post(this::accessibilitySetup);
    }

    private void accessibilitySetup() {
        AccessibilityUtils.disableAccessibilityOfView(getView());
        mTextDescription.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling pauses while the fragment is in the background, and onResume restarts it, so a
        // registration waiting on GCM carries on when the user returns.
        mTimerHandler.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTimerHandler.resumeAll();
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(),
                                   mFirebaseAnalytics);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any polling still running, so the worker cannot call back into a destroyed
        // fragment.
        mTimerHandler.stopAll();
    }

    @OnFocusChange({R.id.text_user_name, R.id.text_user_mobile_number, R.id.text_user_email})
    void onFocusOnInputFields(boolean isFocus) {
        // All three inputs share this handler, and only gaining focus scrolls; losing focus is
        // ignored.
        if (isFocus) {
            // After 500 ms the view scrolls so the input container's top sits dimen_16 below the
            // scroll view's top edge; for example, a container top of 300 px with a 32 px
            // dimension scrolls to y = 268.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = getResources().getDimensionPixelSize(R.dimen.dimen_16);
                    int scrollOffset = mLlInputContainer.getTop() - offset;
                    mScrollView.scrollTo(0, scrollOffset);
                }
            }, 500);
        }
    }

    @OnClick(R.id.button_sign_up)
    void buttonSignUpClick() {
        final FragmentActivity activity = getActivity();
        // Each input is trimmed, so an entry of only spaces counts as empty in the checks below.
        String name = mTextName.getText().toString().trim();
        String mobileNumber = mTextMobileNumber.getText().toString().trim();
        String email = mTextEmail.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            DialogUtils.showNotice(activity, R.string.notice_signup_name_not_empty);
            return;
        }

        if (TextUtils.isEmpty(mobileNumber)) {
            DialogUtils.showNotice(activity, R.string.notice_signup_mobile_not_empty);
            return;
        }

        // Computed before the format check but used only after all checks pass. A number starting
        // with +61, 0061 or 04 registers at once; any other valid number first asks for
        // confirmation.
        boolean isAustralia = mobileNumber.startsWith("+61")
                || mobileNumber.startsWith("0061")
                || mobileNumber.startsWith("04");

        // The number must start with 0 or + and be at most 15 characters after trimming. For
        // example, "0412 345 678" passes at 12 characters even with its inner spaces, while
        // "412345678" fails on its first digit.
        if (!(mobileNumber.startsWith("0") || mobileNumber.startsWith("+"))
                || mobileNumber.length() > 15) {
            DialogUtils.showNotice(activity, R.string.notice_signup_incorrect_mobile_number);
            return;
        }


        // The email is checked last and has no separate empty check, so an empty email is judged
        // by isEmailAddress alone.
        if (!ValidateUtils.isEmailAddress(email)) {
            DialogUtils.showNotice(activity, R.string.notice_signup_incorrect_email);
            return;
        }

        // Only the positive button registers the user; cancelling leaves the form as it is, with
        // the button still enabled.
        if (!isAustralia) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.international_number)
                    .content(R.string.international_number_content)
                    .positiveText(R.string.international_number_sent_sms)
                    .negativeText(io.fruitful.aussiecabs.R.string.cancel)
                    .onPositive((dialog, which) -> registerUser(mobileNumber, email, name))
                    .show();
        } else {
            registerUser(mobileNumber, email, name);
        }
    }

    private void registerUser(String mobileNumber, String email, String displayName) {
        // Disabled here and enabled again only on GCM failure, request failure or a
        // server-reported error; on success it stays disabled while navigation moves on.
        mButtonSignUp.setEnabled(false);
        mUser = new User(mobileNumber, email, displayName, Integer.valueOf(Constants.ANDROID_PLATFORM));
        DialogUtils.showProgress(getContext());
        registerUserIfGcmRegistrationSuccess();
    }

    private void registerUserIfGcmRegistrationSuccess() {
        FragmentActivity activity = getActivity();
        // While GCM registration is unfinished, this starts the polling worker, which calls this
        // method again on a later tick once the state has changed.
        if (getMainActivity().getGcmRegistrationState() == GcmActivity.STATE_UN_FINISH) {
            mTimerHandler.start(0, mWorkerWaitGcmRegistration, 200, 200);
        } else {
            // Any finished state stops the timer before branching, so the worker does not fire
            // again.
            mTimerHandler.stopAll();
            // On GCM failure no request is sent; the button and the progress dialog are reset and
            // a GCM error notice is shown.
            if (getMainActivity().getGcmRegistrationState() == GcmActivity.STATE_FAILURE) {
                mButtonSignUp.setEnabled(true);
                DialogUtils.hideProgress();
                DialogUtils.showNotice(activity, R.string.signup_gcm_error);
            } else {
                // Any other finished state builds the request from mUser, the saved GCM id and the
                // Android id, so the device token is read only after GCM registration has
                // finished.
                RegisterRequest request = new RegisterRequest()
                        .setMobile(mUser.mobileNumber)
                        .setEmail(mUser.email)
                        .setDeviceToken(Utils.getSavedGcmId(activity))
                        .setDeviceId(DeviceUtils.getAndroidId(activity))
                        .setName(mUser.displayName);
                // The server's answer arrives in mRegisterListener.
                getSpiceManager().execute(request, mRegisterListener);
                DialogUtils.showProgress(activity);
            }
        }
    }

    @OnClick(R.id.button_cancel)
    void buttonCancelClick() {
        getNavigationManager().goBack();
    }

    private RequestListener<RegisterResponse> mRegisterListener =
            new RequestListener<RegisterResponse>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    CrashUtils.logException("Passenger SignUp", spiceException);
                    // The crash log is written even after the fragment has left its activity, but
                    // the UI updates that follow need an attached fragment.
                    if (!isAdded()) {
                        return;
                    }

                    HLog.e("Error: " + spiceException);
                    signUpFailure(spiceException.getMessage());
                }

                @Override
                public void onRequestSuccess(RegisterResponse response) {
                    HLog.i("response: " + response);
                    if (!isAdded()) {
                        return;
                    }

                    // An error response handles itself against the activity. Otherwise the server
                    // id is stored on mUser before mUser is passed to the activation screen.
                    if (response.hasError()) {
                        DialogUtils.hideProgress();
                        response.handleErrorOccur(getActivity());
                        mButtonSignUp.setEnabled(true);
                    } else {
                        mUser.id = response.registerData.id;
                        signUpSuccess();
                    }
                }
            };

    private void signUpSuccess() {
        DialogUtils.hideProgress();
        // mUser now carries the server id that the activation code screen receives.
        getNavigationManager().gotoActivationCode(mUser);
    }

    private void signUpFailure(String strMessage) {
        mButtonSignUp.setEnabled(true);
        DialogUtils.hideProgress();
        // The notice shows the exception's own message text to the user.
        DialogUtils.showNotice(getActivity(), strMessage);
    }


}
