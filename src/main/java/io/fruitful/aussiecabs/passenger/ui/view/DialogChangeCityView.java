package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;

import net.jmango.geelongtaxi.R;

/**
 * City picker shown in a dialog when the location is unknown. Choosing a row saves the city and
 * its state at once, as ChangeCityFragment does; the dialog's button then reads the saved city.
 */
public class DialogChangeCityView extends RadioGroup {

    /**
     * Row ids in city-code order: the row at index i is city i + 1 (Constants.City).
     */
    private static final int[] CITY_ROW_IDS = {
            R.id.cbSydney,
            R.id.cbMelbourne,
            R.id.cbGeelong,
            R.id.cbWest,
            R.id.cbFrank,
            R.id.cbBendigo,
            R.id.cbBallarat
    };

    public DialogChangeCityView(Context context) {
        super(context);
    }

    public DialogChangeCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int settingCity = AppUtils.getSettingCity(getContext());
        // AUTOMATIC, and any code past the table, checks no row, so the group starts with nothing
        // chosen.
        if (settingCity > Constants.City.AUTOMATIC && settingCity <= CITY_ROW_IDS.length) {
            check(CITY_ROW_IDS[settingCity - 1]);
        }
        // Set after the initial check, so showing the saved city does not save it again.
        setOnCheckedChangeListener((group, checkedId) -> onCityChecked(checkedId));
    }

    private void onCityChecked(int checkedId) {
        // A cleared group reports an id that matches no row, so nothing is saved.
        for (int i = 0; i < CITY_ROW_IDS.length; i++) {
            if (CITY_ROW_IDS[i] == checkedId) {
                // Row index back to city code, e.g. the third row, Geelong, is city 3.
                int city = i + 1;
                Context context = getContext();
                AppUtils.setSettingCity(context, city);
                // Sydney is in NSW; every other city is in VIC.
                AppUtils.saveCurrentState(context, city == Constants.City.SYDNEY
                        ? Constants.SETTING_SYDNEY_STATE : Constants.SETTING_MELBOURNE_STATE);
                return;
            }
        }
    }
}
