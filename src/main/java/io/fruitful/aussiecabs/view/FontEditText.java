/*
 * Runs the same font lookup as FontTextView after each constructor. It passes the layout
 * attributes when there are any, so a fontPath given there takes precedence over the default font.
 */
package io.fruitful.aussiecabs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText drawn in the app's custom font, chosen as in FontTextView.
 */
public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        super(context);
        // Without attributes the custom_font string decides the font.
        FontTextView.applyCustomFont(this, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyCustomFont(this, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontTextView.applyCustomFont(this, attrs);
    }
}
