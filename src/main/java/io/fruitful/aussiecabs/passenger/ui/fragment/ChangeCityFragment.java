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

import net.jmango.geelongtaxi.R;

/**
 * Lets the user pick a city setting, persists each choice at once, and on destroy announces a
 * change only if one was made.
 */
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
     * Holds a code from 0 to 7 matching the order of the checkboxes; 0 means automatic.
     */
    private int settingCity;
    // Listener
    private View.OnClickListener mOnNavigationClickListener = view -> {
        ((PassengerNavigationManager) getNavigationManager()).goBack(true);
        Utils.hideKeyBoard(getActivity(), getView());
    };
    /**
     * Set by any real change, so onDestroy posts an event only when the setting moved.
     */
    private boolean isCityChange = false;

    public static ChangeCityFragment newInstance() {
        return new ChangeCityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_city, container, false);
        ButterKnife.bind(this, view);
        mToolbar.setTitle(getString(R.string.change_city));
        mToolbar.setNavigationIcon(io.fruitful.aussiecabs.R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        // Read before initCheckBox, which depends on it to pick the ticked box.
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
        // Tapping the already selected row returns early, so isCityChange stays false and no event
        // fires.
        if (settingCity == 0) {
            return;
        }
        isCityChange = true;
        settingCity = 0;
        // Automatic saves only the city code; unlike the other rows it writes no state.
        AppUtils.setSettingCity(getContext(), 0);
        initCheckBox();
    }

    @OnClick(R.id.layoutSydney)
    void onLayoutSydneyClicked() {
        if (settingCity == 1) {
            return;
        }
        isCityChange = true;
        settingCity = 1;
        AppUtils.setSettingCity(getContext(), 1);
        // Sydney is the only choice saved as "NSW"; every other city but automatic saves "VIC".
        AppUtils.saveCurrentState(getContext(), "NSW");
        initCheckBox();
    }

    @OnClick(R.id.layoutMelbourne)
    void onLayoutMelbourneClicked() {
        if (settingCity == 2) {
            return;
        }
        isCityChange = true;
        settingCity = 2;
        AppUtils.setSettingCity(getContext(), 2);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutGeelong)
    void onLayoutGeelongClicked() {
        if (settingCity == 3) {
            return;
        }
        isCityChange = true;
        settingCity = 3;
        AppUtils.setSettingCity(getContext(), 3);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutWest)
    void onLayoutWestClicked() {
        if (settingCity == 4) {
            return;
        }
        isCityChange = true;
        settingCity = 4;
        AppUtils.setSettingCity(getContext(), 4);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutFrank)
    void onLayoutFrankClicked() {
        if (settingCity == 5) {
            return;
        }
        isCityChange = true;
        settingCity = 5;
        AppUtils.setSettingCity(getContext(), 5);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutBendigo)
    void onLayoutBendigoClicked() {
        if (settingCity == 6) {
            return;
        }
        isCityChange = true;
        settingCity = 6;
        AppUtils.setSettingCity(getContext(), 6);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    @OnClick(R.id.layoutBallarat)
    void onLayoutBallaratClicked() {
        if (settingCity == 7) {
            return;
        }
        isCityChange = true;
        settingCity = 7;
        AppUtils.setSettingCity(getContext(), 7);
        AppUtils.saveCurrentState(getContext(), "VIC");
        initCheckBox();
    }

    /**
     * Clears every box and then ticks the one matching settingCity, keeping exactly one ticked; a
     * value outside 0 to 7 leaves all unticked.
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
        switch (settingCity) {
            case 0:
                mCbAutomatic.setChecked(true);
                break;
            case 1:
                mCbSydney.setChecked(true);
                break;
            case 2:
                mCbMelbourne.setChecked(true);
                break;
            case 3:
                mCbGeelong.setChecked(true);
                break;
            case 4:
                mCbWest.setChecked(true);
                break;
            case 5:
                mCbFrank.setChecked(true);
                break;
            case 6:
                mCbBendigo.setChecked(true);
                break;
            case 7:
                mCbBallarat.setChecked(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With no change nothing is posted, so listeners do not reload for a visit that only
        // looked.
        if (!isCityChange) {
            return;
        }
        // isShowDialog is false because the user chose the city here.
        ChangeCityEvent event = new ChangeCityEvent();
        event.isShowDialog = false;
        EventBus.getDefault().post(event);
    }
}
