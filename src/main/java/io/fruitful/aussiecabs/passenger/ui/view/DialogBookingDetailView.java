/*
 * Fills a booking summary dialog from a Booking: the reference id or a retrieving placeholder, the
 * pickup and drop-off addresses, the taxi type name, the driver note, the pickup time, the
 * estimated fare and the driver-call privacy line. setContent reads the city setting and the
 * location-as-directed suburb on each call to choose labels and whether the fare row appears.
 * updateBookingReferenceId can later replace the placeholder once a real id exists.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.api.client.util.Data;

import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.jmango.geelongtaxi.R;

public class DialogBookingDetailView extends RelativeLayout {
    @BindView(R.id.text_booking_id)
    TextView mTextBookingId;
    @BindView(R.id.text_address_pickup)
    TextView mTextAddressPickup;
    @BindView(R.id.text_address_drop)
    TextView mTextAddressDrop;
    @BindView(R.id.text_taxi_type)
    TextView mTextTaxiType;
    @BindView(R.id.text_pickup_time)
    TextView mTextPickupTime;
    @BindView(R.id.note_for_driver_container)
    View mNoteContainer;
    @BindView(R.id.text_note_for_driver)
    TextView mTextNote;
    @BindView(R.id.text_estimate_fare_detail)
    TextView mTextEstimate;
    @BindView(R.id.driver_incentive_container)
    View mIncentiveContainer;
    @BindView(R.id.text_driver_incentive)
    TextView mTextIncentive;
    @BindView(R.id.text_privacy)
    TextView mTextPrivacy;
    @BindView(R.id.estimation_container)
    View mEstimationContainer;
    /**
     * Context saved by each constructor; setContent reads its strings from it.
     */
    private Context mContext;
    /**
     * Refreshed from settings on every setContent call.
     */
    private int settingCity;
    public DialogBookingDetailView(Context context) {
        super(context);
        mContext = context;
    }

    public DialogBookingDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DialogBookingDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void updateBookingReferenceId(Integer id) {
        // A null or zero id is ignored, so the text already shown (such as the placeholder) stays.
        if (id != null && !id.equals(0)) {
            mTextBookingId.setText(id.toString());
            // The accessibility description is kept in step with the visible id text.
            mTextBookingId.setContentDescription(AccessibilityUtils.partedString(id.toString()));
        }
    }

    public void setContent(Booking mBooking, boolean showDetails, boolean includePickupTime) {
        Context context = getContext();
        // Leaves every view untouched when there is no context.
        if (context == null) return;
        settingCity = AppUtils.getSettingCity(context);

        Integer id = mBooking.getReferenceId();
        String idText;
        // Data.isNull catches the Google API client's null-marker Integer, which is a non-null
        // Java reference, so a plain null check alone would miss it.
        if (id != null && !Data.isNull(id) && !id.equals(0)) {
            idText = String.valueOf(mBooking.getReferenceId());
        } else {
            idText = getResources().getString(io.fruitful.aussiecabs.R.string.retrieving);
        }
        mTextBookingId.setText(idText);
        mTextBookingId.setContentDescription(AccessibilityUtils.partedString(idText));
        mTextAddressPickup.setText(mBooking.mPickupLocation.toFullAddress());
        mTextAddressDrop.setText(mBooking.mDropOffLocation.toFullAddress());
        // In Sydney, a silver booking is named by the SILVER_SERVICE_POS entry of the Sydney list;
        // every other case uses the generic name lookup.
        if (settingCity == Constants.City.SYDNEY && mBooking.getTaxiType() == PassengerTaxiType.SILVER) {
            PassengerTaxiType taxi = PassengerTaxiType.SELECT_SYDNEY_TAXIS.get(PassengerTaxiType.SILVER_SERVICE_POS);
            mTextTaxiType.setText(taxi.getNameResId());
        } else {
            mTextTaxiType.setText(PassengerTaxiType.getNameOfTaxiType(mBooking.getTaxiType()));
        }


        // A null or empty note hides the note row; GONE also frees its space.
        if (!TextUtils.isEmpty(mBooking.noteForDriver)) {
            mTextNote.setText(mBooking.noteForDriver);
            mNoteContainer.setVisibility(VISIBLE);
        } else {
            mNoteContainer.setVisibility(GONE);
        }

        // The flag only changes ASAP bookings: with it they show the first-available text, without
        // it every booking shows the formatted timestamp.
        if (includePickupTime) {
            mTextPickupTime.setText(mBooking.isAsap() ? getResources().getString(R.string.first_available)
                    : DateTimeUtils.convertTimeStampToDateString(mBooking.getPickupTime()));
        } else {
            mTextPickupTime.setText(DateTimeUtils.convertTimeStampToDateString(mBooking.getPickupTime()));
        }

        // The incentive row is hidden on every call; mTextIncentive is never filled here.
        mIncentiveContainer.setVisibility(GONE);
        // When the drop-off suburb matches the location-as-directed suburb, ignoring case, the
        // whole estimate row is hidden; otherwise only its text is set.
        if(!MainFragment.getLocationAsDirected().getSuburbName().equalsIgnoreCase(mBooking.mDropOffLocation.getSuburbName())){
            if (mBooking.getEstimatedFare() != null){
                if (mBooking.getEstimatedFare()>0) {
                    // The pattern "#.##" shows up to two decimals and drops trailing zeros, e.g.
                    // 25.5 gives "$25.5" and 30.0 gives "$30".
                    NumberFormat formatter = new DecimalFormat("#.##");
                    String estimated = "$" + formatter.format(mBooking.getEstimatedFare());
                    mTextEstimate.setText(String.valueOf(estimated));
                }else{
                    mTextEstimate.setText("");
                }
            } else {
                mTextEstimate.setText("");
            }
        }else{
            mEstimationContainer.setVisibility(GONE);
        }

        // The driver-call flag picks the on or off word, which is then substituted into the
        // privacy_content format string.
        String driverCallState = mBooking.mDriverCall ? mContext.getString(io.fruitful.aussiecabs.R.string.on_capital)
                : mContext.getString(io.fruitful.aussiecabs.R.string.off_capital);
        mTextPrivacy.setText(String.format(mContext.getString(R.string.privacy_content), driverCallState));
    }
}
