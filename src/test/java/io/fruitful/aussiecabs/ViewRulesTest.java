/*
 * Tests two rules views keep for their screens: the profile header enables saving only when a
 * field really differs from the saved details, and the taxi picker's passenger list follows the
 * chosen city rather than the phone's last state. Both tests start the app through AppTestBase and
 * drive it through its navigation and preference helpers.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.fragment.EditUserFragment;
import io.fruitful.aussiecabs.passenger.ui.view.SelectTaxiView;

import java.util.List;

import net.jmango.geelongtaxi.R;

import org.junit.Test;

/** Rules that views carry for the screens that use them. */
public class ViewRulesTest extends AppTestBase {


    /** The profile header offers saving only once a field differs from the saved details. */
    @Test
    public void profileSaveIsOfferedOnlyForAChange() throws Exception {
        // These saved details are what the edit form starts with and what later edits are compared
        // against.
        signIn("Val View", "0400840001", "val@example.com");
        startApp();
        mController.get().getNavigationManager().gotoEditProfile();
        // Waits until the fragment is shown and the name has been filled from the saved user;
        // checking any earlier would test an empty form.
        idleUntil(() -> currentFragment() instanceof EditUserFragment && view(R.id.edit_name) != null
                && this.<TextView>view(R.id.edit_name).length() > 0);
        Toolbar toolbar = currentFragment().getView().findViewById(R.id.toolbar);
        // action_verify is the header's save action.
        MenuItem save = toolbar.getMenu().findItem(R.id.action_verify);
        // Saving is disabled while the form still matches the saved details.
        assertFalse(save.isEnabled());

        // The same name in other case and spacing, and an emergency number still left empty.
        type(R.id.edit_name, "  VAL view ");
        // A field holding only spaces counts the same as one left empty.
        type(R.id.edit_emergency_number, " ");
        // The name comparison ignores case and surrounding spaces, so neither edit counts as a
        // change.
        assertFalse(save.isEnabled());

        type(R.id.edit_email, "val.new@example.com");
        // A changed e-mail is a real change, so saving is offered.
        assertTrue(save.isEnabled());
    }

    /** With Sydney chosen, the taxi picker takes NSW's limit of 11 passengers wherever the phone last was. */
    @Test
    public void sydneyTaxiPickerTakesTheNswPassengerLimit() {
        MainActivity activity = startApp();
        // The city is Sydney while the saved state is VIC, so the limit must follow the city and
        // not the state.
        AppUtils.setSettingCity(mApp, Constants.City.SYDNEY);
        AppUtils.saveCurrentState(mApp, "VIC");
        List<Integer> passengers = new SelectTaxiView(activity).generatePassengerData();
        // The last entry is the highest passenger count offered, which is 11.
        assertEquals(Integer.valueOf(11), passengers.get(passengers.size() - 1));
    }
}
