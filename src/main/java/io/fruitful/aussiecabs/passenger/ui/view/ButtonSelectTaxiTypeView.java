/*
 * A taxi-type button whose text and image views ButterKnife binds after inflation, and which
 * reports its stored taxi type.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jmango.geelongtaxi.R;

public class ButtonSelectTaxiTypeView extends RelativeLayout {

  @BindView(R.id.text_taxi_type) TextView mTextTaxiType;
  @BindView(R.id.text_taxi_type_bottom) TextView mTextTaxiTypeBottom;
  @BindView(R.id.image_taxi_type) ImageView mImageViewTaxiType;
  /**
   * Read by getTaxiType; as an int field it holds 0 until assigned.
   */
  private int mTaxiType;
  private Integer mNumberOfPassenger;
  private int settingCity;

  public ButtonSelectTaxiTypeView(Context context) {
    super(context);
  }

  public ButtonSelectTaxiTypeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ButtonSelectTaxiTypeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Must run before any bound view field is touched; before it runs, those fields are null.
    ButterKnife.bind(this);
  }

  public int getTaxiType() {
    return mTaxiType;
  }
}
