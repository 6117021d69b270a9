/*
 * Static builders for MaterialDialog notices, warnings, errors and confirmations, plus one
 * progress dialog shared app-wide through a static field. showProgress and hideProgress must be
 * paired: showing is skipped while one is up, and hiding always clears the field. Across these
 * builders, cancelable is false whenever a callback is supplied, so back or an outside tap cannot
 * skip it. A server error with an invalid access token posts a LogoutEvent on the default EventBus
 * once its notice is dismissed.
 */
package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;
import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.model.ResponseError;
import io.fruitful.aussiecabs.model.bus.LogoutEvent;

import java.util.List;

/**
 * Ready-made dialogs: notices, warnings, errors, confirmations and the one progress dialog of the
 * app. A dialog that reports its button to a callback can only be closed with its buttons, so the
 * caller's flow always goes on.
 */
public final class DialogUtils {

    /**
     * The only dialog kept here; every other dialog is returned to the caller. It holds the
     * context it was built with until hideProgress clears it.
     */
    private static MaterialDialog sProgressDialog;

    private DialogUtils() {
    }

    /**
     * Shows the progress dialog, unless it is showing already.
     */
    public static void showProgress(Context context) {
        // A second call while one is showing returns early, even from another screen, so only one
        // progress dialog is ever up.
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            return;
        }
        // Indeterminate spinner; not cancelable, so it closes only through hideProgress.
        sProgressDialog = new MaterialDialog.Builder(context)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public static void hideProgress() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        // Cleared even when it was not showing, so the next showProgress builds a fresh dialog.
        sProgressDialog = null;
    }

    /**
     * Lets go of the progress dialog when its screen goes away.
     */
    public static void release() {
        hideProgress();
    }

    public static MaterialDialog showNotice(Context context, String message) {
        // The cast picks the ButtonCallback overload; a null callback leaves the dialog
        // cancelable.
        return showNotice(context, message, (MaterialDialog.ButtonCallback) null);
    }

    public static MaterialDialog showNotice(Context context, @StringRes int message) {
        return showNotice(context, context.getString(message));
    }

    public static MaterialDialog showNotice(Context context, @StringRes int title, @StringRes int message) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(R.string.ok_capital)
                .show();
    }

    public static MaterialDialog showNotice(Context context, String message, MaterialDialog.ButtonCallback callback) {
        // Routed through showMessage with the "notice" title.
        return showMessage(context, context.getString(R.string.notice), message, callback);
    }

    /**
     * Shows the server's messages. An invalid access token means the user is no longer signed
     * in: once the notice is closed, a {@link LogoutEvent} is posted.
     */
    public static MaterialDialog showNotice(Context context, ResponseError error) {
        // Null messages give empty content; several become one per line.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.notice)
                .content(getErrorMessage(error.messages))
                .positiveText(R.string.ok_capital);
        // Only this error code logs the user out; every other code is a plain notice.
        if (error.code == ResponseError.ACCESSTOKEN_INVALID_CODE) {
            // Not cancelable, and the dismiss listener fires once the dialog closes after OK, so
            // the logout event always follows.
            builder.cancelable(false)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                    });
        }
        return builder.show();
    }

    public static MaterialDialog showWarning(Context context, String title, String message,
                                            MaterialDialog.SingleButtonCallback onPositive) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(R.string.ok_capital)
                .onPositive(onPositive)
                .cancelable(onPositive == null)
                .show();
    }

    /**
     * A warning whose title stands out in red.
     */
    public static MaterialDialog showHighLightWarning(Context context, @StringRes int title, @StringRes int message,
                                                      MaterialDialog.SingleButtonCallback onPositive) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .titleColor(Color.RED)
                .content(message)
                .positiveText(R.string.ok_capital)
                .onPositive(onPositive)
                .cancelable(onPositive == null)
                .show();
    }

    public static MaterialDialog showError(Context context, @StringRes int title, String message,
                                          MaterialDialog.ButtonCallback callback) {
        return showMessage(context, context.getString(title), message, callback);
    }

    public static MaterialDialog showError(Context context, String message, MaterialDialog.ButtonCallback callback) {
        return showMessage(context, context.getString(R.string.error), message, callback);
    }

    /**
     * One OK button; with a callback the dialog closes only through it.
     */
    private static MaterialDialog showMessage(Context context, String title, String message,
                                              MaterialDialog.ButtonCallback callback) {
        // Cancelable exactly when there is no callback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(R.string.ok_capital)
                .cancelable(callback == null);
        if (callback != null) {
            builder.callback(callback);
        }
        return builder.show();
    }

    public static MaterialDialog showConfirm(Context context, String title, String content,
                                            String positiveText, String negativeText,
                                            MaterialDialog.SingleButtonCallback onPositive,
                                            MaterialDialog.SingleButtonCallback onNegative) {
        // Cancelable only when neither callback is given, and no dismiss listener is set.
        return showConfirm(context, title, content, positiveText, negativeText, onPositive, onNegative,
                null, onPositive == null && onNegative == null);
    }

    /**
     * A question with two answers; onDismiss runs however the dialog closes.
     */
    public static MaterialDialog showConfirm(Context context, String title, String content,
                                            String positiveText, String negativeText,
                                            MaterialDialog.SingleButtonCallback onPositive,
                                            MaterialDialog.SingleButtonCallback onNegative,
                                            DialogInterface.OnDismissListener onDismiss,
                                            boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .cancelable(cancelable);
        // A null listener is skipped rather than passed to the builder.
        if (onDismiss != null) {
            builder.dismissListener(onDismiss);
        }
        return builder.show();
    }

    /**
     * The server's messages, one a line.
     */
    public static String getErrorMessage(List<String> messages) {
        // Null gives ""; an empty list also joins to "".
        if (messages == null) {
            return "";
        }
        // E.g. ["Invalid phone", "Try again"] becomes "Invalid phone\nTry again".
        return TextUtils.join("\n", messages);
    }
}
