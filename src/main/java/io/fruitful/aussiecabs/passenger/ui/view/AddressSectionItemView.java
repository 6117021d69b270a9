/*
 * A section header row that shows a title and a second, toggleable text used as a clear-all
 * action. Its views are bound after inflation, and every setter relies on that having happened.
 * The host supplies the text of both labels and the click behaviour of the clear text.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jmango.geelongtaxi.R;

public class AddressSectionItemView extends LinearLayout {
    @BindView(R.id.text_item_address_section_name)
    TextView mTextSection;
    @BindView(R.id.text_item_address_section_clear)
    TextView mTextClearAll;

    public AddressSectionItemView(Context context) {
        super(context);
    }

    public AddressSectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setTextSection(String text) {
        mTextSection.setText(text);
    }

    /**
     * This overload treats the int as a string resource id, so passing a plain number will not
     * show that number.
     */
    public void setTextSection(int resourceId) {
        mTextSection.setText(resourceId);
    }

    /**
     * Sets the label of the clear-all text, from a string resource id.
     */
    public void setTextSub(int resourceId) {
        mTextClearAll.setText(resourceId);
    }

    public void setVisibleTextClearAll(boolean isShow) {
        // GONE also removes the space the view takes up in the layout, not just its drawing.
        mTextClearAll.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The listener goes on the clear-all text itself, so it fires only while that text is visible.
     */
    public void setOnClearClickListener(View.OnClickListener listener) {
        mTextClearAll.setOnClickListener(listener);
    }
}
