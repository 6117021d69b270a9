/*
 * Lets the passenger pick a city setting, either automatic or one of seven named cities, shown as
 * a set of checkboxes where one is ticked at a time. The stored setting is read into settingCity
 * when the view is created. Each row click that picks a different city writes the new value
 * through AppUtils, records a state code for a named city, and redraws the checkboxes from
 * settingCity. isCityChange remembers that some change was made, and onDestroy then posts a
 * ChangeCityEvent on the default EventBus.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.common.utility.Utils;
import io.fruitful.aussiecabs.passenger.app.navigation.PassengerNavigationManager;
import io.fruitful.aussiecabs.passenger.bus.ChangeCityEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;

import net.jmango.geelongtaxi.R;

public class ChangeCityFragment extends PassengerFragment {
    @BindView(io.fruitful.aussiecabs.R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.cbAutomatic)
    CheckBox mCbAutomatic;
    @BindView(R.id.cbSydney)
    CheckBox mCbSydney;
    @BindView(R.id.cbMelbourne)
    CheckBox mCbMelbourne;
    @BindView(R.id.cbGeelong)
    CheckBox mCbGeelong;
    @BindView(R.id.cbWest)
    CheckBox mCbWest;
    @BindView(R.id.cbFrank)
    CheckBox mCbFrank;

    @BindView(R.id.cbBendigo)
    CheckBox mCbBendigo;
    @BindView(R.id.cbBallarat)
    CheckBox mCbBallarat;
    /**
     * Cached copy of the stored city setting. initCheckBox draws only from this value, and each
     * click handler compares against it to skip re-selecting the current city.
     */
    private int settingCity;
    // Listener
    private View.OnClickListener mOnNavigationClickListener = view -> {
        ((PassengerNavigationManager) getNavigationManager()).goBack(true);
        // Runs after goBack has been requested, using this fragment's view to hide the soft
        // keyboard.
        Utils.hideKeyBoard(getActivity(), getView());
    };
    /**
     * Set by any click that really changes the city and never reset here. For example, going
     * Sydney to Melbourne and back to Sydney still posts an event on destroy, even though the
     * final setting matches the starting one.
     */
    private boolean isCityChange = false;

    public static ChangeCityFragment newInstance() {
        return new ChangeCityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_city, container, false);
        // Binding must come first, because the toolbar setup and initCheckBox below use the bound
        // fields.
        ButterKnife.bind(this, view);
        mToolbar.setTitle(getString(R.string.change_city));
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        // Loaded once per view creation. Later changes are kept in step by the click handlers,
        // which update this field and storage together.
        settingCity = AppUtils.getSettingCity(getMainActivity());
        initCheckBox();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.layoutAutomatic)
    void onLayoutAutomaticClicked() {
        // Tapping the already selected row returns before isCityChange is set, so on its own it
        // never causes an event.
        if (settingCity == Constants.City.AUTOMATIC) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.AUTOMATIC;
        // Automatic stores only the city setting. Unlike the named cities, it makes no
        // saveCurrentState call.
        AppUtils.setSettingCity(getContext(), Constants.City.AUTOMATIC);
        initCheckBox();
    }

    @OnClick(R.id.layoutSydney)
    void onLayoutSydneyClicked() {
        if (settingCity == Constants.City.SYDNEY) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.SYDNEY;
        AppUtils.setSettingCity(getContext(), Constants.City.SYDNEY);
        // Sydney is the only choice here that records "NSW". Every other named city records "VIC".
        AppUtils.saveCurrentState(getContext(), "NSW");
        initCheckBox();
    }

    @OnClick(R.id.layoutMelbourne)
    void onLayoutMelbourneClicked() {
        if (settingCity == Constants.City.MELBOURNE) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.MELBOURNE;
        AppUtils.setSettingCity(getContext(), Constants.City.MELBOURNE);
        // Same sequence as the other handlers: set the flag, update the cache, persist the setting
        // and state code, then redraw so the ticked box follows settingCity.
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutGeelong)
    void onLayoutGeelongClicked() {
        if (settingCity == Constants.City.GEELONG) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.GEELONG;
        AppUtils.setSettingCity(getContext(), Constants.City.GEELONG);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutWest)
    void onLayoutWestClicked() {
        if (settingCity == Constants.City.WEST_SUBURBAN) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.WEST_SUBURBAN;
        AppUtils.setSettingCity(getContext(), Constants.City.WEST_SUBURBAN);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutFrank)
    void onLayoutFrankClicked() {
        if (settingCity == Constants.City.FRANKSTON) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.FRANKSTON;
        AppUtils.setSettingCity(getContext(), Constants.City.FRANKSTON);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutBendigo)
    void onLayoutBendigoClicked() {
        if (settingCity == Constants.City.BENDIGO) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.BENDIGO;
        AppUtils.setSettingCity(getContext(), Constants.City.BENDIGO);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutBallarat)
    void onLayoutBallaratClicked() {
        if (settingCity == Constants.City.BALLARAT) {
            return;
        }
        isCityChange = true;
        settingCity = Constants.City.BALLARAT;
        AppUtils.setSettingCity(getContext(), Constants.City.BALLARAT);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    /**
     * Clears all eight boxes before ticking one, so the previous selection never stays ticked
     * alongside the new one.
     */
    private void initCheckBox() {
        mCbAutomatic.setChecked(false);
        mCbSydney.setChecked(false);
        mCbMelbourne.setChecked(false);
        mCbGeelong.setChecked(false);
        mCbWest.setChecked(false);
        mCbFrank.setChecked(false);
        mCbBendigo.setChecked(false);
        mCbBallarat.setChecked(false);
        // There is no default branch. If settingCity holds a value not listed here, all eight
        // boxes are left unticked.
        switch (settingCity) {
            case Constants.City.AUTOMATIC:
                mCbAutomatic.setChecked(true);
                break;
            case Constants.City.SYDNEY:
                mCbSydney.setChecked(true);
                break;
            case Constants.City.MELBOURNE:
                mCbMelbourne.setChecked(true);
                break;
            case Constants.City.GEELONG:
                mCbGeelong.setChecked(true);
                break;
            case Constants.City.WEST_SUBURBAN:
                mCbWest.setChecked(true);
                break;
            case Constants.City.FRANKSTON:
                mCbFrank.setChecked(true);
                break;
            case Constants.City.BENDIGO:
                mCbBendigo.setChecked(true);
                break;
            case Constants.City.BALLARAT:
                mCbBallarat.setChecked(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing is posted unless a real change happened while this fragment was alive, and the
        // post comes after super.onDestroy.
        if (!isCityChange) {
            return;
        }
        ChangeCityEvent event = new ChangeCityEvent();
        // Subscribers receive this flag as false for every change made from this screen.
        event.isShowDialog = false;
        EventBus.getDefault().post(event);
    }
}
