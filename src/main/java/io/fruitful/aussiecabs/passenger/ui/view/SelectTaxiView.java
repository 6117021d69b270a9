/*
 * Shows a taxi-type picker that swaps three lists in and out of one RecyclerView, plus a wheel
 * panel for choosing a maxi passenger count, and reports each final choice by posting an
 * UpdateTaxiTypeEvent on the default EventBus. The constructor inflates the layout and picks the
 * city's taxi list in calculateData. It then builds the passenger counts and the wheel adapter
 * from the cityState that step left behind. Row clicks return through onItemClick, which switches
 * lists via applyAdapter, opens the dialer, shows the scooter dialog or posts the selection.
 * settingCity and cityState are shared fields that calculateData, applyAdapter, getMaxiHintText
 * and onClickMaxi rewrite from AppUtils, and city events received while attached rebuild the list.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.common.utility.Typefaces;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.bus.ChangeCityEvent;
import io.fruitful.aussiecabs.passenger.bus.ScooterOptionEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateCityEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateTaxiTypeEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.model.AccessibleTaxi;
import io.fruitful.aussiecabs.passenger.recyclerview.OnItemClickListener;
import io.fruitful.aussiecabs.passenger.ui.adapter.SelectTaxiAdapter;
import io.fruitful.aussiecabs.passenger.view.ScooterOptionDialog;
import io.fruitful.aussiecabs.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

import net.jmango.geelongtaxi.R;

public class SelectTaxiView extends RelativeLayout implements OnItemClickListener {

    /**
     * Selects which list applyAdapter installs; any value other than PASSENGER_ADAPTER or
     * ACCESSIBLE_ADAPTER falls through to the taxi type list.
     */
    private static final int TAXI_TYPE_ADAPTER = 1;
    private static final int PASSENGER_ADAPTER = 2;
    private static final int ACCESSIBLE_ADAPTER = 3;

    /**
     * Cap, in pixels, that onMeasure puts on this view's height whatever mode the parent measures
     * with.
     */
    private static final int MAX_HEIGHT = 1000;
    /**
     * Passenger counts run from MIN_PASSENGER up to one of the two maxima inclusive: 5 to 10
     * normally, 5 to 11 when cityState is "NSW".
     */
    private static final int MAX_PASSENGER = 10;
    private static final int MAX_NUMBER_OF_PASSENGER_SYDNEY = 11;
    private static final int MIN_PASSENGER = 5;

    /**
     * Maxi booking lines dialled by onClickMaxi, chosen by setting city first and unit code
     * second.
     */
    private static final String MAXI_NUMBER_GEELONG = "03 5550 0102";
    private static final String MAXI_NUMBER_WSB = "03 5550 0103";
    private static final String MAXI_NUMBER_FRANKSTON = "03 5550 0101";
    private static final String MAXI_NUMBER_BENDIGO = "03 5550 0100";

    /**
     * Shows whichever list applyAdapter installed last; hidden while the maxi wheel panel is
     * shown.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Panel shown in place of the list when a Sydney or Melbourne unit picks maxi; the back icon
     * hides it again.
     */
    @BindView(R.id.lL_taxi_view)
    LinearLayout mLlTaxiView;

    /**
     * Wheel whose positions index straight into mArrayMaxiNumber.
     */
    @BindView(R.id.wheel_view_select_taxi)
    AbstractWheel mWheelViewSelectTaxi;

    @BindView(R.id.text_maxi_bonus_price)
    FontTextView mTextMaxiBonusPrice;

    @BindView(R.id.ic_back)
    ImageView mIcBack;

    @BindView(R.id.button_ok)
    View mButtonOk;

    /**
     * Kept from the constructor for the getString calls in applyAdapter and getMaxiHintText, so it
     * must be set before the first of them runs.
     */
    private Context mContext;
    /**
     * The adapter currently installed; onItemClick asks it for the row type of the clicked
     * position.
     */
    private SelectTaxiAdapter mAdapter;
    /**
     * City-specific taxi types chosen by calculateData and flattened by from() for the taxi type
     * list.
     */
    private SparseArray<PassengerTaxiType> mTaxis;
    /**
     * "NSW" here selects the 11-passenger range and makes the accessible option dial out instead
     * of opening the accessible list.
     */
    private String cityState;
    private String suburb;
    /**
     * Setting city as last read from AppUtils; several methods refresh it before use, so its value
     * between calls is not relied on.
     */
    private int settingCity;


    /**
     * Registration lasts only while attached, so the onEvent handlers run only between attach and
     * detach; onDetachedFromWindow undoes it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public SelectTaxiView(Context context) {
        this(context, null);
    }

    public SelectTaxiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // unregister resource
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public SelectTaxiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children to it, which the
        // ButterKnife bind on the next line needs in order to find them.
        View view = inflater.inflate(R.layout.layout_select_taxi, this);
        ButterKnife.bind(this, view);

        // Must be set before calculateData, because applyAdapter at its end reads mContext for the
        // maxi description strings.
        mContext = context;
        // calculateData leaves cityState set, and generatePassengerData on the next line reads it
        // to choose the 10- or 11-passenger range.
        calculateData();
        // Must precede the wheel adapter below, whose constructor converts this list into wheel
        // labels.
        mArrayMaxiNumber = generatePassengerData();

        LinearLayoutManager mLinearLayoutManager =
                new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(
                context, io.fruitful.aussiecabs.R.drawable.divider_gray_horizontal, false);
        mRecyclerView.addItemDecoration(divider);

        MaxiNumberOfPassengerAdapter adapter = new MaxiNumberOfPassengerAdapter(getContext());
        mWheelViewSelectTaxi.setViewAdapter(adapter);

        // Empty for cities that have no maxi description; see getMaxiHintText.
        mTextMaxiBonusPrice.setText(getMaxiHintText());

        // Going back rebuilds the taxi type list and swaps the panel out for the list.
        mIcBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAdapter(TAXI_TYPE_ADAPTER);
                mRecyclerView.setVisibility(View.VISIBLE);
                mLlTaxiView.setVisibility(GONE);
            }
        });

        // Draws the button 40 pixels higher than its laid-out position without changing layout.
        mButtonOk.setTranslationY(-40);
        mButtonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel position indexes the count list, e.g. position 0 is 5 passengers and
                // position 2 is 7; the count is posted with PASSENGER_ADAPTER as the type
                // argument.
                Integer position = mWheelViewSelectTaxi.getCurrentItem();
                Integer passenger = mArrayMaxiNumber.get(position);
                onFinishSelected(PASSENGER_ADAPTER, passenger);
            }
        });
    }

    /**
     * Maps the setting city to a taxi list, with Frankston and Bendigo sharing one. When no known
     * city is set it checks the state for "NSW" first, then the unit code, and ends at the
     * Melbourne list. It finishes by reinstalling the taxi type list.
     */
    private void calculateData() {
        Context context = this.getContext();
        // With no context nothing is read and applyAdapter is skipped, so the current list stays
        // in place.
        if (context == null) {
            return;
        }
        settingCity = AppUtils.getSettingCity(context);
        cityState = AppUtils.getCurrentState(context);

        switch (settingCity) {
            case Constants.City.MELBOURNE:
                mTaxis = PassengerTaxiType.SELECT_MELBOURNE_TAXIS;
                break;
            case Constants.City.GEELONG:
                mTaxis = PassengerTaxiType.SELECT_GEELONG_TAXIS;
                break;
            case Constants.City.WEST_SUBURBAN:
                mTaxis = PassengerTaxiType.SELECT_WEST_SUBURBAN_TAXIS;
                break;
            case Constants.City.FRANKSTON:
            case Constants.City.BENDIGO:
                mTaxis = PassengerTaxiType.SELECT_FRANKSTON_TAXIS;
                break;
            case Constants.City.BALLARAT:
                mTaxis = PassengerTaxiType.SELECT_BALLARAT_TAXIS;
                break;
            case Constants.City.SYDNEY:
                // Reads the stored state, defaulting to "NSW"; applyAdapter at the end of this
                // method rewrites cityState to "NSW" for a Sydney setting anyway.
                cityState = PrefsUtils.getString(context, "setting_city_state", "NSW");
                mTaxis = PassengerTaxiType.SELECT_SYDNEY_TAXIS;
                break;
            default:
                // no city chosen in settings: pick by state and unit code
                int unitCode = AppUtils.getUnitCode(context);

                if ("NSW".equals(cityState)) {
                    mTaxis = PassengerTaxiType.SELECT_SYDNEY_TAXIS;
                } else if (Constants.UNIT_CODE_GEELONG == unitCode) {
                    mTaxis = PassengerTaxiType.SELECT_GEELONG_TAXIS;
                } else if (Constants.UNIT_CODE_WEST_SUBURBAN == unitCode) {
                    mTaxis = PassengerTaxiType.SELECT_WEST_SUBURBAN_TAXIS;
                } else if (Constants.UNIT_CODE_FRANK_STON == unitCode ||
                        Constants.UNIT_CODE_BENDIGO == unitCode) {
                    mTaxis = PassengerTaxiType.SELECT_FRANKSTON_TAXIS;
                } else if (Constants.UNIT_CODE_BALLARAT == unitCode) {
                    mTaxis = PassengerTaxiType.SELECT_BALLARAT_TAXIS;
                } else {
                    mTaxis = PassengerTaxiType.SELECT_MELBOURNE_TAXIS;
                }
                break;
        }

        // Besides rebuilding the list, this rewrites settingCity and cityState, so after
        // calculateData cityState is "NSW" whenever the setting city is Sydney.
        applyAdapter(TAXI_TYPE_ADAPTER);

    }

    private void onClickAccessible() {
        applyAdapter(ACCESSIBLE_ADAPTER);
    }

    private void onClickMaxi() {
        // Sydney and Melbourne choose the number of passengers,
        // other cities call the maxi line

        if (isSydney() || isMelboune()) {
            mRecyclerView.setVisibility(GONE);
            mLlTaxiView.setVisibility(VISIBLE);
        } else {
            // The dial number follows the setting city; for any other setting it follows the unit
            // code, with the Geelong line as the final fallback.
            Context context = this.getContext();
            if (context == null) {
                return;
            }
            // Re-read rather than trusting the field, which other methods may have set from an
            // earlier preference value.
            settingCity = AppUtils.getSettingCity(context);
            final String phoneNumber;

            switch (settingCity) {
                case Constants.City.GEELONG:
                    phoneNumber = MAXI_NUMBER_GEELONG;
                    break;
                case Constants.City.WEST_SUBURBAN:
                    phoneNumber = MAXI_NUMBER_WSB;
                    break;
                case Constants.City.FRANKSTON:
                    phoneNumber = MAXI_NUMBER_FRANKSTON;
                    break;
                case Constants.City.BENDIGO:
                    phoneNumber = MAXI_NUMBER_BENDIGO;
                    break;
                default:
                    int unitCode = AppUtils.getUnitCode(getContext());
                    if (unitCode == Constants.UNIT_CODE_WEST_SUBURBAN) {
                        phoneNumber = MAXI_NUMBER_WSB;
                    } else if (unitCode == Constants.UNIT_CODE_FRANK_STON) {
                        phoneNumber = MAXI_NUMBER_FRANKSTON;
                    } else if (unitCode == Constants.UNIT_CODE_BENDIGO) {
                        phoneNumber = MAXI_NUMBER_BENDIGO;
                    } else {
                        phoneNumber = MAXI_NUMBER_GEELONG;
                    }
                    break;
            }
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            getContext().startActivity(callIntent);
        }
    }

    /**
     * Both checks read only the unit code, so whether maxi shows the wheel or dials out depends on
     * the unit code and not on the setting city.
     */
    private boolean isSydney() {
        int unitCode = AppUtils.getUnitCode(getContext());
        return Constants.UNIT_CODE_SYDNEY == unitCode;
    }

    private boolean isMelboune() {
        int unitCode = AppUtils.getUnitCode(getContext());
        return Constants.UNIT_CODE_MELBOURNE == unitCode;
    }

    /**
     * Sydney text for a Sydney setting or an automatic setting with the Sydney unit code, and
     * general text for a Melbourne setting or an automatic setting with any unit code but Geelong
     * and West Suburban. Anything else returns "", e.g. automatic with the Geelong unit. It also
     * rewrites settingCity and cityState.
     */
    private String getMaxiHintText() {

        Context context = this.getContext();

        settingCity = AppUtils.getSettingCity(context);
        cityState = settingCity == Constants.City.SYDNEY ? "NSW" : AppUtils.getCurrentState(context);

        int unitCode = AppUtils.getUnitCode(context);

        String maxiContent = "";

        switch (settingCity) {
            case Constants.City.AUTOMATIC:
                if (unitCode == Constants.UNIT_CODE_SYDNEY) {
                    maxiContent = mContext.getString(R.string.taxi_maxi_sydney_description);
                } else if (unitCode != Constants.UNIT_CODE_GEELONG && unitCode != Constants.UNIT_CODE_WEST_SUBURBAN) {
                    maxiContent = mContext.getString(R.string.taxi_maxi_description);
                }
                break;
            case Constants.City.SYDNEY:
                maxiContent = mContext.getString(R.string.taxi_maxi_sydney_description);
                break;
            case Constants.City.MELBOURNE:
                maxiContent = mContext.getString(R.string.taxi_maxi_description);
                break;
        }

        return maxiContent;


    }

    /**
     * Recomputes the same maxi description as getMaxiHintText for the passenger list header, then
     * installs a new SelectTaxiAdapter with this view as its click listener.
     */
    private void applyAdapter(int adapter) {

        Context context = this.getContext();
        settingCity = AppUtils.getSettingCity(context);
        cityState = settingCity == Constants.City.SYDNEY ? "NSW" : AppUtils.getCurrentState(context);

        int unitCode = AppUtils.getUnitCode(context);
        String maxiContent = "";

        switch (settingCity) {
            case Constants.City.AUTOMATIC:
                if (unitCode == Constants.UNIT_CODE_SYDNEY) {
                    maxiContent = mContext.getString(R.string.taxi_maxi_sydney_description);
                } else if (unitCode != Constants.UNIT_CODE_GEELONG && unitCode != Constants.UNIT_CODE_WEST_SUBURBAN) {
                    maxiContent = mContext.getString(R.string.taxi_maxi_description);
                }
                break;
            case Constants.City.SYDNEY:
                maxiContent = mContext.getString(R.string.taxi_maxi_sydney_description);
                break;
            case Constants.City.MELBOURNE:
                maxiContent = mContext.getString(R.string.taxi_maxi_description);
                break;
        }


        switch (adapter) {
            case TAXI_TYPE_ADAPTER:
            default:
                // The taxi type list has no header row, so its title and description arguments are
                // null.
                mAdapter =
                        new SelectTaxiAdapter<>(getContext(),
                                from(mTaxis),
                                false,
                                null,
                                null);
                mAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mAdapter);
                break;
            case PASSENGER_ADAPTER:
                // The passenger list gets a "MaxiCab" header plus the city's description; its
                // Integer rows reach onItemClick and are posted as MAXI.
                mAdapter = new SelectTaxiAdapter<>(getContext(),
                        generatePassengerData(),
                        true,
                        "MaxiCab",
                        maxiContent);
                mAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mAdapter);
                break;
            case ACCESSIBLE_ADAPTER:
                // The accessible list has a header but no description line.
                mAdapter = new SelectTaxiAdapter<>(getContext(),
                        generateAccessibleData(),
                        true,
                        "Accessible Taxis",
                        null);
                mAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mAdapter);
                break;

        }
    }

    /**
     * Copies the values in ascending key order, the order SparseArray.valueAt walks; an empty
     * array gives an empty list.
     */
    private List<PassengerTaxiType> from(SparseArray<PassengerTaxiType> sparseArray) {
        List<PassengerTaxiType> passengerTaxiList = new ArrayList<>();
        for (int i = 0; i < sparseArray.size(); i++) {
            passengerTaxiList.add(sparseArray.valueAt(i));
        }
        return passengerTaxiList;
    }


    /**
     * Produces consecutive counts from 5: [5..11] (seven entries) when cityState is "NSW",
     * otherwise [5..10] (six entries).
     */
    public List<Integer> generatePassengerData() {
        List<Integer> passengerList = new ArrayList<>();

        int maxPassenger = "NSW".equals(cityState) ? MAX_NUMBER_OF_PASSENGER_SYDNEY : MAX_PASSENGER;

        if (maxPassenger < 1) {
            return passengerList;
        }

        for (int i = MIN_PASSENGER; i <= maxPassenger; i++) {
            passengerList.add(i);
        }
        return passengerList;
    }

    /**
     * Builds the wheel labels, e.g. [5, 6] becomes "5 passengers", "6 passengers".
     */
    public List<String> generateStringDataForPassenger(List<Integer> intValues) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < intValues.size(); i++) {
            strings.add(intValues.get(i).toString() + " passengers");
        }
        return strings;
    }

    /**
     * Three fixed rows, in display order: wheelchair 1, wheelchair 2, then scooter.
     */
    public List<AccessibleTaxi> generateAccessibleData() {
        List<AccessibleTaxi> accessibleList = new ArrayList<>();
        accessibleList.add(new AccessibleTaxi(getContext(),
                AccessibleTaxi.WHEEL_CHAIR_1,
                String.valueOf(1),
                5));
        accessibleList.add(new AccessibleTaxi(getContext(),
                AccessibleTaxi.WHEEL_CHAIR_2,
                String.valueOf(2),
                3));
        accessibleList.add(new AccessibleTaxi(getContext(),
                AccessibleTaxi.SCOOTER,
                "Scooter",
                3));
        return accessibleList;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // view type 0 is the header row, which leads back to the taxi type list
        if (mAdapter.getItemViewType(position) == SelectTaxiAdapter.TYPE_HEADER) {
            applyAdapter(TAXI_TYPE_ADAPTER);
            return;
        }
        // Rows are told apart by the class of their data: AccessibleTaxi from the accessible list,
        // Integer from the passenger list and PassengerTaxiType from the taxi type list.
        if (data instanceof AccessibleTaxi) {
            AccessibleTaxi accessibleTaxi = (AccessibleTaxi) data;
            // Scooter rows open the option dialog instead of posting a selection here; an
            // AccessibleTaxi type other than the two wheelchair types posts nothing.
            if (accessibleTaxi.isScooterType()) {
                showScooterDialog();
                return;
            } else {
                switch (accessibleTaxi.getType()) {
                    case AccessibleTaxi.WHEEL_CHAIR_1:
                        onFinishSelected(PassengerTaxiType.WHEELCHAIR1,
                                null);
                        break;
                    case AccessibleTaxi.WHEEL_CHAIR_2:
                        onFinishSelected(PassengerTaxiType.WHEELCHAIR2,
                                null);
                        break;
                }
            }
        } else if (data instanceof Integer) {
            onFinishSelected(PassengerTaxiType.MAXI,
                    (Integer) data);
        } else if (data instanceof PassengerTaxiType) {
            // Ids 0 to 5 are handled and any other id is ignored; id 2 (maxi) goes to onClickMaxi
            // instead of posting straight away.
            int taxiTypeId = ((PassengerTaxiType) data).getId();
            switch (taxiTypeId) {
                case 0:
                    onFinishSelected(PassengerTaxiType.CLOSEST,
                            null);
                    break;
                case 1:
                    onFinishSelected(PassengerTaxiType.STANDARD,
                            null);
                    break;
                case 2:
                    onClickMaxi();
                    break;
                case 3:
                    onFinishSelected(PassengerTaxiType.SILVER,
                            null);
                    break;
                case 4:
                    onFinishSelected(PassengerTaxiType.WAGON,
                            null);
                    break;
                case 5:
                    // For NSW the accessible option dials a fixed number instead of showing the
                    // accessible list.
                    if ("NSW".equals(cityState)) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + "02 55500104"));
                        // Needed because the dialer is started from the application context, which
                        // is not an Activity.
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().getApplicationContext().startActivity(callIntent);
                    } else {
                        // go to the accessible taxi list
                        onClickAccessible();
                    }
                    break;
            }

        }

    }

    /**
     * The number is null for every type except a maxi passenger count, or the count posted by the
     * OK button.
     */
    private void onFinishSelected(int type, Integer number) {
        UpdateTaxiTypeEvent updateTaxiTypeEvent = new UpdateTaxiTypeEvent(type, number);
        EventBus.getDefault().post(updateTaxiTypeEvent);
    }

    private void showScooterDialog() {
        ScooterOptionDialog scooterOptionDialog = new ScooterOptionDialog(getContext());
        scooterOptionDialog.show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps height at MAX_HEIGHT in all three modes: AT_MOST 1400 becomes AT_MOST 1000,
        // UNSPECIFIED becomes AT_MOST 1000, and EXACTLY 800 stays EXACTLY 800.
        int specValue = View.MeasureSpec.getSize(heightMeasureSpec);
        switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
            case View.MeasureSpec.AT_MOST:
                // handle AT_MOST here
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(specValue, MAX_HEIGHT),
                        View.MeasureSpec.AT_MOST);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(MAX_HEIGHT, View.MeasureSpec.AT_MOST);
                break;
            case View.MeasureSpec.EXACTLY:
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(specValue, MAX_HEIGHT),
                        View.MeasureSpec.EXACTLY);
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Either city event re-runs calculateData, which picks the new city's taxi list and resets the
     * view to the taxi type list.
     */
    public void onEvent(UpdateCityEvent event) {
        if (event != null) {
            calculateData();
        }
    }

    public void onEvent(ChangeCityEvent event) {
        if (event != null) {
            calculateData();
        }
    }

    /**
     * Posts the scooter taxi type with no passenger count.
     */
    public void onEvent(ScooterOptionEvent event) {
        onFinishSelected(PassengerTaxiType.SCOOTER, null);
    }

    /**
     * Passenger counts whose indexes match wheel positions; set once in the constructor.
     */
    private List<Integer> mArrayMaxiNumber;


    /**
     * Feeds the wheel its labels, taking a snapshot of mArrayMaxiNumber when it is built.
     */
    private class MaxiNumberOfPassengerAdapter extends AbstractWheelTextAdapter {

        List<String> passengerStringData;

        protected MaxiNumberOfPassengerAdapter(Context context) {
            super(context, R.layout.layout_wheel_item_normal, 0);
            // Reads the outer field, so it only works after mArrayMaxiNumber has been assigned in
            // the constructor.
            passengerStringData = generateStringDataForPassenger(mArrayMaxiNumber);
            setTextTypeface(Typefaces.get(context, "HelveticaNeue-Roman"));
            setItemTextResource(R.id.text_wheel_view_item);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return passengerStringData.get(index);
        }

        @Override
        public int getItemsCount() {
            return passengerStringData.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            String valueText = passengerStringData.get(index);
            // The base adapter inflates or reuses the item view; the label is then set explicitly
            // on its text view.
            View view = super.getItem(index, cachedView, parent);
            TextView textViewItem = view.findViewById(R.id.text_wheel_view_item);
            textViewItem.setText(valueText);

            return view;
        }
    }

}
