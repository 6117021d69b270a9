/*
 * A taxi-type item whose image field is bound after XML inflation, sized to half the screen width,
 * and faded and scaled by a focus fraction. onFinishInflate must run before any setter, because it
 * binds mImage and creates the AnimationCompat that the setters use.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.AnimationCompat;
import io.fruitful.aussiecabs.passenger.app.DimensionCalculator;

import net.jmango.geelongtaxi.R;

public class SelectTaxiTypeItemView extends LinearLayout {

  private static final float MIN_SCALE = 1.0f;
  private static final float MAX_SCALE = 1.5f;
  private static final float MIN_COLOR_ALPHA = 0.5f;
  private static final float MAX_COLOR_ALPHA = 1.0f;

  @BindView(R.id.image_taxi_type)
  ImageView mImage;

  AnimationCompat mImageTransition;

  public SelectTaxiTypeItemView(Context context) {
    super(context);
  }

  public SelectTaxiTypeItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public SelectTaxiTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding has to wait until inflation has finished, because the image child does not exist
    // before then.
    ButterKnife.bind(this);
    mImageTransition = new AnimationCompat(mImage);
  }

  public void setImageResource(int resId) {
    Drawable drawable = getResources().getDrawable(resId);
    mImage.setImageResource(resId);

    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImage.getLayoutParams();
    DimensionCalculator dc = DimensionCalculator.getInstance();
    // With a screen width of 1080, the image width is 540.
    int width = (int) (dc.getWidth() * 0.5f);
    int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();

    // Integer math from left to right: with a max size of 400x200 and width 540, 200*540=108000,
    // divided by 400 is 270, halved is a top margin of 135.
    int margin = dc.getMaxImageTaxiHeight() * width / dc.getMaxImageTaxiWidth() / 2;

    lp.width = width;
    lp.setMargins(0, margin, 0, 0);
    mImage.setLayoutParams(lp);
  }

  public void setImageContentDescription(CharSequence description) {
    mImage.setContentDescription(description);
  }

  public void accessibilityHoverOnImage() {
    mImage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
  }

  public void setImageClicked(View.OnClickListener listener) {
    mImage.setOnClickListener(listener);
  }

  /**
   * focusedPercentage 0 gives alpha 0.5 and scale 1.0, 1 gives 1.0 and 1.5, and 0.5 gives 0.75 and
   * 1.25. Values are not clamped, so input outside 0–1 extrapolates past these limits.
   */
  public void setImageTransitionByPercentage(float focusedPercentage) {
    float fpAlpha = MIN_COLOR_ALPHA, fpScale = MIN_SCALE;
    fpAlpha += focusedPercentage * (MAX_COLOR_ALPHA - MIN_COLOR_ALPHA);
    fpScale += focusedPercentage * (MAX_SCALE - MIN_SCALE);
    mImageTransition.setAlpha(fpAlpha);
    mImageTransition.setScale(fpScale);
  }
}
