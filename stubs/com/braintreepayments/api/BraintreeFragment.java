// Stand-in for Braintree's BraintreeFragment: the payment session of an activity, made from a
// client token. It tells the activity's Braintree listeners, on the main looper. This build takes
// no payments: card, PayPal and 3-D Secure calls end in the error listener, unless a test has
// called setApprovedForTests(true).
package com.braintreepayments.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain object here, unlike the real one, which is an Android Fragment added to the activity.
 */
public class BraintreeFragment {
    static final String NOT_AVAILABLE = "Payments are not available in this build.";

    private static volatile boolean sApprovedForTests;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PaymentMethodNonceCreatedListener mNonceListener;
    private final BraintreeErrorListener mErrorListener;
    /** Card nonces made in this session, by nonce, for 3-D Secure to verify. */
    private final Map<String, CardNonce> mCardNonces = new HashMap<>();

    private BraintreeFragment(Activity activity) {
        mNonceListener = activity instanceof PaymentMethodNonceCreatedListener
                ? (PaymentMethodNonceCreatedListener) activity : null;
        mErrorListener = activity instanceof BraintreeErrorListener ? (BraintreeErrorListener) activity : null;
    }

    /**
     * A session for the activity, whose nonce and error listener interfaces it tells (no flow
     * here can be cancelled). An empty client token is refused.
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization)
            throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        // Only emptiness is checked here; the real one also refuses text that is neither a
        // tokenization key nor a client token.
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Tokenization Key or client token was invalid.");
        }
        return new BraintreeFragment(activity);
    }

    /**
     * Test only: true makes card, PayPal and 3-D Secure calls succeed, as if the payment service
     * had approved them; false (the default) refuses them.
     */
    public static void setApprovedForTests(boolean approved) {
        sApprovedForTests = approved;
    }

    static boolean isApproved() {
        return sApprovedForTests;
    }

    void rememberCardNonce(CardNonce nonce) {
        mCardNonces.put(nonce.getNonce(), nonce);
    }

    CardNonce findCardNonce(String nonce) {
        return nonce == null ? null : mCardNonces.get(nonce);
    }

    void postNonce(final PaymentMethodNonce nonce) {
        mHandler.post(() -> {
            if (mNonceListener != null) {
                mNonceListener.onPaymentMethodNonceCreated(nonce);
            }
        });
    }

    void postError(final Exception error) {
        mHandler.post(() -> {
            if (mErrorListener != null) {
                mErrorListener.onError(error);
            }
        });
    }

    /** The refusal every payment call gets unless approved for tests. */
    void postNotAvailable() {
        postError(new ErrorWithResponse(NOT_AVAILABLE, null));
    }

    /** A refused field, as e.g. creditCard / number. */
    void postFieldError(String parent, String field, String message) {
        List<BraintreeError> fields = new ArrayList<>();
        fields.add(new BraintreeError(field, message, null));
        List<BraintreeError> parents = new ArrayList<>();
        parents.add(new BraintreeError(parent, message, fields));
        postError(new ErrorWithResponse(message, parents));
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
