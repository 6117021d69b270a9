/*
 * A labelled input row that inflates its own layout in the constructor and binds the edit text,
 * icon and title. It then applies the content, hint, title and icon from the XML attributes it was
 * declared with. setContent replaces the text and getContent reads back its current value as a
 * String.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.view.FontEditText;
import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class EditProfileItemView extends RelativeLayout {

    @BindView(R.id.edt_content)
    FontEditText mEdtContent;
    @BindView(R.id.imv_icon)
    ImageView mImageView;
    @BindView(R.id.tv_title)
    FontTextView mTvTitle;

    public EditProfileItemView(Context context) {
        // The shorter constructors forward down to the three-argument one, so inflation and
        // binding happen on every construction path.
        this(context, null);
    }

    public EditProfileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated layout as this view's children. Binding
        // has to come next so that the fields exist before the attribute setters below use them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_edit_profile_item, this));

        // All three callbacks are empty, so typing has no effect beyond the edit text itself.
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Built from code with no attributes, the row keeps the defaults from its own layout.
        if (attrs != null) {
            // The values are read by position in the declared styleable (0 content, 1 hint, 4
            // title, 2 icon), so reordering that declaration changes which value lands where.
            TypedArray a = context.obtainStyledAttributes(attrs, io.fruitful.zippy.passenger.R.styleable.EditProfileItemView, defStyleAttr, 0);
            setContent(a.getString(0));
            setHint(a.getString(1));
            setTitle(a.getString(4));

            // A missing icon attribute yields resource id 0, which is passed straight to the image
            // view.
            setImage(a.getResourceId(2, 0));
            // Recycled after the last read; the TypedArray must not be used after this line.
            a.recycle();
        }
    }

    public void setContent(String content) {
        mEdtContent.setText(content);
    }

    public String getContent() {
        return mEdtContent.getText().toString();
    }

    private void setHint(String hint) {
        mEdtContent.setHint(hint);
    }

    private void setImage(int icon) {
        mImageView.setImageResource(icon);
    }

    private void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
