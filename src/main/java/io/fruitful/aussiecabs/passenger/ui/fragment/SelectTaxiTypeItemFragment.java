/*
 * Shows one taxi-type image page and reports taps on it. newInstance packs an image resource, a
 * page position and a state code into the arguments bundle. onCreateView reads them back, sets the
 * image, and installs this fragment as the image's click listener. It also builds an accessibility
 * description from the taxi-type list that the state code selects. A click posts a
 * TaxiTypeImageClickedEvent carrying the stored position on the default EventBus.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.bus.TaxiTypeImageClickedEvent;
import io.fruitful.aussiecabs.passenger.ui.view.SelectTaxiTypeItemView;

import net.jmango.geelongtaxi.R;

/**
 * Taxi Type
 */
public class SelectTaxiTypeItemFragment extends PassengerFragment implements View.OnClickListener {

    /**
     * Values travel in the arguments Bundle rather than as fields so they survive the system
     * recreating the fragment.
     */
    public static SelectTaxiTypeItemFragment newInstance(int imageResId, int position, String cityState) {
        SelectTaxiTypeItemFragment fragment = new SelectTaxiTypeItemFragment();
        Bundle args = new Bundle();
        args.putInt("image", imageResId);
        args.putInt("position", position);
        args.putString("cityState", cityState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copied from the arguments in onCreateView and sent with every click event.
     */
    private int position;
    private String cityState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final SelectTaxiTypeItemView view = (SelectTaxiTypeItemView) inflater.inflate(
                R.layout.layout_item_taxi_type, container, false);
        // Binding fills mFakeView, which must be set before it is used further down in this
        // method.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        int imageResId = args.getInt("image");
        position = args.getInt("position");
        cityState = args.getString("cityState");

        view.setImageResource(imageResId);
        view.setImageClicked(this);
        // accessibility
        PassengerTaxiType taxiType = ("NSW".equals(cityState) ? PassengerTaxiType.SELECT_SYDNEY_TAXIS
                : PassengerTaxiType.SELECT_MELBOURNE_TAXIS).valueAt(position);
        // Joins the type's name string and description string with ", " to form the spoken label
        // for the image.
        String contentDesc = getString(taxiType.getNameResId()) + ", " + getString(taxiType.getDescriptionResId());
        view.setImageContentDescription(contentDesc);
        AccessibilityUtils.disableAccessibilityOfView(mFakeView);
        return view;
    }

    @BindView(R.id.fake_view)
    View mFakeView;

    @Override
    public void onClick(View v) {
        TaxiTypeImageClickedEvent event = new TaxiTypeImageClickedEvent();
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    /**
     * Does nothing before the view is created or after it is destroyed, because getView then
     * returns null and the instanceof check fails.
     */
    public void accessibilityHoverOnImage() {
        View rootView = this.getView();
        if (rootView instanceof SelectTaxiTypeItemView)
            ((SelectTaxiTypeItemView) rootView).accessibilityHoverOnImage();
    }
}
