package io.fruitful.aussiecabs.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text in the given typeface, e.g. the medium font for the matched part of
 * an address.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface mNewType;

    public CustomTypefaceSpan(Typeface type) {
        // Empty family: only the typeface given decides what is drawn.
        this("", type);
    }

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        mNewType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Drawing and measuring apply the same typeface, so measured widths match the drawn text.
        applyCustomTypeFace(ds, mNewType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, mNewType);
    }

    /**
     * A bold or italic style the text had but the typeface lacks is faked on the paint.
     */
    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
        int newStyle = tf == null ? Typeface.NORMAL : tf.getStyle();
        // The styles the old paint had and the new typeface lacks; e.g. old BOLD_ITALIC and new
        // ITALIC leaves BOLD to fake.
        int fake = oldStyle & ~newStyle;
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
