/*
 * Shows a "what's new" item: a title plus HTML content in a WebView, in a dialog that cannot be
 * cancelled with back or an outside touch. The caller passes the item and a close listener through
 * setData. The close button only reports the item to that listener, so the listener is what closes
 * the dialog.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.passenger.model.WhatsNew;

import net.jmango.geelongtaxi.R;

public class DialogWhatsNew extends Dialog {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.close_button)
    ImageButton mCloseButton;

    @BindView(io.fruitful.aussiecabs.R.id.title)
    TextView mTitle;

    private OnWhatNewCloseListener mOnCloseListener;

    public interface OnWhatNewCloseListener{
        void onClose(WhatsNew wn);
    }

    public DialogWhatsNew(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the close button and its listener are the only way out.
        setCancelable(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_whatsnew, null);
        ButterKnife.bind(this, v);
        setContentView(v);
        // The WebView fills the width and takes the height of its content.
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must be called before the dialog is shown: until then the close button has no click handler
     * and the title and content are empty.
     */
    public void setData(WhatsNew wn, OnWhatNewCloseListener listener){
        mOnCloseListener = listener;
        mCloseButton.setOnClickListener(view -> {
            // Nothing here calls dismiss(); closing the dialog is up to the listener.
            if (mOnCloseListener != null) mOnCloseListener.onClose(wn);
        });
        mTitle.setText(wn.getTitle());
        // The content is loaded as an HTML string in UTF-8 with a null base URL, so nothing is
        // fetched from a web address.
        mWebView.loadDataWithBaseURL(null, wn.getContent(), "text/html", "UTF-8", null);
    }
}
