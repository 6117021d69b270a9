/*
 * A swipeable list row that shows one address-like item in two text lines, with an icon and up to
 * two optional swipe buttons. setData stores whatever it is given and fills the texts according to
 * its runtime type: a place prediction, with matched parts of the title drawn in a medium
 * typeface; a saved user location; or a full address. Button taps go to a single
 * OnButtonClickListener, which gets this row so it can read back the stored data with getData. The
 * optional arrow and buttons may be absent from a layout; showArrow allows for that, but the
 * button image setters do not.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.Typefaces;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePredictionMatchedSubString;
import io.fruitful.aussiecabs.passenger.model.UserLocation;
import io.fruitful.aussiecabs.view.CustomTypefaceSpan;

import net.jmango.geelongtaxi.R;

public class AddressItemView extends SwipeLayout {
    @BindView(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @BindView(R.id.text_item_address_street)
    TextView mTextAddress;
    @BindView(R.id.text_item_address_suburb)
    TextView mTextSuburb;
    @BindView(R.id.image_item_address)
    ImageView mImage;
    /**
     * May be null when the inflated layout has no such view; the same holds for the next two
     * fields.
     */
    @BindView(R.id.image_button_1_item_address)
    @Nullable
    ImageView mImageButton1;
    @BindView(R.id.image_button_2_item_address)
    @Nullable
    ImageView mImageButton2;
    @BindView(R.id.image_item_arrow)
    @Nullable
    View mImageArrow;

    /**
     * The last object passed to setData, of any type; it is returned unchanged by getData.
     */
    private Object mData;
    private OnButtonClickListener mButtonClickListener;

    public AddressItemView(Context context) {
        super(context);
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Must come after binding, because mSwipeLayout is null until ButterKnife fills it.
        mSwipeLayout.setShowMode(ShowMode.LayDown);
    }

    public void setImage(@DrawableRes int resourceId) {
        mImage.setImageResource(resourceId);
    }

    /**
     * No null check, so this needs a layout that contains the first button; the same holds for
     * setImageButton2.
     */
    public void setImageButton1(int resourceId) {
        mImageButton1.setImageResource(resourceId);
    }

    public void setImageButton2(int resourceId) {
        mImageButton2.setImageResource(resourceId);
    }

    public void setData(Object data) {
        mData = data;
        // Resets visibility first, because the full-address branch may have hidden this line on an
        // earlier item and the row can be reused.
        mTextAddress.setVisibility(VISIBLE);
        Context ctx = getContext();

        // For a type matched by none of the branches, only mData and the visibility change, and
        // both texts keep what they showed before.
        if (PlacePrediction.class.isInstance(data)) {
            PlacePrediction prediction = (PlacePrediction) data;
            String title;
            String address;

            // A defined prediction shows its own name and display address instead of the raw
            // description and vicinity.
            if (DefinedPlacePrediction.class.isInstance(data)) {
                DefinedPlacePrediction definePrediction = (DefinedPlacePrediction) data;
                title = definePrediction.getDefinedName();
                address = definePrediction.displayAddress();
            } else {
                title = prediction.description;
                address = prediction.vicinity;
            }

            // Highlight the matched parts of the title
            SpannableStringBuilder tmp = new SpannableStringBuilder(title);
            if (!CollectionUtils.isEmpty(prediction.matches)) {
                for (PlacePredictionMatchedSubString sub : prediction.matches) {
                    int endIndex = sub.offset + sub.length;
                    // Skips any match that would run past the title. For title "Geelong Station"
                    // (15 chars), offset 0 and length 7 give endIndex 7, so "Geelong" is drawn in
                    // the medium face.
                    if (endIndex <= title.length()) {
                        tmp.setSpan(
                                new CustomTypefaceSpan(
                                        Typefaces.get(ctx, "HelveticaNeue-Medium")),
                                sub.offset,
                                sub.offset + sub.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        );
                    }
                }
            }

            mTextAddress.setText(tmp);

            mTextSuburb.setText(address);
        } else if (UserLocation.class.isInstance(data)) {
            UserLocation userLocation = (UserLocation) data;
            mTextAddress.setText(userLocation.getName());
            // With no address set, the second line shows the location's empty-state action text
            // instead of an address.
            if (userLocation.isAddressSet()) {
                FullAddress fullAddress = userLocation.getAddress();
                String streetName = AddressUtils.streetWithDesignation(
                        fullAddress.getUnitNumber(),
                        fullAddress.getStreetNumber(),
                        fullAddress.getStreetName(),
                        fullAddress.getDesignation()
                );
                String suburbName = AddressUtils.suburbWithState(
                        fullAddress.getSuburbName(),
                        fullAddress.getState(),
                        fullAddress.getPostCode()
                );
                // Joins the street and the suburb into one line with a single space.
                mTextSuburb.setText(streetName + " " + suburbName);
            } else {
                mTextSuburb.setText(userLocation.getActionWhenEmpty());
            }
        } else if (FullAddress.class.isInstance(data)) {
            FullAddress fullAddress = (FullAddress) data;
            String streetName = AddressUtils.streetWithDesignation(
                    fullAddress.getUnitNumber(),
                    fullAddress.getStreetNumber(),
                    fullAddress.getStreetName(),
                    fullAddress.getDesignation()
            );
            String suburbName = AddressUtils.suburbWithState(
                    fullAddress.getSuburbName(),
                    fullAddress.getState(),
                    fullAddress.getPostCode()
            );

            mTextAddress.setText(streetName);
            // An empty street is hidden so that the suburb alone fills the row.
            if (TextUtils.isEmpty(streetName)) {
                mTextAddress.setVisibility(GONE);
            }
            mTextSuburb.setText(suburbName);
            mTextSuburb.setVisibility(VISIBLE);
        }
    }

    @Optional
    @OnClick({R.id.image_button_1_item_address, R.id.image_button_2_item_address})
    void onButtonClick(View view) {
        // Does nothing at all without a listener, and the swipe stays open in that case.
        if (mButtonClickListener != null) {
            // Closes the swipe before the callback. The false argument means it closes without a
            // smooth animation.
            close(false);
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

    public Object getData() {
        return mData;
    }

    /**
     * Safe to call on layouts without an arrow, since the field is checked for null.
     */
    public void showArrow(boolean show) {
        if (mImageArrow != null) {
            mImageArrow.setVisibility(show ? VISIBLE : GONE);
        }
    }

    // INTERFACE

    public interface OnButtonClickListener {
        /**
         * Called for a tap on the first swipe button, and onButton2Click for the second, each with
         * the row that was tapped.
         */
        void onButton1Click(AddressItemView view);

        void onButton2Click(AddressItemView view);
    }
}
