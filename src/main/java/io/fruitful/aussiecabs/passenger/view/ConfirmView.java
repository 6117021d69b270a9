/*
 * Booking confirmation panel in a scrolling container. It shows the pickup and drop-off addresses,
 * pickup time, vehicle type, estimated fare, payment method and a note for the driver. After
 * inflation, onFinishInflate binds the child views and wires the note wheel. The host then injects
 * the pickup-time dialog and clone buttons through setters, and feeds data in with bindData,
 * bindEstimateFare and bindCardData. Notes picked on the wheel, typed in the custom-note dialog,
 * or taken when the wheel opens all pass through onNoteSelected, and action taps are forwarded to
 * a ConfirmViewListener.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.Typefaces;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.accessibility.TextToSpeechManager;
import io.fruitful.aussiecabs.passenger.model.PaymentCardData;
import io.fruitful.aussiecabs.passenger.ui.view.DialogButtonView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogCustomNoteForDriverView;
import io.fruitful.aussiecabs.passenger.ui.view.PopupPickupTime;
import io.fruitful.aussiecabs.view.TextDotView;

import java.util.Calendar;

import net.jmango.geelongtaxi.R;

/**
 * Child views are bound by ButterKnife in onFinishInflate, so none of the annotated fields may be
 * used before inflation completes.
 */
public class ConfirmView extends ScrollView {
    @BindView(R.id.tv_card_number)
    TextView mTvCardNumber;
    @BindView(R.id.ic_card_type)
    ImageView mImvCardType;
    @BindView(R.id.rl_action_confirm)
    View mRlActionConfirm;
    @BindView(R.id.rl_action_done)
    View mRlActionDone;
    @BindView(R.id.wheel_view_note)
    AbstractWheel mWheelViewNotes;
    @BindView(R.id.txt_pickup)
    TextView mTextPickupLocation;
    @BindView(R.id.txt_dropoff)
    TextView mTextDropOffLocation;
    @BindView(R.id.info_hint)
    TextView mInfoHint;
    @BindView(R.id.text_note_for_driver)
    TextView mTextNoteForDriver;
    @BindView(R.id.clear_note_button)
    ImageButton mClearNoteButton;
    @BindView(R.id.bizExisted)
    TextView mBizExisted;
    @BindView(R.id.unitExisted)
    TextView mUnitExisted;
    @BindView(R.id.noteExisted)
    TextView mNoteExisted;
    @BindView(R.id.image_arrow_right)
    ImageView mIVArrow;
    @BindView(R.id.button_confirm_pickup_time)
    DialogButtonView mButtonConfirmPickupTime;
    @BindView(R.id.button_select_taxi_type)
    DialogButtonView mButtonSelectTaxiType;
    @BindView(R.id.tv_fare)
    TextDotView mTvFare;
    @BindView(R.id.button_dropoff)
    View mButtonDropoff;
    @BindView(R.id.button_pickup)
    View mButtonPickUp;
    @BindView(R.id.button_custom_notes)
    View mButtonCustomNotes;
    @BindView(R.id.button_add_info)
    View mButtonAddInfo;

    /**
     * These views come from the host, not from this view's layout. They stay null until their
     * setters run, and both onClickButtonPickupTime and bindData dereference them.
     */
    private LinearLayout mDialogPickupTime;
    private DialogButtonView mButtonPickupTime;
    private DialogButtonView mCloneButtonPickupTime;
    private DialogButtonView mCloneButtonSelectTaxiType;

    /**
     * May be null. The handlers below check for null before forwarding, but the taxi-type click
     * wired in onFinishInflate calls it directly.
     */
    private ConfirmViewListener mListener;

    /**
     * Entries of R.array.notefordriver; a wheel position n shows and selects mNoteArray[n].
     */
    private String[] mNoteArray;
    private Context mContext;

    private String[] tabs = { "Residential", "Business" };

    public ConfirmView(Context context) {
        this(context, null);
    }

    public ConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors funnel here with null attrs and style 0.
     */
    public ConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setConfirmViewListener(ConfirmViewListener listener){
        mListener = listener;
    }

    public void setButtonPickupOnClick(OnClickListener clickListener) {
        mButtonPickUp.setOnClickListener(clickListener);
    }

    public void setButtonDropoffOnClick(OnClickListener clickListener) {
        mButtonDropoff.setOnClickListener(clickListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run first, since every @BindView field is null until this call.
        ButterKnife.bind(this);

        // Loaded before the adapter is created because the adapter's getItemsCount and getItemText
        // read this array.
        mNoteArray = getResources().getStringArray(R.array.notefordriver);
        NoteForDriverArrayAdapter adapter = new NoteForDriverArrayAdapter(getContext());
        mWheelViewNotes.setViewAdapter(adapter);

        // Starts with the clear button hidden when the layout provides no note text.
        if(TextUtils.isEmpty(mTextNoteForDriver.getText())){
            mClearNoteButton.setVisibility(View.GONE);
        }

        // Each scroll step makes the newly centred entry the note; newValue is a position in
        // mNoteArray.
        mWheelViewNotes.addChangingListener((wheel, oldValue, newValue) -> {
            HLog.e("ConfirmView", "onChanged "+oldValue+" | "+newValue);
            onNoteSelected(mNoteArray[newValue]);
        });

        mButtonConfirmPickupTime.setImage(R.drawable.ic_clock_black);
        mButtonConfirmPickupTime.setDescriptionText("(tap to change pickup time)");
        mButtonConfirmPickupTime.setArrowImage(R.drawable.ic_arrow_up);
        // Opens the pickup-time dialog locally instead of going through the listener.
        mButtonConfirmPickupTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButtonPickupTime();
            }
        });

        mButtonSelectTaxiType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setConfirmViewListener to have run before the first tap.
                mListener.onClickSelectTaxiType();
            }
        });
    }

    public DialogButtonView getButtonSelectTaxi(){
        return mButtonSelectTaxiType;
    }

    private PopupPickupTime.OnPickupTimeSelectedListener onPickupTimeSelectedListener;

    public void setOnPickupTimeSelectedListener(PopupPickupTime.OnPickupTimeSelectedListener listener){
        this.onPickupTimeSelectedListener = listener;
    }

    public void setDialogPickupTime(LinearLayout dialogPickupTime){
        this.mDialogPickupTime = dialogPickupTime;
    }


    public void setButtonPickupTime(DialogButtonView buttonPickupTime){
        this.mButtonPickupTime = buttonPickupTime;
    }


    public void setCloneButtonPickupTime(DialogButtonView cloneButtonPickupTime){
        this.mCloneButtonPickupTime = cloneButtonPickupTime;
    }

    public void setCloneButtonSelectTaxiType(DialogButtonView cloneButtonSelectTaxiType){
        this.mCloneButtonSelectTaxiType = cloneButtonSelectTaxiType;
    }

    /**
     * Shows the host's pickup-time dialog and its clone button, turning the main button's arrow up
     * and the clone's arrow down. setDialogPickupTime, setButtonPickupTime and
     * setCloneButtonPickupTime must run first; the only early exit is a missing context.
     */
    public void onClickButtonPickupTime(){
        if(getContext() == null){
            return;
        }

        mDialogPickupTime.setVisibility(View.VISIBLE);
        mCloneButtonPickupTime.setVisibility(View.VISIBLE);

        mButtonPickupTime.setArrowImage(R.drawable.ic_arrow_up);
        mCloneButtonPickupTime.setArrowImage(R.drawable.ic_arrow_down);

    }

    private Booking booking;

    /**
     * Stores the booking even when null, but only a non-null booking refreshes the views. Requires
     * setCloneButtonSelectTaxiType beforehand, and non-null pickup and drop-off locations, unit
     * number and noteForDriver.
     */
    public void bindData(Booking booking) {
        this.booking = booking;
        if (booking != null) {
            //pick up time
            Calendar cal = Calendar.getInstance();
            // A zero or negative pickup time keeps the calendar at the current time, so 0 shows
            // now rather than the epoch.
            if (booking.getPickupTime() > 0) {
                cal.setTimeInMillis(booking.getPickupTime());
            }
            mButtonConfirmPickupTime.setBookingTime(cal);

            //Taxi type
            mButtonSelectTaxiType.setTaxiTypeNNumberOfPassenger(booking.getTaxiType(), booking.getNumberOfPassenger(), true);
            mCloneButtonSelectTaxiType.setTaxiTypeNNumberOfPassenger(booking.getTaxiType(), booking.getNumberOfPassenger(), true);

            // Update addresses info
            updateAddressInfo();

            mTextPickupLocation.setText(booking.mPickupLocation.toString());
            mTextDropOffLocation.setText(booking.mDropOffLocation.toString());

            // Each of the three detail rows below hides the hint when its value is present and
            // hides itself otherwise.
            if(booking.mPickupLocation.hasAddressName()){
                mInfoHint.setVisibility(View.GONE);
                mBizExisted.setText(booking.mPickupLocation.getAddressName());
                mBizExisted.setVisibility(View.VISIBLE);
            }else{
                mBizExisted.setVisibility(View.GONE);
            }

            if(!booking.mPickupLocation.getUnitNumber().isEmpty()){
                mInfoHint.setVisibility(View.GONE);
                mUnitExisted.setText(booking.mPickupLocation.getUnitNumber());
                mUnitExisted.setVisibility(View.VISIBLE);
            }else{
                mUnitExisted.setVisibility(View.GONE);
            }

            if(!booking.noteForDriver.isEmpty()){
                mInfoHint.setVisibility(View.GONE);
                mNoteExisted.setText(booking.noteForDriver);
                mNoteExisted.setVisibility(View.VISIBLE);
            }else{
                mNoteExisted.setVisibility(View.GONE);
            }

            // Final decision on the hint. For example, unit "12" with no address name and an empty
            // note shows only the unit row and hides the hint, while all three empty brings the
            // hint back.
            if(mBizExisted.getVisibility() == View.GONE
                    && mNoteExisted.getVisibility() == View.GONE
                    && mUnitExisted.getVisibility() == View.GONE){
                mInfoHint.setVisibility(View.VISIBLE);

            }else{
                mInfoHint.setVisibility(View.GONE);
            }

            mButtonSelectTaxiType.setDescriptionText("(tap to change vehicle type)");
            mButtonSelectTaxiType.setArrowImage(R.drawable.ic_arrow_up);
            // Repeats the earlier call with false for both buttons, so their final taxi-type state
            // comes from these calls.
            mButtonSelectTaxiType.setTaxiTypeNNumberOfPassenger(booking.getTaxiType(), booking.getNumberOfPassenger(), false);

            mCloneButtonSelectTaxiType.setDescriptionText("(tap to change vehicle type)");
            mCloneButtonSelectTaxiType.setArrowImage(R.drawable.ic_arrow_up);
            mCloneButtonSelectTaxiType.setTaxiTypeNNumberOfPassenger(booking.getTaxiType(), booking.getNumberOfPassenger(), false);

        }
    }

    /**
     * Shows the fare rounded to a whole number, so 23.5 becomes "24"; null or non-positive leaves
     * the field empty. Also replaces the stored booking and always stops the text animation that
     * showEstimationField(true) starts.
     */
    public void bindEstimateFare(Booking booking) {
        this.booking = booking;
        if (booking != null) {

            if (booking.getEstimatedFare() != null && booking.getEstimatedFare() > 0) {
                mTvFare.setText(String.valueOf(Math.round(booking.getEstimatedFare())));
            } else {
                mTvFare.setText("");
            }

            if (booking.getEstimatedDuration() != null) {
                Integer estimatedDuration = booking.getEstimatedDuration();
                String text = "<b>" + estimatedDuration + "</b>";
            }

            mTvFare.stopTextAnimation();

            booking.getAuthoriseAmount();
        }
    }

    @Override
    public void addOnLayoutChangeListener(final OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    private boolean hasDefaultCard;

    /**
     * A null card shows the pay-in-car text and icon and returns without touching hasDefaultCard.
     */
    public void bindCardData(PaymentCardData data) {
        if (data == null) {
            mTvCardNumber.setText("Pay in car");
            mImvCardType.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_pay_in_car));
            return;
        }

        // Set only for a non-null card, and a later null call does not reset it.
        hasDefaultCard = true;

        String cardType = data.getCardType();
        Drawable iconCard;
        if(data.isPayPal()){
            iconCard = ContextCompat.getDrawable(getContext(), io.fruitful.aussiecabs.R.drawable.ic_paypal);
        }else{
            // Case-insensitive, so "mastercard" matches. Any other non-PayPal type falls back to
            // the Visa icon, and cardType must be non-null on this path.
            if (cardType.equalsIgnoreCase("MasterCard")) {
                iconCard = ContextCompat.getDrawable(getContext(), io.fruitful.aussiecabs.R.drawable.ic_master_card);
            } else {
                iconCard = ContextCompat.getDrawable(getContext(), io.fruitful.aussiecabs.R.drawable.ic_visa);
            }
        }
        mImvCardType.setImageDrawable(iconCard);

        String last4Digit = data.getLast4Digit();
        // PayPal shows the stored value as is, while cards are masked, so "1234" becomes "****
        // 1234".
        if(data.isPayPal()){
            mTvCardNumber.setText(last4Digit);
        }else {
            mTvCardNumber.setText("**** " + last4Digit);
        }
    }

    /**
     * Reads the booking stored by the last bind call and returns early when it has no pickup
     * location.
     */
    private void updateAddressInfo() {
        if(booking.mPickupLocation == null){
            return;
        }

        String pickupAddress = "";
        if (booking.mPickupLocation.getUnitNumber() != null
                && !booking.mPickupLocation.getUnitNumber().isEmpty()) {
            pickupAddress += booking.mPickupLocation.getUnitNumber();
        }

        if(booking.mPickupLocation.getAddressName() != null && !booking.mPickupLocation.getAddressName().isEmpty()){
            // The separator is added only when a unit number came first, so unit "5" and name
            // "Depot" give "5 - Depot", and a name alone stays unchanged.
            if (!pickupAddress.isEmpty()) {
                pickupAddress += " - ";
            }
            pickupAddress += booking.mPickupLocation.getAddressName();
        }
    }

    /**
     * Only starts the animation; false does nothing, and stopping is left to bindEstimateFare.
     */
    public void showEstimationField(boolean show) {
        if (show) {
            mTvFare.startTextAnimation();
        }
    }

    /**
     * Set booking time
     *
     * @param calendar for update
     */
    public void setBookingTime(Calendar calendar) {
        mButtonConfirmPickupTime.setBookingTime(calendar);
    }

    /**
     * Set Taxi type
     *
     * @param taxiType Taxi type
     * @param numberOfPassenger number of passengers
     */
    public void setTaxiTypeNNumberOfPassenger(int taxiType, Integer numberOfPassenger) {
        // Updates the main and clone buttons together, so setCloneButtonSelectTaxiType must have
        // run.
        mButtonSelectTaxiType.setTaxiTypeNNumberOfPassenger(taxiType, numberOfPassenger, false);
        mCloneButtonSelectTaxiType.setTaxiTypeNNumberOfPassenger(taxiType, numberOfPassenger, false);
    }

    /**
     * Opens the note picker only while the wheel is hidden. It swaps the confirm row for the done
     * row, shows the custom-notes button and the wheel, and turns the arrow to the expand icon.
     */
    @OnClick({R.id.txt_note_for_driver, 2131296634})
    public void onClickNote() {
        if (!mWheelViewNotes.isShown()) {
            mButtonCustomNotes.setVisibility(View.VISIBLE);
            mRlActionConfirm.setVisibility(View.INVISIBLE);
            mRlActionDone.setVisibility(View.VISIBLE);
            mWheelViewNotes.setVisibility(View.VISIBLE);

            // The changing listener fires only when the wheel moves, so an empty note is filled
            // from the currently centred entry straight away.
            if(mTextNoteForDriver.getText().toString().trim().isEmpty()){
                onNoteSelected(mNoteArray[mWheelViewNotes.getCurrentItem()]);
            }

            mIVArrow.setImageResource(R.drawable.ic_expand_more_light);
        }
    }

    @OnClick(R.id.button_custom_notes)
    void onClickButtonCustomNotes() {
        // Builds a non-cancelable dialog, so only OK or Cancel closes it. OK sends the typed note
        // through onNoteSelected, the same path as a wheel pick.
        final DialogCustomNoteForDriverView view = (DialogCustomNoteForDriverView) inflate(getContext(),
                R.layout.dialog_custom_note_for_driver, null);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.custom_note_for_driver)
                .cancelable(false)
                .customView(view, true)
                .positiveText(R.string.ok_capital)
                .negativeText(R.string.cancel_upper_case)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        String customNote = view.getCustomNote();
                        onNoteSelected(customNote);
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).build();
        // Applied to the window before show so the keyboard appears with the dialog.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Shared sink for every note source. The clear button is visible only for a non-empty note,
     * and the note is spoken when accessibility is enabled.
     */
    private void onNoteSelected(String note) {
        mClearNoteButton.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
        mTextNoteForDriver.setText(note);
        if(AccessibilityUtils.isAccessibilityEnabled(getContext())){
            TextToSpeechManager.getInstance().speak(note);
        }
    }

    @OnClick(R.id.button_add_info)
    void goToAddBookingInfo() {
        if(mListener != null){
            mListener.onClickAddBookingInfo();
        }
    }

    /**
     * Empties the note and restores the hint. It also reverses most of onClickNote: confirm row
     * back, done row and wheel gone, arrow pointing right.
     */
    @OnClick(R.id.clear_note_button)
    void onClearNoteButtonClick() {
        mTextNoteForDriver.setText("");
        mTextNoteForDriver.setHint(R.string.hint_note_for_driver);
        mClearNoteButton.setVisibility(GONE);
        mRlActionConfirm.setVisibility(View.VISIBLE);
        mRlActionDone.setVisibility(View.GONE);
        mWheelViewNotes.setVisibility(View.GONE);
        mIVArrow.setImageResource(R.drawable.ic_arrow_right_light);
    }

    /**
     * Forwards only when a listener is set, like the other action handlers below.
     */
    @OnClick(2131296728)
    void onClickPaymentMethod() {
        if(mListener != null){
            mListener.onClickPaymentMethod();
        }
    }

    /**
     * Inner class, so it reads the enclosing view's mNoteArray; the count and texts follow that
     * array.
     */
    private class NoteForDriverArrayAdapter extends AbstractWheelTextAdapter {

        @Override
        protected CharSequence getItemText(int i) {
            return mNoteArray[i];
        }

        protected NoteForDriverArrayAdapter(Context context) {
            // Each item inflates layout_wheel_item_note, with its text placed in
            // text_wheel_view_item using the Helvetica Neue typeface.
            super(context, R.layout.layout_wheel_item_note, NO_RESOURCE);
            setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
            setItemTextResource(R.id.text_wheel_view_item);
        }

        @Override
        public int getItemsCount() {
            return mNoteArray.length;
        }

        // Layout for each item in list of note
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The wheel passes indices from 0 to getItemsCount() - 1, so this lookup stays within
            // the array.
            String note = mNoteArray[index];
            View view = super.getItem(index, cachedView, parent);

            TextView textNote = view.findViewById(R.id.text_wheel_view_item);
            textNote.setText(note);

            return view;
        }
    }

    /**
     * Returns whatever the note view currently holds, which is "" after the clear button is used.
     */
    public String getNoteForDriver() {
        return mTextNoteForDriver.getText().toString();
    }

    /**
     * Implemented by the host to handle taps on the panel's actions.
     */
    public interface ConfirmViewListener {
        void onClickPaymentMethod();
        void onClickAddBookingInfo();
        void onClickSelectTaxiType();
        void onClickPickUpTime();
        void onClickConfirm();
    }

    @OnClick(2131296512)
    void onClickButtonPickUpTime() {
        if(mListener != null) {
            mListener.onClickPickUpTime();
        }
    }

    @OnClick(2131296513)
    void onClickButtonSelectTaxiType() {
        if(mListener != null) {
            mListener.onClickSelectTaxiType();
        }
    }

    @OnClick(2131296434)
    void onClickButtonConfirm() {
        if(mListener != null){
            mListener.onClickConfirm();
        }
    }

}
