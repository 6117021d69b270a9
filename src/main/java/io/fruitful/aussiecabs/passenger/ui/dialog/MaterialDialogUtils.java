/*
 * Builds three MaterialDialog pop-ups: a no-WiFi notice, a no-internet notice and a resend
 * activation code prompt. Two of them are shown at once. createNoInternetDialog returns an unshown
 * dialog, so the caller decides when to show it.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import net.jmango.geelongtaxi.R;

/**
 * Dialog utils
 */
public class MaterialDialogUtils {

    /**
     * Same title and layout as createNoInternetDialog; only the positive button text differs.
     */
    public static void showNoWifiDialog(Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_no_wifi_title)
                .customView(R.layout.dialog_no_wifi, false)
                .positiveText(R.string.dialog_no_wifi_positive_text)
                .show();
    }

    /**
     * Built but not shown; the caller must call show().
     */
    public static Dialog createNoInternetDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.dialog_no_wifi_title)
                .customView(R.layout.dialog_no_wifi, false)
                .positiveText(R.string.ok_capital)
                .build();
    }

    /**
     * No button callbacks are attached, so unlike the resend prompt in ActivationDialog, neither
     * button sends a request.
     */
    public static void showResendActivationCodeDialog(Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_resend_activation_code_title)
                .customView(R.layout.dialog_resend_activation_code, false)
                .positiveText(R.string.dialog_resend_activation_code_positive_text)
                .negativeText(R.string.dialog_resend_activation_code_negative_text)
                .show();
    }
}
