/*
 * Shows a swipeable list of taxi types and hands the passenger's choice back to the previous
 * screen through the EventBus. onCreateView reads the stored city state, picks the Sydney or
 * Melbourne taxi set, builds the ViewPager, seek bar and toolbar, and moves them to the taxi type
 * and passenger count given in the arguments. Each page change goes through onPageSelected, which
 * maps the position to a taxi-type key and lets showBottomLayoutByTaxiType show the matching
 * options panel and toolbar actions. The verify action, or a tap on the current page's image, runs
 * collectInformationAndBack, which reads the page, radio group and seek bar, posts an
 * UpdateTaxiTypeEvent and goes back. The cityState string is checked throughout layout and page
 * setup to apply the NSW-only rules.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.ContactUtils;
import io.fruitful.aussiecabs.common.utility.OSUtils;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.accessibility.AccessibilityUtils;
import io.fruitful.aussiecabs.passenger.app.DimensionCalculator;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.TaxiTypeImageClickedEvent;
import io.fruitful.aussiecabs.passenger.bus.UpdateTaxiTypeEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.ui.adapter.SelectTaxiTypeAdapter;
import io.fruitful.aussiecabs.passenger.ui.view.SelectTaxiTypeItemView;

import java.util.ArrayList;

import net.jmango.geelongtaxi.R;

/**
 * Listens to its own seek bar and ViewPager. The listeners are attached only after the initial
 * state is set, so that setup does not fire callbacks too early.
 */
public class SelectTaxiTypeFragment extends PassengerFragment implements SeekBar.OnSeekBarChangeListener,
        ViewPager.OnPageChangeListener {
    /**
     * Used three ways: as the negative page margin (half the screen width), as the divisor in the
     * page transformer, and as the width share when sizing the wheelchair image.
     */
    public static final float PAGE_MARGIN_PERCENTAGE = 0.5f;

    /**
     * The seek bar runs from 0, so its progress is always the passenger count minus this value.
     */
    private static final int MIN_NUMBER_OF_PASSENGER = 5;
    private static final int MAX_NUMBER_OF_PASSENGER_SYDNEY = 11;
    private static final int MAX_NUMBER_OF_PASSENGER = 10;
    /**
     * Used when the arguments carry no passenger count or a count of zero or less.
     */
    private static final int DEFAULT_NUMBER_OF_PASSENGER = 7;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.seek_bar_number_of_passenger)
    SeekBar mSeekBarNumberOfPassenger;
    @BindView(R.id.text_number_of_passenger)
    TextView mTextNumberOfPassenger;
    @BindView(R.id.switch_non_van_taxi)
    SwitchCompat mSwitchNonVanTaxi;
    @BindView(R.id.text_taxi_type_name)
    TextView mTextTaxiTypeName;
    @BindView(R.id.text_taxi_type_description)
    TextView mTextTaxiTypeDescription;
    @BindView(R.id.text_taxi_type_introduction)
    TextView mTextTaxiTypeIntroduction;
    @BindView(R.id.layout_taxi_type_top)
    View mLayoutTop;
    @BindView(R.id.layout_taxi_type_bottom)
    View mLayoutBottom;
    @BindView(R.id.layout_taxi_type_wheel_chair)
    View mLayoutWheelChair;
    @BindView(R.id.radio_taxi_type_wheel_chair)
    RadioGroup mRadioGroupWheelChair;
    @BindView(R.id.layout_taxi_type_scooter)
    View mLayoutScooterTaxi;
    @BindView(R.id.radio_taxi_scooter1)
    CheckBox mCheckScooter1;
    @BindView(R.id.radio_taxi_scooter2)
    CheckBox mCheckScooter2;
    @BindView(R.id.layout_taxi_type_maxi)
    View mLayoutMaxi;
    @BindView(R.id.layout_taxi_type_standard)
    View mLayoutStandardTaxi;
    @BindView(R.id.text_taxi_type_silver)
    TextView mTextSilver;
    @BindView(R.id.anytaxi_container)
    View mAnyTaxiContainer;
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;
    private MenuItem mMenuItemCall;
    private MenuItem mMenuItemVerify;

    /**
     * Maps taxi-type keys to their display data. It is chosen once in onCreateView, and its index
     * order is also the ViewPager page order.
     */
    private SparseArray<PassengerTaxiType> mTaxis;
    private SelectTaxiTypeAdapter adapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set from AppUtils.getSettingCity. Only AUTOMATIC, SYDNEY and MELBOURNE assign cityState; any
     * other value leaves cityState null, and every NSW check then treats it as not NSW.
     */
    private int settingCity;
    private String cityState;

    /**
     * Both values go into arguments that onCreateView reads back under the same keys. A missing
     * key reads as 0, which then gives the default passenger count.
     */
    public static SelectTaxiTypeFragment newInstance(int taxiType, int numberOfPassenger) {
        SelectTaxiTypeFragment frag = new SelectTaxiTypeFragment();
        Bundle args = new Bundle();
        args.putInt("type", taxiType);
        args.putInt("number_of_passenger", numberOfPassenger);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_taxi_type, container, false);
        ButterKnife.bind(this, v);
        float scale = getResources().getDisplayMetrics().density;
        // Adds 10dp, converted to pixels with rounding, to the left padding of each scooter
        // checkbox. For example, density 2.0 gives (int) 20.5 = 20 px, and 1.5 gives 15 px.
        mCheckScooter1.setPadding(mCheckScooter1.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                mCheckScooter1.getPaddingTop(),
                mCheckScooter1.getPaddingRight(),
                mCheckScooter1.getPaddingBottom());
        mCheckScooter2.setPadding(mCheckScooter2.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                mCheckScooter2.getPaddingTop(),
                mCheckScooter2.getPaddingRight(),
                mCheckScooter2.getPaddingBottom());
        settingCity = AppUtils.getSettingCity(inflater.getContext());
        switch (settingCity) {
            case Constants.City.AUTOMATIC:
            case Constants.City.SYDNEY:
                // The stored state wins when present. The city setting only picks the fallback,
                // NSW or VIC, used when nothing is stored.
                cityState = PrefsUtils.getString(getMainActivity(),
                        "setting_city_state", "NSW");
                break;
            case Constants.City.MELBOURNE:
                cityState = PrefsUtils.getString(getMainActivity(),
                        "setting_city_state", "VIC");
                break;
        }
        // Anything other than exactly "NSW", including null, selects the Melbourne taxi set.
        if ("NSW".equals(cityState)) {
            mTaxis = PassengerTaxiType.SELECT_SYDNEY_TAXIS;
        } else {
            mTaxis = PassengerTaxiType.SELECT_MELBOURNE_TAXIS;
        }

        mToolbar.setTitle(io.fruitful.aussiecabs.R.string.select_taxi_type_title);
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.inflateMenu(io.fruitful.aussiecabs.R.menu.menu_taxi_type);
        mMenuItemVerify = mToolbar.getMenu().findItem(io.fruitful.aussiecabs.R.id.action_verify);
        mMenuItemCall = mToolbar.getMenu().findItem(R.id.action_call);
        mToolbar.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.action_call) {
                ContactUtils.callPhone(getActivity(), "02 55500100");
            } else if (itemId == io.fruitful.aussiecabs.R.id.action_verify) {
                // Verify commits the current selection. The navigation icon below goes back
                // without posting anything, so backing out discards the choice.
                collectInformationAndBack();
            }
            return true;
        });
        mToolbar.setNavigationOnClickListener(view -> ((PassengerNavigationManager) getNavigationManager()).goBack());

        adapter = new SelectTaxiTypeAdapter(getChildFragmentManager(), cityState);
        mViewPager.setAdapter(adapter);

        int screenWidth = DimensionCalculator.getInstance().getWidth();
        // A negative margin of half the screen width makes neighbouring pages overlap the current
        // one. For example, a width of 1080 px gives a margin of -540.
        mViewPager.setPageMargin((int) (-1 * screenWidth * PAGE_MARGIN_PERCENTAGE));

        mViewPager.setClipToPadding(true);
        // Keeps up to three pages on each side alive. This matters because adapter.getFragment in
        // onPageSelected can only return pages that already exist.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Traced values: position 0 gives 1, position ±0.25 gives 0.5, position ±0.5 gives
                // 0, and position ±1 gives 1 again.
                float percentage = Math.abs(1 - Math.abs(position) / PAGE_MARGIN_PERCENTAGE);
                // The cast assumes every page view the adapter supplies is a
                // SelectTaxiTypeItemView.
                SelectTaxiTypeItemView selectTaxiTypeItemView = (SelectTaxiTypeItemView) page;
                selectTaxiTypeItemView.setImageTransitionByPercentage(percentage);
            }
        });

        int maxNumberOfPassenger = "NSW".equals(cityState) ? MAX_NUMBER_OF_PASSENGER_SYDNEY : MAX_NUMBER_OF_PASSENGER;
        // Sets the seek bar range: NSW allows up to 11 passengers (max 6), and everywhere else
        // allows up to 10 (max 5).
        mSeekBarNumberOfPassenger.setMax(maxNumberOfPassenger - MIN_NUMBER_OF_PASSENGER);
        Bundle args = getArguments();
        int taxiType = args.getInt("type");
        int numberOfPassenger = args.getInt("number_of_passenger");

        if (numberOfPassenger <= 0) {
            numberOfPassenger = DEFAULT_NUMBER_OF_PASSENGER;
        }
        // Types other than 5 and 6 default the wheelchair radio to its first button. For 5 and 6,
        // the choice is left to showBottomLayoutByTaxiType below.
        if (taxiType == 5 || taxiType == 6) {
            if (taxiType == 7) {
                mCheckScooter1.setChecked(true);
                mCheckScooter2.setChecked(true);
            }
        } else {
            wheelchairSelect(true);
        }
        // This is the only call that sees the original type with loadFirstTime true. The
        // onPageSelected call below gets the folded page key instead, so a 6 would arrive there as
        // 5 and the second wheelchair button would never be picked.
        showBottomLayoutByTaxiType(taxiType, true);

        // setCurrentItem and the manual onPageSelected run before setOnPageChangeListener, so the
        // initial page needs this explicit call to set its texts and panels.
        int position = taxiTypeToPosition(taxiType);
        mViewPager.setCurrentItem(position, false);
        // configure text title + description + intro and common layout for the initial page
        onPageSelected(position);
        mSeekBarNumberOfPassenger.setOnSeekBarChangeListener(this);
        mViewPager.setOnPageChangeListener(this);

        // Measure the text with a wide value so its width can be fixed once laid out
        mTextNumberOfPassenger.setText(String.format(getString(io.fruitful.aussiecabs.R.string.maxi_taxi_passenger), 100));
        // Copied into an effectively final local so the anonymous layout listener can capture it;
        // numberOfPassenger itself is reassigned above.
        int finalNumberOfPassenger = numberOfPassenger;
        mTextNumberOfPassenger.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so this sizing runs once, on the first
                        // layout pass, not on every later one.
                        if (OSUtils.hasKitKat())
                            mTextNumberOfPassenger.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            mTextNumberOfPassenger.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        Context context = getActivity();
                        // By the time layout happens the fragment may already be detached, and
                        // then getActivity returns null.
                        if (context == null) { //user navigated from this fragment
                            return;
                        }

                        //Configure width of text:
                        int width = mTextNumberOfPassenger.getWidth();
                        ViewGroup.LayoutParams params = mTextNumberOfPassenger.getLayoutParams();
                        // Pins the label to the width measured for the "100" text, so later,
                        // shorter counts do not resize it and shift the seek bar.
                        params.width = width;
                        mTextNumberOfPassenger.setLayoutParams(params);

                        // Configure default number of passengers with initial position of seek bar:
                        int progress = finalNumberOfPassenger - MIN_NUMBER_OF_PASSENGER;
                        // Example: the default of 7 passengers gives progress 2. Because
                        // setProgress fires onProgressChanged only when the value changes, a
                        // progress of 0 on a fresh bar needs the manual call below to replace the
                        // measuring text.
                        mSeekBarNumberOfPassenger.setProgress(progress);
                        if (progress == 0) {
                            // only call to update if it is the same as default 'progress'
                            onProgressChanged(null, progress, true);
                        }

                        Resources resources = context.getResources();
                        int wheelchairImageHeight = resources.getDrawable(R.drawable.thumb_taxi_wheelchair)
                                .getIntrinsicHeight();
                        int wheelchairImageWidth = resources.getDrawable(R.drawable.thumb_taxi_wheelchair)
                                .getIntrinsicWidth();

                        // Scales the wheelchair thumbnail to half the screen width while keeping
                        // its aspect ratio. For example, a 400×200 image on a 1080 px screen gives
                        // 200 × 540 / 400 = 270.
                        int wheelchairHeight = (int) (wheelchairImageHeight * DimensionCalculator.getInstance().getWidth() * PAGE_MARGIN_PERCENTAGE
                                / wheelchairImageWidth);
                        // The bottom panel gets whatever screen height remains. For example, 1920
                        // − 150 toolbar − 400 top − 270 = 1100 px.
                        int bottomHeight = DimensionCalculator.getInstance().getHeight() - mToolbar.getHeight() - mLayoutTop.getHeight()
                                - wheelchairHeight;


                        ViewGroup.LayoutParams layoutParams = mLayoutBottom.getLayoutParams();
                        layoutParams.height = bottomHeight;
                        mLayoutBottom.setLayoutParams(layoutParams);
                    }
                });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting delays setup until after the view is attached and laid out, so the toolbar's
        // title view exists for findViewsWithText.
        view.post(new Runnable() {
            @Override
            public void run() {
                accessibilitySetup();
            }
        });
    }

    private void accessibilitySetup() {
        // Accessibility
        ArrayList<View> views = new ArrayList<>();
        mToolbar.setNavigationContentDescription(io.fruitful.aussiecabs.R.string.accessibility_back_button);

        mToolbar.findViewsWithText(views, getString(io.fruitful.aussiecabs.R.string.select_taxi_type_title),
                View.FIND_VIEWS_WITH_TEXT);
        // If no title view matches, the method returns here, and the two delegates below are never
        // installed.
        if (CollectionUtils.isEmpty(views)) return;

        views.get(0).setContentDescription(getString(io.fruitful.aussiecabs.R.string.accessibility_select_taxi_type));
        views.get(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        AccessibilityUtils.disableAccessibilityOfView(getView());
        // The description is rebuilt every time node info is requested, so it always reads the
        // switch's current state.
        mAnyTaxiContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                host.setContentDescription(getString(io.fruitful.aussiecabs.R.string.non_van_taxi) + " " + ((mSwitchNonVanTaxi.isChecked()) ? "switch on" : "switch off"));
            }
        });
        // The spoken text combines the current passenger label with the slider hint, rebuilt on
        // each request.
        mSeekBarNumberOfPassenger.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                host.setContentDescription(mTextNumberOfPassenger.getText() + " " + getString(io.fruitful.aussiecabs.R.string.accessibility_maxi_slider));
            }
        });
    }

    /**
     * Map taxi type to page position in ViewPager
     *
     * @param taxiType Taxi type as in {@link PassengerTaxiType}
     * @return position
     */
    private int taxiTypeToPosition(int taxiType) {
        // Both wheelchair types share one page: type 6 maps to type 5's page, and
        // collectInformationAndBack tells them apart again using the radio group.
        if (taxiType == 6) taxiType = 5;
        if (taxiType == 8) taxiType = 8;
        // Keys in a SparseArray are kept in ascending order, so the page index is the key's rank
        // among the city's taxi types.
        int index = mTaxis.indexOfKey(taxiType);
        return index;
    }

    /**
     * Returns the key at a page index, which is the inverse of taxiTypeToPosition for keys present
     * in mTaxis. A type-6 start comes back as 5.
     */
    private int positionToTaxiType(int position) {
        int key = mTaxis.keyAt(position);
        if (key == 8 && mSwitchNonVanTaxi.isChecked()) return 8;
        return key;
    }

    /**
     * true checks the first wheelchair button and false checks the second; the second is what
     * turns type 5 into type 6 on commit.
     */
    private void wheelchairSelect(boolean select) {
        if (select) mRadioGroupWheelChair.check(R.id.radio_taxi_wheel_chair1);
        else mRadioGroupWheelChair.check(R.id.radio_taxi_wheel_chair2);
    }

    /**
     * Show/hide layout depending on type of taxi.
     *
     * @param taxiType PassengerTaxiType's taxi types
     */
    private void showBottomLayoutByTaxiType(int taxiType, boolean loadFirstTime) {
        //Common for all taxi types
        mMenuItemVerify.setEnabled(true);

        switch (taxiType) {
            case 5:
            case 6:
                // In NSW, wheelchair and scooter pages swap verify for the call action and hide
                // their option panels. Outside NSW, no case changes menu visibility, so the items
                // keep the state from the inflated menu.
                if ("NSW".equals(cityState)) {
                    mMenuItemCall.setVisible(true);
                    mMenuItemVerify.setVisible(false);
                    mLayoutWheelChair.setVisibility(View.INVISIBLE);
                } else {
                    mLayoutWheelChair.setVisibility(View.VISIBLE);
                }
                mLayoutScooterTaxi.setVisibility(View.INVISIBLE);
                mLayoutStandardTaxi.setVisibility(View.INVISIBLE);
                mLayoutMaxi.setVisibility(View.INVISIBLE);
                mTextSilver.setVisibility(View.INVISIBLE);
                // Only the first setup sets the radio from the type; later page swipes keep
                // whatever the user picked.
                if (loadFirstTime)
                    wheelchairSelect(taxiType == 5);
                mTextTaxiTypeIntroduction.setVisibility(View.VISIBLE);
                break;
            case 7:
                if ("NSW".equals(cityState)) {
                    mMenuItemCall.setVisible(true);
                    mMenuItemVerify.setVisible(false);
                    mLayoutScooterTaxi.setVisibility(View.INVISIBLE);
                } else {
                    mLayoutScooterTaxi.setVisibility(View.VISIBLE);
                    // Outside NSW, a scooter booking can be verified only when both checkboxes are
                    // ticked; onCheckChangedOfTaxiScooter keeps this in step afterwards.
                    mMenuItemVerify.setEnabled(mCheckScooter1.isChecked() && mCheckScooter2.isChecked());
                }
                mLayoutStandardTaxi.setVisibility(View.INVISIBLE);
                mLayoutMaxi.setVisibility(View.INVISIBLE);
                mLayoutWheelChair.setVisibility(View.INVISIBLE);
                mTextSilver.setVisibility(View.INVISIBLE);
                mTextTaxiTypeIntroduction.setVisibility(View.VISIBLE);
                break;
            case 3:
                if ("NSW".equals(cityState)) {
                    mMenuItemCall.setVisible(false);
                    mMenuItemVerify.setVisible(true);
                }
                mLayoutStandardTaxi.setVisibility(View.INVISIBLE);
                mLayoutScooterTaxi.setVisibility(View.INVISIBLE);
                mLayoutMaxi.setVisibility(View.INVISIBLE);
                mLayoutWheelChair.setVisibility(View.INVISIBLE);
                if ("NSW".equals(cityState)) {
                    mTextSilver.setVisibility(View.INVISIBLE);
                } else {
                    mTextSilver.setVisibility(View.VISIBLE);
                }
                mTextTaxiTypeIntroduction.setVisibility(View.VISIBLE);
                break;
            case 8:
                if ("NSW".equals(cityState)) {
                    mMenuItemCall.setVisible(false);
                    mMenuItemVerify.setVisible(true);
                }
                mLayoutScooterTaxi.setVisibility(View.INVISIBLE);
                mLayoutStandardTaxi.setVisibility(View.VISIBLE);
                mLayoutMaxi.setVisibility(View.INVISIBLE);
                mLayoutWheelChair.setVisibility(View.INVISIBLE);
                mTextSilver.setVisibility(View.INVISIBLE);
                mSwitchNonVanTaxi.setChecked(taxiType == 8);
                // GONE, unlike the INVISIBLE used elsewhere, also frees the introduction's space
                // on this page.
                mTextTaxiTypeIntroduction.setVisibility(View.GONE);

                break;
            case 2:
                if ("NSW".equals(cityState)) {
                    mMenuItemCall.setVisible(false);
                    mMenuItemVerify.setVisible(true);
                }
                mLayoutScooterTaxi.setVisibility(View.INVISIBLE);
                mLayoutStandardTaxi.setVisibility(View.INVISIBLE);
                mLayoutMaxi.setVisibility(View.VISIBLE);
                mLayoutWheelChair.setVisibility(View.INVISIBLE);
                mTextSilver.setVisibility(View.INVISIBLE);
                mTextTaxiTypeIntroduction.setVisibility(View.VISIBLE);
                break;
            default:
                if ("NSW".equals(cityState)) {
                    mMenuItemCall.setVisible(false);
                    mMenuItemVerify.setVisible(true);
                }
                mLayoutScooterTaxi.setVisibility(View.INVISIBLE);
                mLayoutStandardTaxi.setVisibility(View.INVISIBLE);
                mLayoutMaxi.setVisibility(View.INVISIBLE);
                mLayoutWheelChair.setVisibility(View.INVISIBLE);
                mTextSilver.setVisibility(View.INVISIBLE);
                mTextTaxiTypeIntroduction.setVisibility(View.VISIBLE);

                break;
        }
    }

    private void collectInformationAndBack() {
        // The page key cannot tell the two wheelchair types apart; that is done below from the
        // radio group.
        int taxiType = positionToTaxiType(mViewPager.getCurrentItem());
        if (taxiType == 8 && mSwitchNonVanTaxi.isChecked()) {
            taxiType = 8;
        }
        Integer numberOfPassengers = null;
        // A passenger count is sent only for type 2; every other type posts null. For example,
        // progress 3 sends 8 passengers.
        if (taxiType == 2)
            numberOfPassengers = mSeekBarNumberOfPassenger.getProgress() + MIN_NUMBER_OF_PASSENGER;
        if (taxiType == 5) {
            if (mRadioGroupWheelChair.getCheckedRadioButtonId() == R.id.radio_taxi_wheel_chair2)
                taxiType = 6;
        }

        UpdateTaxiTypeEvent event = new UpdateTaxiTypeEvent(taxiType, numberOfPassengers);
        // The event is posted before navigating back, so subscribers receive the choice as this
        // screen closes.
        EventBus.getDefault().post(event);
        getNavigationManager().goBack();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // seekBar is never read, which lets onCreateView call this with null to refresh the label.
        int numberOfPassengers = progress + MIN_NUMBER_OF_PASSENGER;
        if (numberOfPassengers > 1) {
            mTextNumberOfPassenger.setText(String.format(getString(io.fruitful.aussiecabs.R.string.maxi_taxi_passengers), numberOfPassengers));
        } else {
            mTextNumberOfPassenger.setText(String.format(getString(io.fruitful.aussiecabs.R.string.maxi_taxi_passenger), numberOfPassengers));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onResume() {
        super.onResume();
        sendFirebaseAnalyticsEvent(getNavigationManager().getCurrentFragment(), mFirebaseAnalytics);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showBottomLayoutByTaxiType(positionToTaxiType(position), false);
        // mTaxis.valueAt uses the same index as positionToTaxiType, so the texts always describe
        // the page's own key.
        PassengerTaxiType taxiType = mTaxis.valueAt(position);
        mTextTaxiTypeName.setText(taxiType.getNameResId());
        mTextTaxiTypeDescription.setText(taxiType.getDescriptionResId().intValue());
        if ("NSW".equals(cityState) &&
                (taxiType.getIntroductionResId() == R.string.taxi_wheel_chair_content ||
                        taxiType.getIntroductionResId() == R.string.taxi_scooter_content)) {
            // Sydney shows a shared content for wheelchair and scooter taxis
            mTextTaxiTypeIntroduction.setText(io.fruitful.aussiecabs.R.string.taxi_wheel_chair_scooter_silvertop_content);
        } else {
            mTextTaxiTypeIntroduction.setText(taxiType.getIntroductionResId());
        }
        // The current page's image gets a hover announcement, but only when accessibility is on
        // and the adapter has already created that page.
        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            SelectTaxiTypeItemFragment fragment = adapter.getFragment(position);
            if (fragment != null) {
                fragment.accessibilityHoverOnImage();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Bound to both checkboxes; whichever one changes, verify is re-enabled only when both are
     * ticked.
     */
    @OnCheckedChanged({R.id.radio_taxi_scooter1, R.id.radio_taxi_scooter2})
    void onCheckChangedOfTaxiScooter() {
        mMenuItemVerify.setEnabled(mCheckScooter1.isChecked() && mCheckScooter2.isChecked());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means image-click events arrive only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Found by EventBus through its onEvent name.
     */
    public void onEvent(TaxiTypeImageClickedEvent event) {
        if (event == null) return;
        // A tap on the current page's image acts like verify, but only when verify is visible and
        // enabled. So NSW wheelchair and scooter pages, and scooter pages with a box unticked,
        // ignore the tap.
        if (mViewPager.getCurrentItem() == event.getPosition() && mMenuItemVerify.isVisible() && mMenuItemVerify.isEnabled()) {
            collectInformationAndBack();
        }
    }
}
