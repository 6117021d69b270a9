/*
 * Shows one saved address as a swipeable row, with up to two action buttons revealed by the swipe.
 * setData stores the address and fills the text. When a point-of-interest name is present, it
 * replaces the two-line street and suburb display. The two buttons and the arrow are optional in
 * the layout. A click on either button closes the swipe without animation, then tells the listener
 * which button was pressed and passes this row, so the caller can read the address back through
 * getData.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.model.FullAddress;

import net.jmango.geelongtaxi.R;

public class POIAddressItemView extends SwipeLayout {

    @BindView(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;

    @BindView(R.id.text_item_address_street)
    TextView mTextAddress;

    @BindView(R.id.text_item_address_suburb)
    TextView mTextSuburb;

    @BindView(R.id.image_item_address)
    ImageView mImage;

    @BindView(R.id.image_button_1_item_address)
    @Nullable
    ImageView mImageButton1;

    @BindView(R.id.image_button_2_item_address)
    @Nullable
    ImageView mImageButton2;

    @BindView(R.id.image_item_arrow)
    @Nullable
    View mImageArrow;

    private FullAddress mData;
    private OnButtonClickListener mButtonClickListener;

    public POIAddressItemView(Context context) {
        super(context);
    }

    public POIAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public POIAddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // LayDown keeps the buttons fixed beneath the row while the surface slides off them.
        mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
    }

    public void setImage(@DrawableRes int resId) {
        mImage.setImageResource(resId);
    }

    public void setImageButton1(int resId) {
        mImageButton1.setImageResource(resId);
    }

    public void setImageButton2(int resId) {
        mImageButton2.setImageResource(resId);
    }

    public void setData(FullAddress item) {
        // The item is stored even when it is null, so getData returns exactly what was last passed
        // in.
        mData = item;
        Context context = getContext();
        // isInstance is false for null, so a null item leaves the previous texts on screen.
        if (FullAddress.class.isInstance(item)) {
            FullAddress address = item;
            String streetAddress = AddressUtils.streetWithDesignation(address.getUnitNumber(), address.getStreetNumber(),
                    address.getStreetName(), address.getDesignation());
            String suburbAddress = AddressUtils.suburbWithState(address.getSuburbName(), address.getState(), address.getPostCode());

            // Example: an address with a POI name shows only that name and hides the suburb line.
            // With an empty or null name, it shows the street line and the suburb line, and it
            // makes the suburb visible again on a reused row.
            if (!TextUtils.isEmpty(address.getPoiAddressName())) {
                mTextAddress.setText(address.getPoiAddressName());
                mTextSuburb.setVisibility(GONE);
            } else {
                mTextAddress.setText(streetAddress);
                mTextSuburb.setText(suburbAddress);
                mTextSuburb.setVisibility(VISIBLE);
            }
        }
    }

    @OnClick({R.id.image_button_1_item_address, R.id.image_button_2_item_address})
    @Optional
    void onButtonClick(View view) {
        if (mButtonClickListener != null) {
            // The row closes without animation before the callback, and only when a listener is
            // set; with no listener, a tap does nothing.
            close(false);

            // Both buttons share this handler, so the clicked view's id picks the callback, and
            // any other id is ignored.
            switch (view.getId()) {
                case R.id.image_button_1_item_address:
                    mButtonClickListener.onButton1Click(this);
                    break;
                case R.id.image_button_2_item_address:
                    mButtonClickListener.onButton2Click(this);
                    break;
            }
        }
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public FullAddress getData() {
        return mData;
    }

    public void showArrow(boolean show) {
        // The arrow may be absent from the layout, and then this call has no effect.
        if (mImageArrow != null) {
            mImageArrow.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public interface OnButtonClickListener {
        void onButton1Click(POIAddressItemView view);

        void onButton2Click(POIAddressItemView view);
    }
}
