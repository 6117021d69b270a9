// Stand-in for the SimpleRatingBar library's view: a row of stars (drawn as plain circles, filled
// up to the rating) that a touch sets, in steps, telling its change listener.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int DEFAULT_STAR_SIZE_DP = 32;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private int mNumberOfStars = 5;
    private float mStepSize = 1f;
    private float mRating;
    private OnRatingBarChangeListener mListener;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFFFFB300);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(0xFFFFB300);
        setClickable(true);
    }

    public float getRating() {
        return mRating;
    }

    /**
     * Kept between 0 and the number of stars; the listener is told with fromUser false.
     */
    public void setRating(float rating) {
        changeRating(rating, false);
    }

    public int getNumberOfStars() {
        return mNumberOfStars;
    }

    public void setNumberOfStars(int numberOfStars) {
        mNumberOfStars = Math.max(1, numberOfStars);
        changeRating(mRating, false);
        requestLayout();
    }

    public float getStepSize() {
        return mStepSize;
    }

    public void setStepSize(float stepSize) {
        mStepSize = stepSize;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    private void changeRating(float rating, boolean fromUser) {
        float clamped = Math.max(0, Math.min(mNumberOfStars, rating));
        if (clamped == mRating) {
            return;
        }
        mRating = clamped;
        invalidate();
        if (mListener != null) {
            mListener.onRatingChanged(this, mRating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (DEFAULT_STAR_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(star * mNumberOfStars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float getCellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mNumberOfStars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getCellWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.max(0, Math.min(cell, height) * 0.4f);
        float centreY = getPaddingTop() + height / 2;
        for (int i = 0; i < mNumberOfStars; i++) {
            float centreX = getPaddingLeft() + cell * i + cell / 2;
            float fill = Math.max(0, Math.min(1, mRating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(centreX - radius, centreY - radius, centreX - radius + 2 * radius * fill,
                        centreY + radius);
                canvas.drawCircle(centreX, centreY, radius, mFillPaint);
                canvas.restore();
            }
            canvas.drawCircle(centreX, centreY, radius, mBorderPaint);
        }
    }

    /**
     * The touched point sets the rating: the stars up to it, rounded up to the step.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRatingFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setRatingFromTouch(event.getX());
                performClick();
                return true;
            default:
                return true;
        }
    }

    private void setRatingFromTouch(float x) {
        float cell = getCellWidth();
        if (cell <= 0) {
            return;
        }
        float raw = (x - getPaddingLeft()) / cell;
        float rating = mStepSize > 0 ? (float) Math.ceil(raw / mStepSize - 1e-4) * mStepSize : raw;
        changeRating(rating, true);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
