/*
 * List item that shows the name of one point of interest.
 * setData(GoogleCoordinatePointOffInterest) keeps the item so getData can return it to whoever
 * handles the row, and writes its addressName into the name text. The layout, icon and name views
 * are bound in onFinishInflate, so setData needs a fully inflated view.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.GoogleCoordinatePointOffInterest;

import net.jmango.geelongtaxi.R;

public class PointOfInterestItemView extends RelativeLayout {

    @BindView(R.id.layout_item_point_of_interest) RelativeLayout mRelativeLayout;
    @BindView(R.id.icon_point_of_interest) ImageView mImageViewIcon;
    @BindView(R.id.text_name_point_of_interest) TextView mTextName;

    /**
     * The item last passed to setData, or null before any call.
     */
    private GoogleCoordinatePointOffInterest mData;

    public PointOfInterestItemView(Context context) {
        super(context);
    }

    public PointOfInterestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointOfInterestItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding needs the inflated children, so calling setData before this point would find
        // mTextName still null.
        ButterKnife.bind(this);
    }

    public void setData(FullAddress fullAddress) {

    }

    public void setData(GoogleCoordinatePointOffInterest pointOfInterest) {
        mData = pointOfInterest;
        // pointOfInterest is dereferenced directly and must not be null.
        mTextName.setText(pointOfInterest.addressName);
    }

    public GoogleCoordinatePointOffInterest getData() {
        return mData;
    }
}
