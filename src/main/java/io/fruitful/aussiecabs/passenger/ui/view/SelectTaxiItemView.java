/*
 * A row view that inflates its layout into itself and fills its label, hint, image and trailing
 * icon from XML attributes. The text, hint and icon can also be set later through public setters.
 * The image is set only from attributes, because setImage is private.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.jmango.geelongtaxi.R;

public class SelectTaxiItemView extends RelativeLayout {
    private TextView mTextView;
    private TextView mHintText;
    private ImageView mImageView;
    private ImageView mIcon;

    public SelectTaxiItemView(Context context) {
        this(context, null);
    }

    public SelectTaxiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTaxiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children to this view, so rootView is
        // this layout and the lookups below search its own children.
        View rootView = inflater.inflate(R.layout.layout_select_taxi_item, this);
        mImageView = rootView.findViewById(R.id.image_view);
        mTextView = rootView.findViewById(R.id.text_view);
        mHintText = rootView.findViewById(R.id.hint_text);
        mIcon = rootView.findViewById(R.id.ic_next);
        // When the view is built in code, attrs is null, so nothing from the layout is overridden
        // and the caller sets content through the setters.
        if (attrs != null) {
            TypedArray typedArray = context
                    .obtainStyledAttributes(attrs, io.fruitful.zippy.passenger.R.styleable.SelectTaxiItemView, defStyleAttr, 0);
            // attribute order: text, hint text, image, show icon
            String text = typedArray.getString(0);
            String hint = typedArray.getString(1);
            // A missing image attribute yields resource id 0, which setImage passes on to clear
            // the image.
            int image = typedArray.getResourceId(2, 0);
            // The icon is hidden (GONE) unless the attribute asks for it.
            boolean showIcon = typedArray.getBoolean(3, false);
            setText(text);
            setHintText(hint);
            setImage(image);
            showIcon(showIcon);
            // The TypedArray is recycled only after every value has been read.
            typedArray.recycle();
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setHintText(String text) {
        mHintText.setText(text);
    }

    private void setImage(int resId) {
        mImageView.setImageResource(resId);
    }

    public void showIcon(boolean show) {
        mIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface OnClickListener {
        void onClickListener();
    }
}
