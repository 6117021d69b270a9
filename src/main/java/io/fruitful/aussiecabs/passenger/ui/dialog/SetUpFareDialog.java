/*
 * Shows a dialog where a fare amount is typed in and, when OK is pressed, passes it as a Float to
 * the registered listener. The constructor inflates the layout, binds the button and text field,
 * and then attaches the OK handler. Because of that order, the views exist before the handler can
 * run. The listener must be set through setOnSetUpFareListener: without one, OK does nothing and
 * the dialog stays open. Empty text closes the dialog without calling the listener.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.view.FontEditText;
import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class SetUpFareDialog extends Dialog {

    @BindView(R.id.btn_ok)
    FontTextView mButtonOk;

    @BindView(R.id.edt_content)
    FontEditText mContent;

    private OnSetUpFareListener mOnSetUpFareListener;

    public SetUpFareDialog(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_set_up_fare, null);
        // Binding fills mButtonOk and mContent, so the click listener below can only be attached
        // after this call.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // The window size is set after the content so the dialog spans the full screen width and
        // is only as tall as its layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);

        mButtonOk.setOnClickListener(v -> {
            if (mOnSetUpFareListener != null) {
                // An empty field skips the callback but still reaches dismiss(), so pressing OK on
                // a blank field simply closes the dialog.
                if (!TextUtils.isEmpty(mContent.getText())) {
                    // Float.valueOf throws NumberFormatException on text that is not a number,
                    // such as a lone "." or "-".
                    // Such text leaves the dialog open so the amount can be corrected.
                    Float amount;
                    try {
                        amount = Float.valueOf(mContent.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    mOnSetUpFareListener.onSetUpSuccess(amount);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOnSetUpFareListener(OnSetUpFareListener onSetUpFareListener) {
        mOnSetUpFareListener = onSetUpFareListener;
    }

    /**
     * Called at most once per OK press, always before the dialog is dismissed, with the parsed
     * value, for example 12.5 for the text "12.5".
     */
    public interface OnSetUpFareListener {
        void onSetUpSuccess(Float amount);
    }
}
