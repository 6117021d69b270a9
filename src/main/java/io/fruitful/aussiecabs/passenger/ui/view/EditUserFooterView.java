package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.jmango.geelongtaxi.R;

/**
 * Footer of the edit-profile list: a row to add a favourite address and a button to delete the
 * profile.
 */
public class EditUserFooterView extends LinearLayout {
    private EditUserFooterListener mListener;

    public EditUserFooterView(Context context) {
        super(context);
    }

    public EditUserFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditUserFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without a parent to be a list footer, so it asks for the full width itself.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Clicks are read against mListener when they happen, so the listener can be set after
        // inflation; until then taps do nothing.
        findViewById(R.id.ll_add).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickFooterLayout();
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickDelete();
        });
    }

    /**
     * Null detaches the listener; both buttons then do nothing.
     */
    public void setEditUserFooterListener(EditUserFooterListener listener) {
        mListener = listener;
    }

    public interface EditUserFooterListener {
        void onClickFooterLayout();

        void onClickDelete();
    }
}
