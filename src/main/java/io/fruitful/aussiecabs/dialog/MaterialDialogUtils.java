/*
 * Builds no-connection dialogs that share one title and custom layout, differing only in the
 * positive button text and in whether the dialog is shown.
 */
package io.fruitful.aussiecabs.dialog;

import android.app.Dialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import io.fruitful.aussiecabs.R;

public class MaterialDialogUtils {
    public static void showNoWifiDialog(Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_no_wifi_title)
                .customView(R.layout.dialog_no_wifi, false)
                .positiveText(R.string.dialog_no_wifi_positive_text)
                .show();
    }

    public static Dialog createNoInternetDialog(Context context) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.dialog_no_wifi_title);
        builder.customView(R.layout.dialog_no_wifi, false);
        builder.positiveText(R.string.ok_capital);
        // build() rather than show(): the returned dialog stays hidden until the caller shows it.
        return builder.build();
    }
}
