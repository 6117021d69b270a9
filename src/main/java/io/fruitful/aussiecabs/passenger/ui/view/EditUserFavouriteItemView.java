package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.model.FullAddress;

import net.jmango.geelongtaxi.R;

/**
 * Swipeable row for one favourite address on the edit-profile screen: a tap opens the address
 * for editing, a swipe reveals the remove button.
 */
public class EditUserFavouriteItemView extends SwipeLayout {
    private TextView mTextName;
    private TextView mTextAddress;
    private FullAddress mData;
    private OnButtonClickListener mOnButtonClickListener;

    public EditUserFavouriteItemView(Context context) {
        super(context);
    }

    public EditUserFavouriteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditUserFavouriteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The remove button stays in place while the row slides over it.
        setShowMode(ShowMode.LayDown);
        mTextName = findViewById(R.id.text_item_address_street);
        mTextAddress = findViewById(R.id.text_item_address_suburb);

        findViewById(R.id.item_layout).setOnClickListener(v -> {
            // Passes the address last bound, or null if bind has not been called.
            if (mOnButtonClickListener != null) mOnButtonClickListener.onClickItemView(mData);
        });
        findViewById(R.id.btn_remove).setOnClickListener(v -> {
            // Closed first, so the row is already shut when the listener asks for confirmation.
            close(false);
            // Passes the row itself, so the listener can read getData and remove this view.
            if (mOnButtonClickListener != null) mOnButtonClickListener.onClickRemoveButton(this);
        });
    }

    /**
     * A named place shows its name over the full address; otherwise the street line is shown over
     * the suburb line. An empty first line is hidden.
     */
    public void bind(FullAddress address) {
        // Kept for the click handlers; a null address throws on the next line.
        mData = address;
        String street = AddressUtils.streetWithDesignation(address.getUnitNumber(),
                address.getStreetNumber(), address.getStreetName(), address.getDesignation());
        String suburb = AddressUtils.suburbWithState(address.getSuburbName(), address.getState(),
                address.getPostCode());
        String name;
        String detail;
        // A null or empty name counts as no name.
        if (!TextUtils.isEmpty(address.getAddressName())) {
            name = address.getAddressName();
            // Street and suburb share the second line, since the first line holds the name.
            detail = AddressUtils.combine(' ', street, suburb);
        } else {
            name = street;
            detail = suburb;
        }
        mTextName.setText(name);
        // Only the first line is hidden; the second is shown even when it is empty.
        mTextName.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
        mTextAddress.setText(detail);
    }

    public FullAddress getData() {
        return mData;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onClickRemoveButton(EditUserFavouriteItemView view);

        void onClickItemView(FullAddress address);
    }
}
