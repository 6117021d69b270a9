// Stand-in for the antistatic spinnerwheel library's AbstractWheelTextAdapter: builds each wheel
// item from an item layout and puts getItemText(index) into its text view.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds or reuses an item view and fills its text view from getItemText; an index outside the
 * item count gives null.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    /**
     * Item resource: a plain TextView made in code.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * Text resource: the item layout's root is the TextView.
     */
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private Typeface mTextTypeface;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    /**
     * The text shown for the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextTypeface(Typeface typeface) {
        mTextTypeface = typeface;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            configureTextView(textView);
        }
        return convertView;
    }

    /**
     * Applies the typeface set with setTextTypeface; colours and sizes come from the item layout.
     */
    protected void configureTextView(TextView view) {
        // Only the typeface is set here, unlike the library, which also gives code-made items
        // their colour and size.
        if (mTextTypeface != null) {
            view.setTypeface(mTextTypeface);
        }
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            return textView;
        }
        return inflater.inflate(resource, parent, false);
    }

    private TextView getTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE) {
            // A view that is not a TextView gives null and no text in this stub, unlike the
            // library, which throws.
            return view instanceof TextView ? (TextView) view : null;
        }
        View found = view.findViewById(textResource);
        return found instanceof TextView ? (TextView) found : null;
    }
}
