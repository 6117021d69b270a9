/*
 * ButterKnife binds the views, text watchers and remove clicks in onFinishInflate. The owner then
 * calls setUser to load the saved user and showUserLocation for the home and work rows, and reads
 * the trimmed values through the getters when saving. Each field's after-text watcher compares its
 * text with the matching saved value and calls onEnableUpdateButton when they differ. Taps and
 * swipes on the address rows go to the same listener, so no change is reported until both setUser
 * and the listener are set.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.model.User;

import net.jmango.geelongtaxi.R;

/**
 * Header of the edit-profile list: the user's details, and the home and work rows, which open on
 * tap and reveal a remove button when swiped.
 */
public class EditUserHeaderView extends LinearLayout {
    /**
     * Package-private because ButterKnife's generated binding assigns these fields directly; they
     * are null until onFinishInflate binds them.
     */
    @BindView(R.id.edit_name)
    EditText mEditTextName;
    @BindView(R.id.edit_mobile)
    EditText mEditTextMobile;
    @BindView(R.id.edit_emergency_number)
    EditText mEditTextEmergencyNumber;
    @BindView(R.id.edit_email)
    EditText mEditTextEmail;
    @BindView(R.id.edit_reference)
    EditText mEdtReference;
    @BindView(R.id.tv_home_address)
    TextView mTvHomeAddress;
    @BindView(R.id.tv_work_address)
    TextView mTvWorkAddress;
    /**
     * Closed by the remove handlers and by closeSwipeViews, and each one closes the other when it
     * starts to open.
     */
    @BindView(R.id.home_swipe_layout)
    SwipeLayout mSlHome;
    @BindView(R.id.work_swipe_layout)
    SwipeLayout mSlWork;

    /**
     * Optional: each call site checks it for null, and without it no edit is reported.
     */
    private EditUserHeaderListener mListener;
    /**
     * The saved user the fields are compared with; an edit that differs enables the update
     * button.
     */
    private User mUser;

    public EditUserHeaderView(Context context) {
        super(context);
    }

    public EditUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come before the lines below, which use the bound views; it also attaches the text
        // watchers and the remove-button handlers.
        ButterKnife.bind(this);
        // Inflated without a parent to be a list header, so it asks for the full width itself.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Only the address text is tappable for editing; the swipe layouts around it take the
        // swipes.
        mTvHomeAddress.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickHomeLayout();
        });
        mTvWorkAddress.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickWorkLayout();
        });
        // Each row's listener holds the other row, so opening home closes work and the reverse.
        mSlHome.addSwipeListener(new HeaderSwipeListener(mSlWork));
        mSlWork.addSwipeListener(new HeaderSwipeListener(mSlHome));
    }

    public void setEditUserHeaderListener(EditUserHeaderListener listener) {
        mListener = listener;
    }

    /**
     * Fills the fields from the user; the text watchers then find nothing changed.
     */
    public void setUser(User user) {
        // Assigned first, so the watchers that each setText below fires compare against this user
        // and not an earlier one; a null field sets empty text, which counts as unchanged.
        mUser = user;
        mEditTextName.setText(user.displayName);
        mEditTextMobile.setText(user.mobileNumber);
        mEditTextEmergencyNumber.setText(user.emergencyNumber);
        mEditTextEmail.setText(user.email);
        mEdtReference.setText(user.reference);
    }

    /**
     * Shows the saved home and work addresses, or the prompt to set one.
     */
    public void showUserLocation() {
        // Indexed by AppUtils.HOME and AppUtils.WORK; a null entry means no address is saved and
        // the prompt string is shown.
        FullAddress[] locations = AppUtils.getUserLocation(getContext());
        FullAddress home = locations[AppUtils.HOME];
        FullAddress work = locations[AppUtils.WORK];
        mTvHomeAddress.setText(home != null ? home.toString() : getContext().getString(R.string.home_empty));
        mTvWorkAddress.setText(work != null ? work.toString() : getContext().getString(R.string.work_empty));
    }

    public void closeSwipeViews() {
        mSlHome.close();
        mSlWork.close();
    }

    /**
     * Every getter trims, so a value of only spaces comes back empty.
     */
    public String getUserName() {
        return mEditTextName.getText().toString().trim();
    }

    public String getUserMobileNumber() {
        return mEditTextMobile.getText().toString().trim();
    }

    public String getUserEmail() {
        return mEditTextEmail.getText().toString().trim();
    }

    public String getEmergencyNumber() {
        return mEditTextEmergencyNumber.getText().toString().trim();
    }

    public String getReference() {
        return mEdtReference.getText().toString().trim();
    }

    /**
     * Each watcher passes its own field's saved value; before setUser it passes null, and
     * enableButtonSaveIfChanged returns early then anyway.
     */
    @OnTextChanged(value = R.id.edit_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void enableButtonSaveWithName(Editable editable) {
        enableButtonSaveIfChanged(editable, mUser == null ? null : mUser.displayName);
    }

    @OnTextChanged(value = R.id.edit_mobile, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void enableButtonSaveWithMobile(Editable editable) {
        enableButtonSaveIfChanged(editable, mUser == null ? null : mUser.mobileNumber);
    }

    @OnTextChanged(value = R.id.edit_emergency_number, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void enableButtonSaveWithEmergencyNumber(Editable editable) {
        enableButtonSaveIfChanged(editable, mUser == null ? null : mUser.emergencyNumber);
    }

    @OnTextChanged(value = R.id.edit_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void enableButtonSaveWithEmail(Editable editable) {
        enableButtonSaveIfChanged(editable, mUser == null ? null : mUser.email);
    }

    @OnTextChanged(value = R.id.edit_reference, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void enableButtonSaveWithReference(Editable editable) {
        enableButtonSaveIfChanged(editable, mUser == null ? null : mUser.reference);
    }

    /**
     * The row shuts before the listener is told, so it is not left open over the address being
     * removed.
     */
    @OnClick(R.id.btn_home_remove)
    void OnClickHomeRemoveButton() {
        mSlHome.close();
        if (mListener != null) mListener.onClickRemoveHome();
    }

    @OnClick(R.id.btn_work_remove)
    void OnClickWorkRemoveButton() {
        mSlWork.close();
        if (mListener != null) mListener.onClickRemoveWork();
    }

    /**
     * Compared as EditUserFragment compares before saving: trimmed, ignoring case, and empty equal
     * to unset. Before setUser there is nothing to compare with.
     */
    private void enableButtonSaveIfChanged(Editable editable, String savedValue) {
        if (mUser == null || mListener == null) {
            return;
        }
        String value = editable.toString().trim();
        // Example: saved name "Sam" and typed " sam " trim to "sam", equal ignoring case, so
        // nothing is reported; "" against a saved null is unchanged, "" against "Sam" is a change,
        // and "Sam" against a saved null is a change because equalsIgnoreCase(null) is false.
        boolean unchanged = TextUtils.isEmpty(value) ? TextUtils.isEmpty(savedValue)
                : value.equalsIgnoreCase(savedValue);
        // Only changes are reported; nothing is sent when the text goes back to the saved value.
        if (!unchanged) {
            mListener.onEnableUpdateButton();
        }
    }

    /**
     * Opening one address row closes the other and tells the listener, which closes the list's
     * rows.
     */
    private class HeaderSwipeListener implements SwipeLayout.SwipeListener {
        private final SwipeLayout mOther;

        HeaderSwipeListener(SwipeLayout other) {
            mOther = other;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closed as soon as a swipe starts, so the two rows are not open together.
            mOther.close();
            if (mListener != null) mListener.onSwipeLayoutOpen();
        }

        /**
         * The remaining callbacks are not needed here and do nothing.
         */
        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }

    /**
     * onEnableUpdateButton can come on every keystroke that leaves a field different from its
     * saved value, so repeated calls must be harmless.
     */
    public interface EditUserHeaderListener {
        void onEnableUpdateButton();

        void onClickHomeLayout();

        void onClickWorkLayout();

        void onSwipeLayoutOpen();

        void onClickRemoveHome();

        void onClickRemoveWork();
    }
}
