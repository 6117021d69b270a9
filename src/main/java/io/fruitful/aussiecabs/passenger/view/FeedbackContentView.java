/*
 * Shows a feedback form with one radio option per FeedbackData entry, a free-text field, and
 * submit and cancel buttons, reporting user actions to an optional FeedbackContentAction listener.
 * Views are bound in onFinishInflate, so initViews and clear need the view to be inflated first.
 * Submit is enabled only while an option is checked or the text field holds non-blank text. Submit
 * and cancel reset the form after notifying the listener.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.passenger.model.FeedbackData;

import java.util.List;

import net.jmango.geelongtaxi.R;

public class FeedbackContentView extends LinearLayout {
    @BindView(R.id.rg_feedbacks) RadioGroup mRgFeedbacks;
    @BindView(R.id.et_other) EditText mEtOther;
    @BindView(R.id.btn_submit) Button mBtnSubmit;

    /**
     * -1 means no option is checked, matching the id RadioGroup reports when its check is cleared.
     */
    private int feedbackId = -1;
    /**
     * Total height of the option rows, kept for callers that size the surrounding layout; it stays
     * 0 until initViews gets a list.
     */
    private int rgFeedbacksHeight = 0;
    private FeedbackContentAction mListener;

    public FeedbackContentView(Context context) {
        super(context);
    }

    public FeedbackContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFeedbackContentActionListener(FeedbackContentAction listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        mRgFeedbacks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                FeedbackContentView.this.feedbackId = checkedId;
                // Re-runs the enable check after the selection changes; the argument is ignored
                // because the method reads the text field itself.
                onTextChangedOtherView(null);
            }
        });
    }

    public void initViews(List<FeedbackData> feedbackDataList) {
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_40);
        if (feedbackDataList != null) {
            mRgFeedbacks.removeAllViews();
            // Row count times the fixed row height, e.g. 4 options with a 100-pixel row give 400.
            rgFeedbacksHeight = feedbackDataList.size() * height;
            for(FeedbackData obj : feedbackDataList) {
                RadioButton rb = new RadioButton(getContext());
                // The view id is the FeedbackData id, so the checkedId passed to the listener
                // above is that id and can be sent as feedbackId.
                rb.setId(obj.getId());
                rb.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                rb.setTextColor(ContextCompat.getColor(getContext(), io.fruitful.aussiecabs.R.color.black));
                rb.setButtonDrawable(R.drawable.btn_check_material);
                rb.setText(obj.getFeedbackContent());
                rb.setTag(obj.getId());
                mRgFeedbacks.addView(rb);
            }

            // A null list leaves the existing options, the stored height and the listener
            // untouched.
            if (mListener != null) {
                mListener.onLayoutChanged();
            }
        }
    }

    @OnTextChanged(R.id.et_other)
    void onTextChangedOtherView(CharSequence text) {
        String content = mEtOther.getText().toString().trim();

        // With no option checked and text of only spaces, trimming yields an empty string and the
        // button stays disabled.
        boolean isEnable = feedbackId != -1 || !content.isEmpty();
        mBtnSubmit.setEnabled(isEnable);
    }

    @OnClick(R.id.btn_submit)
    void onClickSubmitButton() {
        Utils.hideKeyBoard(getContext(), mEtOther);
        String content = mEtOther.getText().toString().trim();

        if (mListener != null) {
            mListener.onClickSubmitButton(feedbackId, content);
            // The form resets only when a listener received the values; without one the entries
            // stay.
            clear();
        }
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancelButton() {
        Utils.hideKeyBoard(getContext(), mEtOther);

        if (mListener != null) {
            mListener.onClickCancelButton();
            clear();
        }
    }

    @OnFocusChange(R.id.et_other)
    void onFocusChangeOtherInput(boolean hasFocus) {
        // Losing focus is ignored; only gaining focus is reported.
        if (!hasFocus) return;

        if (mListener != null) {
            mListener.onFocusOnOtherInput();
        }
    }

    public int getRgFeedbacksHeight() {
        return rgFeedbacksHeight;
    }

    public void clear() {
        // clearCheck fires the checked-change listener with -1, which resets feedbackId and reruns
        // the enable check before the explicit resets below.
        mRgFeedbacks.clearCheck();
        feedbackId = -1;
        mEtOther.setText("");
        mBtnSubmit.setEnabled(false);
    }

    public interface FeedbackContentAction {
        void onClickSubmitButton(int feedbackId, String content);
        void onClickCancelButton();
        void onFocusOnOtherInput();
        void onLayoutChanged();
    }
}
