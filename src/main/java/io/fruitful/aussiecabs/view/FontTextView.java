package io.fruitful.aussiecabs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import io.fruitful.aussiecabs.common.utility.Typefaces;

import net.jmango.geelongtaxi.R;

/**
 * TextView drawn in the app's custom font: the layout's fontPath attribute when given, otherwise
 * the custom_font string that Calligraphy also uses as its default.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        applyCustomFont(this, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(this, attrs);
    }

    /**
     * Shared with FontEditText. The font is named as Calligraphy names it ("fonts/Name.ttf");
     * Typefaces takes the bare name, so the folder and extension are dropped. The view's text
     * style (bold, italic) is kept.
     */
    static void applyCustomFont(TextView view, AttributeSet attrs) {
        // Skipped in the layout editor, which shows the default font.
        if (view.isInEditMode()) {
            return;
        }
        Context context = view.getContext();
        String fontPath = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.fontPath});
            fontPath = a.getString(0);
            a.recycle();
        }
        if (TextUtils.isEmpty(fontPath)) {
            // Used when the attribute is missing or empty.
            fontPath = context.getString(R.string.custom_font);
        }
        // E.g. "fonts/Roboto-Medium.ttf" gives "Roboto-Medium"; with no '/', lastIndexOf is -1 and
        // the whole string is kept.
        String name = fontPath.substring(fontPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name whose only dot is its first character, such as ".ttf", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        Typeface current = view.getTypeface();
        // Read before setTypeface, so a bold or italic style set in XML survives the font change.
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        view.setTypeface(Typefaces.get(context, name), style);
    }
}
