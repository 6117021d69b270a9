/*
 * Clips all drawing to a circle centred in the view, with the shorter side as its diameter. The
 * path is rebuilt on every size change and applied around the ImageView's normal drawing.
 */
package io.fruitful.aussiecabs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose picture is masked to the largest circle that fits the view, used for the
 * driver's photo.
 */
public class BezelImageView extends AppCompatImageView {
    private final Path mMaskPath = new Path();

    public BezelImageView(Context context) {
        super(context);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaskPath.reset();
        // For w=120 and h=80 the centre is (60, 40) and the radius is 40.
        mMaskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore keep the circular clip from affecting anything drawn after this
        // view.
        int save = canvas.save();
        canvas.clipPath(mMaskPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
