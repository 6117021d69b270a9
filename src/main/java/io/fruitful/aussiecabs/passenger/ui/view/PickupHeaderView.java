/*
 * Header that shows either a locating indicator or a two-line pickup address. showLocating
 * switches between the indicator and the address container. showText stores the address, switches
 * to address mode and builds the street and suburb lines through AddressUtils. showCannotDetect
 * clears the stored address and puts a message in the indicator. getData returns the last address
 * passed to showText, or null if there was none or if showCannotDetect ran later.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.view.TextLocatingView;

import net.jmango.geelongtaxi.R;

public class PickupHeaderView extends LinearLayout {

    @BindView(R.id.text_pickup_header_detecting) TextLocatingView mTextLocating;
    @BindView(R.id.text_pickup_header_container) View mTextHeaderContainer;

    @BindView(R.id.text_item_address_street) TextView mTextAddress;
    @BindView(R.id.text_item_address_suburb) TextView mTextSuburb;

    /**
     * Null until showText runs, and reset to null by showCannotDetect.
     */
    private FullAddress mCurrentAddress;

    public PickupHeaderView(Context context) {
        super(context);
    }

    public PickupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PickupHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setTextLocating(int locating) {
        mTextLocating.setTextLocating(locating);
    }

    /**
     * While loading, the address container is INVISIBLE and keeps its space. Otherwise the
     * indicator is GONE and its text is cleared, so an earlier message is not left behind.
     */
    public void showLocating(boolean isLoading) {
        if (isLoading) {
            mTextLocating.setVisibility(VISIBLE);
            mTextHeaderContainer.setVisibility(INVISIBLE);
            mTextLocating.showLocating();
        }
        else {
            mTextLocating.showText("");
            mTextLocating.setVisibility(GONE);
            mTextHeaderContainer.setVisibility(VISIBLE);
        }
    }

    public void showText(FullAddress fullAddress) {
        mCurrentAddress = fullAddress;

        // fullAddress is dereferenced without a check, so it must not be null.
        showLocating(false);
        String streetAddress = AddressUtils.streetWithDesignation(fullAddress.getUnitNumber(), fullAddress
                .getStreetNumber(), fullAddress.getStreetName(), fullAddress.getDesignation());
        String suburb = AddressUtils.suburbWithState(fullAddress.getSuburbName(), fullAddress.getState(),
                fullAddress.getPostCode());
        mTextAddress.setText(streetAddress);
        mTextSuburb.setText(suburb);
    }

    public void showCannotDetect() {
        mCurrentAddress = null;

        // The indicator is made visible and put into locating mode first, and then the message
        // text is set over it.
        showLocating(true);
        mTextLocating.showText(R.string.cannot_detect_location);
    }

    public FullAddress getData() {
        return mCurrentAddress;
    }

}
