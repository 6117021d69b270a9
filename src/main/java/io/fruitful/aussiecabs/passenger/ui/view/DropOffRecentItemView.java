/*
 * Shows a FullAddress as a list row, in one of two modes. If the address has a name, the row shows
 * that name with the city icon. Otherwise it shows street and suburb lines built from the address
 * parts. setData chooses the mode from whether the name is empty and makes one of the two layouts
 * visible, and getData returns the last address set.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.model.FullAddress;

import net.jmango.geelongtaxi.R;

public class DropOffRecentItemView extends RelativeLayout {

  /**
   * Filled in by ButterKnife in onFinishInflate; setData relies on these being bound first.
   */
  @BindView(R.id.text_item_address_street)
  TextView mTextStreet;

  @BindView(R.id.text_item_address_suburb)
  TextView mTextSuburb;

  @BindView(R.id.image_item_address)
  ImageView mImage;

  @BindView(R.id.layout_with_street)
  View mLayoutWithStreet;

  @BindView(R.id.text_address_name)
  TextView mTextAddressName;

  private FullAddress mData;

  public DropOffRecentItemView(Context context) {
    super(context);
  }

  public DropOffRecentItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DropOffRecentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void setData(FullAddress data) {
    mData = data;
    // A null or empty name selects the street mode. INVISIBLE rather than GONE keeps the hidden
    // part's space, so both modes take up the same layout room.
    if (TextUtils.isEmpty(data.getAddressName())) {
      mLayoutWithStreet.setVisibility(View.VISIBLE);
      mTextAddressName.setVisibility(View.INVISIBLE);
      String street;
      String suburb;
      String streetAddress = AddressUtils.combine(' ', data.getStreetNumber(),
          data.getStreetName(), data.getDesignation());
      // When street number, name and designation combine to nothing, the suburb moves up to the
      // first line and the second line holds only the state and postcode.
      if (TextUtils.isEmpty(streetAddress)) {
        street = data.getSuburbName();
        suburb = AddressUtils.combine(' ', data.getState(), data.getPostCode());
      } else {
        street = streetAddress;
        suburb = AddressUtils.combine(' ', data.getSuburbName(), data.getState(),
            data.getPostCode());
      }
      mTextStreet.setText(street);
      mTextSuburb.setText(suburb);
    } else {
      // The named mode sets the city icon; the street mode above leaves the image as it is.
      mLayoutWithStreet.setVisibility(View.INVISIBLE);
      mTextAddressName.setVisibility(View.VISIBLE);
      mImage.setImageResource(R.drawable.ic_city);
      mTextAddressName.setText(data.getAddressName());
    }
  }

  public FullAddress getData() {
    return mData;
  }
}
