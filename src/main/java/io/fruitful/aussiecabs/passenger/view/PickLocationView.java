package io.fruitful.aussiecabs.passenger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jmango.geelongtaxi.R;

/**
 * Pickup or drop-off field. Outside search mode it shows the chosen address (the content); in
 * search mode an edit field takes the search text, each change going to the listener. The clear
 * button empties what is shown and reports it; an optional icon marks the kind of address.
 */
public class PickLocationView extends LinearLayout {
    private ImageView mIconAddress;
    private TextView mTextContent;
    private EditText mEditSearch;
    private ImageView mButtonClear;

    private boolean mSearchingMode;
    private String mContent;
    private String mAccessibilityFormat;
    /**
     * The description the caller gave before a formatted one replaced it; it comes back when the
     * content is cleared.
     */
    private CharSequence mPlainContentDescription;
    private boolean mShowingFormattedDescription;

    private OnSearchModeChangeListener mOnSearchModeChangeListener;
    private OnTextSearchChangedListener mOnTextSearchChangedListener;

    public PickLocationView(Context context) {
        super(context);
        init(context, null);
    }

    public PickLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PickLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_pick_location, this);
        mIconAddress = findViewById(R.id.pick_location_icon);
        mTextContent = findViewById(R.id.pick_location_content);
        mEditSearch = findViewById(R.id.pick_location_search);
        mButtonClear = findViewById(R.id.pick_location_clear);

        // An android:hint on the view is shown by both the content and the search field.
        if (attrs != null) {
            // Only hint is read; with a one-element array it sits at index 0.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            CharSequence hint = a.getText(0);
            a.recycle();
            if (hint != null) {
                mTextContent.setHint(hint);
                mEditSearch.setHint(hint);
            }
        }

        // Tapping the shown address enters search mode and notifies the mode listener.
        mTextContent.setOnClickListener(v -> setSearchMode(true));
        mEditSearch.setOnClickListener(v -> {
            if (mOnTextSearchChangedListener != null) {
                mOnTextSearchChangedListener.onTextSearchClick(v);
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setSearchText and the clear button emptying the
                // field.
                updateClearButton();
                if (mOnTextSearchChangedListener != null) {
                    mOnTextSearchChangedListener.onTextSearchChanged(PickLocationView.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mButtonClear.setOnClickListener(v -> onClickClear());
        // Starts hidden: no content is set and the view is not in search mode.
        updateClearButton();
    }

    /**
     * The address shown outside search mode.
     */
    public void setContent(String content) {
        // mContent, not the TextView, decides the clear button and the description, so it is
        // stored first.
        mContent = content;
        mTextContent.setText(content);
        updateClearButton();
        updateContentDescription();
    }

    /**
     * Puts text in the search field, with the cursor at its end; the listener gets it as a
     * change.
     */
    public void setSearchText(String text) {
        mEditSearch.setText(text);
        // setText has already run the watcher, so the listener hears the new text before the
        // cursor moves.
        mEditSearch.setSelection(mEditSearch.length());
    }

    public void setSearchMode(boolean searchMode) {
        setSearchMode(searchMode, true);
    }

    /**
     * notifyListener false switches the mode without telling the OnSearchModeChangeListener, for
     * a caller that is itself handling a mode change.
     */
    public void setSearchMode(boolean searchMode, boolean notifyListener) {
        // A call with the current mode does nothing and notifies no one.
        if (mSearchingMode == searchMode) {
            return;
        }
        mSearchingMode = searchMode;
        // Exactly one of the content and the search field is visible at a time.
        mTextContent.setVisibility(searchMode ? GONE : VISIBLE);
        mEditSearch.setVisibility(searchMode ? VISIBLE : GONE);
        updateClearButton();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!searchMode) {
            // Focus is dropped so the keyboard does not stay tied to a hidden field.
            mEditSearch.clearFocus();
            imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
        }

        // The listener is told before the posted focus request below runs.
        if (notifyListener && mOnSearchModeChangeListener != null) {
            mOnSearchModeChangeListener.onSearchMode(this, searchMode);
        }

        if (searchMode) {
            // Posted: the listener usually makes this view visible first, and a hidden field
            // cannot take focus.
            post(() -> {
                // Checked again because the mode may have been switched off before the posted task
                // runs.
                if (mSearchingMode && mEditSearch.requestFocus()) {
                    imm.showSoftInput(mEditSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    public boolean isSearchingMode() {
        return mSearchingMode;
    }

    public void setIconAddress(int resId) {
        mIconAddress.setImageResource(resId);
        mIconAddress.setVisibility(VISIBLE);
    }

    public void hideIconAddress() {
        mIconAddress.setVisibility(GONE);
    }

    /**
     * A format with one %s; with content set, the view's description becomes the format filled
     * with the content.
     */
    public void setAccessibilityFormat(String format) {
        mAccessibilityFormat = format;
        updateContentDescription();
    }

    public void setContentDescriptionForDeleteButton(int resId) {
        mButtonClear.setContentDescription(getContext().getString(resId));
    }

    public void setOnSearchModeChangeListener(OnSearchModeChangeListener listener) {
        mOnSearchModeChangeListener = listener;
    }

    public void setOnTextSearchChangedListener(OnTextSearchChangedListener listener) {
        mOnTextSearchChangedListener = listener;
    }

    /**
     * In search mode the search text is emptied (the listener hears the change); in both modes the
     * listener is then told the field was cleared.
     */
    private void onClickClear() {
        if (mSearchingMode) {
            // Outside search mode mContent is not touched here; setContent must be called to empty
            // it.
            mEditSearch.setText("");
        }
        if (mOnTextSearchChangedListener != null) {
            mOnTextSearchChangedListener.onClearTextSearch(this);
        }
    }

    private void updateClearButton() {
        // In search mode the typed text decides; otherwise the content does.
        boolean hasText = mSearchingMode ? mEditSearch.length() > 0 : !TextUtils.isEmpty(mContent);
        mButtonClear.setVisibility(hasText ? VISIBLE : GONE);
    }

    private void updateContentDescription() {
        // Without a format, the description stays as the caller set it.
        if (mAccessibilityFormat == null) {
            return;
        }
        if (TextUtils.isEmpty(mContent)) {
            if (mShowingFormattedDescription) {
                mShowingFormattedDescription = false;
                setContentDescription(mPlainContentDescription);
            }
        } else {
            if (!mShowingFormattedDescription) {
                // Saved only when switching to a formatted description, so later content changes
                // keep the caller's text and not an earlier formatted one.
                mPlainContentDescription = getContentDescription();
                mShowingFormattedDescription = true;
            }
            // E.g. format "Pickup, %s" with content "1 Main St" gives "Pickup, 1 Main St".
            setContentDescription(String.format(mAccessibilityFormat, mContent));
        }
    }

    public interface OnSearchModeChangeListener {
        void onSearchMode(PickLocationView view, boolean isSearching);
    }

    public interface OnTextSearchChangedListener {
        void onTextSearchChanged(PickLocationView view, CharSequence text);

        void onClearTextSearch(PickLocationView view);

        /**
         * The search field was tapped.
         */
        void onTextSearchClick(View view);
    }
}
