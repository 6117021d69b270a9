/*
 * A swipeable list row that shows a place prediction as a street line and a suburb line, with the
 * prediction's matched ranges set in a medium-weight typeface. setData takes a
 * DefinedPlacePrediction's defined name and display address, or a plain prediction's description
 * and vicinity, and keeps the item for getData. A tap on the optional second action button closes
 * the swipe and passes the row to the listener.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.Typefaces;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePredictionMatchedSubString;
import io.fruitful.aussiecabs.view.CustomTypefaceSpan;

import net.jmango.geelongtaxi.R;

/**
 * Bound by ButterKnife in onFinishInflate, so these fields are null until the view has been
 * inflated.
 */
public class DropOffAddressSearchItemView extends SwipeLayout {

    @BindView(R.id.text_item_address_street)
    TextView mTextStreet;

    @BindView(R.id.text_item_address_suburb)
    TextView mTextSuburb;

    private PlacePrediction mData;

    private OnButtonClickListener mButtonClickListener;

    public DropOffAddressSearchItemView(Context context) {
        super(context);
    }

    public DropOffAddressSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropOffAddressSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding happens here, so setData must not be called before inflation finishes, or the
        // text fields are still null.
        ButterKnife.bind(this);
    }

    @Optional
    @OnClick(R.id.image_button_2_item_address)
    void onButtonClick(View view) {
        // With no listener set, a tap does nothing, and the row is not closed either.
        if (mButtonClickListener != null) {
            // The row is closed with animation before the callback runs, so the listener sees it
            // already closing.
            close(true);
            if (view.getId() == R.id.image_button_2_item_address) {
                mButtonClickListener.onButton2Click(this);
            }
        }
    }

    public void setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.mButtonClickListener = buttonClickListener;
    }

    public void setData(PlacePrediction data) {
        mData = data;
        String street;
        String suburb;
        // data must be non-null, because both branches and the match loop below read its fields.
        if (DefinedPlacePrediction.class.isInstance(data)) {
            DefinedPlacePrediction placePredictionData = (DefinedPlacePrediction) data;
            street = placePredictionData.getDefinedName();
            suburb = placePredictionData.displayAddress();

        } else {
            street = data.description;
            suburb = data.vicinity;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(street);
        // Match offsets are measured against the street text, whichever branch supplied it.
        if (!CollectionUtils.isEmpty(data.matches)) {
            for (PlacePredictionMatchedSubString substring : data.matches) {
                // Only ranges that end strictly before the end of the street text are styled. For
                // street "12 Main St" (10 chars), offset 3 with length 4 ends at 7 and is styled;
                // offset 3 with length 7 ends at 10 and is left plain.
                if (substring.offset + substring.length < street.length()) {
                    builder.setSpan(new CustomTypefaceSpan(Typefaces.get(getContext(), "HelveticaNeue-Medium")), substring.offset, substring.offset + substring.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        mTextStreet.setText(builder);
        mTextSuburb.setText(suburb);
    }

    public PlacePrediction getData() {
        return mData;
    }

    public interface OnButtonClickListener {
        void onButton2Click(DropOffAddressSearchItemView view);
    }
}
