/*
 * Lets a passenger edit extra pickup details for a booking passed in through the fragment
 * arguments: a unit number, a business name, and a driver note picked from a wheel or typed in a
 * dialog. onCreate reads the Booking before onCreateView prefills the fields from it and wires
 * every listener. Opening the note picker shows a panel together with a clone of the note button,
 * and both are kept in step with the original button's arrow and text. Pressing OK validates the
 * input, writes it into the same Booking object, broadcasts it locally under the action "Add
 * Info", then navigates back.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import io.fruitful.aussiecabs.common.utility.Typefaces;
import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.common.utility.ViewUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.accessibility.TextToSpeechManager;
import io.fruitful.aussiecabs.passenger.ui.view.DialogButtonView;
import io.fruitful.aussiecabs.passenger.ui.view.DialogCustomNoteForDriverView;

import net.jmango.geelongtaxi.R;

import org.apache.commons.lang3.StringUtils;

public class AddBookingInfoFragment extends PassengerFragment {

    /**
     * Key under which newInstance stores the booking and onCreate reads it back.
     */
    private static final String BUNDLE_KEY = "bookingInfo";
    @BindView(R.id.et_unit_number)
    EditText mEtUnitNumber;
    @BindView(R.id.et_business_name)
    EditText mEtBusinessName;
    @BindView(R.id.button_driver_note)
    DialogButtonView mButtonDriverNote;
    /**
     * Second copy of the note button, shown only while the note panel is open; every open, close
     * and note change updates both buttons so they never disagree.
     */
    @BindView(R.id.clone_button_driver_note)
    DialogButtonView mCloneButtonDriverNote;
    @BindView(R.id.add_driver_note_view)
    RelativeLayout mAddDriverNoteView;
    @BindView(R.id.note_backdrop)
    View mNoteBackDrop;
    @BindView(R.id.button_done)
    View mButtonDone;
    @BindView(R.id.button_custom_note)
    View mButtonCustomNote;
    @BindView(R.id.wheel_view_note)
    AbstractWheel mWheelViewNotes;
    @BindView(R.id.button_ok)
    View mButtonOk;
    @BindView(R.id.dialog_select_note_for_driver)
    View mDialogSelectNoteForDriver;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Loaded in onCreateView from a resource array; wheel positions index into it, and the adapter
     * reads it, so it must be set before the adapter is attached.
     */
    private String[] mNoteArray;
    /**
     * Set in onCreate and changed in place by onClickButtonOK; onCreateView dereferences it
     * without a null check, so the arguments must carry a booking.
     */
    Booking mBooking;

    /**
     * The booking goes into the arguments bundle as a Parcelable, so it is restored when the
     * system recreates the fragment.
     */
    public static AddBookingInfoFragment newInstance(Booking booking) {
        AddBookingInfoFragment fragment = new AddBookingInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY, booking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_info, container, false);
        ButterKnife.bind(this, view);
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes an open note panel, resetting both arrows, and only navigates
                // away when the panel is already hidden.
                if (mAddDriverNoteView.getVisibility() == View.VISIBLE) {
                    mAddDriverNoteView.setVisibility(View.GONE);
                    mCloneButtonDriverNote.setVisibility(View.GONE);
                    mButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);
                    mCloneButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);
                } else {
                    getNavigationManager().goBack();
                }
            }
        });

        // Must come before setViewAdapter, because the adapter reads mNoteArray for its item count
        // and texts.
        mNoteArray = getResources().getStringArray(R.array.notefordriver);
        final AbstractWheelTextAdapter adapter = new NoteForDriverArrayAdapter(getContext());
        mWheelViewNotes.setViewAdapter(adapter);
        mWheelViewNotes.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The "..." entry stands for no note: it becomes an empty string, which
                // onNoteSelected turns back into the "Driver note" placeholder.
                String note = mNoteArray[newValue];
                onNoteSelected(note.equals("...") ? "" : note);
            }
        });

        mButtonDriverNote.setImage(R.drawable.ic_driver_note);
        mButtonDriverNote.setDescriptionText("(tap to select a note for your driver)");
        mButtonDriverNote.setResultText("Driver note");
        mButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);
        /* Clone button */
        mCloneButtonDriverNote.setImage(R.drawable.ic_driver_note);
        mCloneButtonDriverNote.setDescriptionText("(tap to select a note for your driver)");
        mCloneButtonDriverNote.setResultText("Driver note");
        mCloneButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);

        mButtonDriverNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddDriverNoteView.setVisibility(View.VISIBLE);
                mCloneButtonDriverNote.setVisibility(View.VISIBLE);
                mButtonDriverNote.setArrowImage(R.drawable.ic_arrow_up);
                mCloneButtonDriverNote.setArrowImage(R.drawable.ic_arrow_up);
            }
        });
        // Panel and clone start hidden; only the driver-note click listener above shows them.
        mAddDriverNoteView.setVisibility(View.GONE);
        mCloneButtonDriverNote.setVisibility(View.GONE);
        // Backdrop and Done both just close the panel; the note itself was already applied on each
        // wheel change.
        mNoteBackDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddDriverNoteView.setVisibility(View.GONE);
                mCloneButtonDriverNote.setVisibility(View.GONE);
                mButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);
                mCloneButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);
            }
        });
        mButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddDriverNoteView.setVisibility(View.GONE);
                mCloneButtonDriverNote.setVisibility(View.GONE);
                mButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);
                mCloneButtonDriverNote.setArrowImage(R.drawable.ic_arrow_down);
            }
        });
        mButtonCustomNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButtonCustomNotes();
            }
        });
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before the booking is put in the bundle, so the broadcast carries the
                // edited unit number, business name and note.
                onClickButtonOK();
                /** Send the updated booking back via local broadcast */
                Bundle bundle = new Bundle();
                bundle.putParcelable("booking", mBooking);
                // Receivers match on the action "Add Info" and find the booking inside a nested
                // bundle, both under the key "booking".
                Intent intent = new Intent("Add Info");
                intent.putExtra("booking", bundle);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                getNavigationManager().goBack();
            }
        });


        /**
         * Prefill fields from the booking
         */
        if (mBooking.mPickupLocation.getUnitNumber() != "" && mBooking.mPickupLocation.getUnitNumber() != null) {
            mEtUnitNumber.setText(mBooking.mPickupLocation.getUnitNumber());
        }
        if (mBooking.mPickupLocation.getAddressName() != "" && mBooking.mPickupLocation.getAddressName() != null) {
            mEtBusinessName.setText(mBooking.mPickupLocation.getAddressName());
        }
        // Unit number and business name are filled only when the booking has a non-null value; the
        // note buttons keep the "Driver note" placeholder when the note is null or empty.
        if (mBooking.noteForDriver != null && !mBooking.noteForDriver.isEmpty()) {
            mButtonDriverNote.setResultText(mBooking.noteForDriver);
            mCloneButtonDriverNote.setResultText(mBooking.noteForDriver);
        }

        // Offsets can only be measured after the first layout pass, so this listener runs once and
        // then removes itself; the API branch picks the removal method name that exists on the
        // device's Android version.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // Example at density 3 with t = 300 px and a 168 px toolbar: 48 dp is 144
                        // px and 10 dp is 30 px, so the panel moves 306 px down and the clone 132
                        // px, leaving the panel 58 dp below the clone.
                        float t = ViewUtils.getLocationInParentView(mButtonDriverNote, android.R.id.content);
                        float toolbarHeight = mToolbar.getHeight();
                        float heightMiniSpinner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
                        float heightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                        mDialogSelectNoteForDriver.setTranslationY(t - toolbarHeight + heightMiniSpinner + heightMargin);
                        mCloneButtonDriverNote.setTranslationY(t - toolbarHeight);
                    }
                });
        return view;
    }

    /**
     * Called from both wheel changes and the custom-note dialog. An empty note resets both buttons
     * to the placeholder and is not spoken. Otherwise the note is shown on both buttons and read
     * aloud when accessibility is on.
     */
    private void onNoteSelected(String note) {
        if (note.isEmpty()) {
            mButtonDriverNote.setResultText("Driver note");
            mCloneButtonDriverNote.setResultText("Driver note");
        } else {
            mButtonDriverNote.setResultText(note);
            mCloneButtonDriverNote.setResultText(note);
            if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
                TextToSpeechManager.getInstance().speak(note);
            }
        }
    }


    /**
     * Runs before onCreateView, which is why mBooking is ready for prefilling there.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mBooking = getArguments().getParcelable(BUNDLE_KEY);
        }
    }

    /**
     * Casts the context to an Activity to hide the keyboard, then writes the form into mBooking.
     * The unit number must be empty, all digits, or digits with one letter at the start or the
     * end. For example, "12", "A12" and "12B" pass, while "A", "AB" and "A1B" fail: "A1B" leaves
     * "1B" after its leading letter, and "1B" is not numeric.
     */
    private void onClickButtonOK() {
        Utils.hideKeyBoard(((Activity) getContext()));
        String unitNumber = mEtUnitNumber.getText().toString().trim();
        // true when the unit number is accepted (empty, numeric, or numeric with one leading/trailing letter)
        boolean isValidUnitNumber = false;
        if (!unitNumber.isEmpty()) {
            final String firstChar = String.valueOf(unitNumber.charAt(0));
            final String lastChar = String.valueOf(unitNumber.charAt(unitNumber.length() - 1));
            // A lone letter has no digits, so it is rejected before the first-letter and
            // last-letter branches can test an empty remainder.
            if (unitNumber.length() == 1 && StringUtils.isAlpha(firstChar)) {
                isValidUnitNumber = false;
            } else {
                if (StringUtils.isAlpha(firstChar)) {
                    String remain = unitNumber.substring(1, unitNumber.length());
                    if (!StringUtils.isNumeric(remain)) {
                        isValidUnitNumber = false;
                    } else
                        isValidUnitNumber = true;
                } else if (StringUtils.isAlpha(lastChar)) {
                    String remain = unitNumber.substring(0, unitNumber.length() - 1);
                    if (!StringUtils.isNumeric(remain)) {
                        isValidUnitNumber = false;
                    } else
                        isValidUnitNumber = true;
                } else if (StringUtils.isNumeric(unitNumber)) {
                    isValidUnitNumber = true;
                } else {
                    isValidUnitNumber = false;
                }
            }
        } else {
            isValidUnitNumber = true;
        }
        // newAddress is the booking's own pickup location object, so the setters below change
        // mBooking directly.
        FullAddress newAddress = mBooking.mPickupLocation;
        // isValidUnitNumber true means the typed unit number is accepted; otherwise the
        // existing value is kept.
        newAddress.setUnitNumber(isValidUnitNumber ? unitNumber : newAddress.getUnitNumber());
        // The business name is always overwritten, even with an empty string, unlike a rejected
        // unit number.
        newAddress.setAddressName(mEtBusinessName.getText().toString().trim());
        // The note is read back from the main button, which onNoteSelected keeps current.
        mBooking.setNoteForDriver(mButtonDriverNote.getDriverNote());

    }

    /**
     * Opens a dialog for a free-text note. Because it is not cancelable, only OK or Cancel closes
     * it. OK hands the typed text to onNoteSelected, and Cancel leaves the current note unchanged.
     */
    private void onClickButtonCustomNotes() {
        final DialogCustomNoteForDriverView view = (DialogCustomNoteForDriverView) View.inflate(getContext(), R.layout.dialog_custom_note_for_driver, null);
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

        // Requests the soft keyboard as soon as the dialog window shows, so the user can type at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Supplies mNoteArray entries to the note wheel, using the item layout and typeface set in the
     * constructor.
     */
    private class NoteForDriverArrayAdapter extends AbstractWheelTextAdapter {

        /**
         * Constructor
         */
        protected NoteForDriverArrayAdapter(Context context) {
            super(context, R.layout.layout_wheel_item_note, 0);
            this.setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
            this.setItemTextResource(R.id.text_wheel_view_item);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mNoteArray[index];
        }

        @Override
        public int getItemsCount() {
            return mNoteArray.length;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // The text is set explicitly on the item's text view after the superclass builds or
            // reuses the view, so a recycled convertView always shows the current entry.
            String item = mNoteArray[index];
            View view = super.getItem(index, convertView, parent);
            TextView tvNoteForDriver = view.findViewById(R.id.text_wheel_view_item);
            tvNoteForDriver.setText(item);
            return view;
        }
    }
}
