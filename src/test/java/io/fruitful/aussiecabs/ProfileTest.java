/*
 * Tests the edit-profile screen: saving details, refusing bad input, a changed mobile number, the
 * unsaved-changes prompt, home and favourite addresses, and deleting the account. Each test opens
 * the screen through openEditProfile, which sets mUser. Results are checked on the server through
 * profile and location requests, in shared preferences through AppUtils, and in the phone's
 * favourites table through the content resolver. Views are looked up with inScreen and read after
 * settle, because rows of the favourites list are rebuilt while it reloads.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.passenger.Passenger;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants.AddressType;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.DeleteProfileRequest;
import io.fruitful.aussiecabs.passenger.http.LocationRequest;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;
import io.fruitful.aussiecabs.passenger.ui.dialog.ActivationDialog;
import io.fruitful.aussiecabs.passenger.ui.fragment.EditUserFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SelectAddressFragment;

import java.time.Duration;
import java.util.List;

import net.jmango.geelongtaxi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile and deleting the account, from the menu of the booking screen. */
public class ProfileTest extends AppTestBase {

    /**
     * Passenger of the running test; set by openEditProfile and read by the server helpers.
     */
    private User mUser;

    /**
     * Used by profileOf, and directly where a test needs the response's error rather than a
     * passenger.
     */
    private static PassengerProfileRequest profileRequest(User user) {
        PassengerProfileRequest request = new PassengerProfileRequest();
        request.setAccessToken(user.accessToken);
        request.setPassengerId(user.id);
        return request;
    }

    private Passenger profileOf(User user) throws Exception {
        return call(profileRequest(user)).mPassenger;
    }

    /** Signs in, starts the app and opens Edit profile from the menu, with the profile shown. */
    private void openEditProfile(String name, String mobile) throws Exception {
        mUser = signIn(name, mobile, mobile + "@example.com");
        startApp();
        click(R.id.imv_back);
        click(R.id.layout_edit_user);
        // Waiting for the name in its field means the profile has loaded before the test types.
        idleUntil(() -> currentFragment() instanceof EditUserFragment && showing(R.id.edit_name, name));
    }

    private void save() {
        Toolbar toolbar = inScreen(R.id.toolbar);
        // Saving is the toolbar's action_verify menu item, invoked directly.
        toolbar.getMenu().performIdentifierAction(R.id.action_verify, 0);
        idle();
    }

    /** Taps the toolbar's back arrow. */
    private void tapBack() {
        Toolbar toolbar = inScreen(R.id.toolbar);
        // Clicks every ImageButton in the toolbar; the back arrow is expected to be one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** Scrolls the profile list to its footer (add favourite, delete profile). */
    private void scrollToFooter() {
        RecyclerView list = inScreen(R.id.rv_favourites);
        // Scrolls to the last item again on each try until the delete row exists, because the list
        // can grow while loading and the footer is only created once laid out.
        idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
            return inScreen(R.id.tv_delete) != null;
        });
    }

    /** Types into the address search and picks the first suggestion. */
    private void searchAndPick(String text) {
        idleUntil(() -> currentFragment() instanceof SelectAddressFragment);
        // Tapping the search field focuses it, which opens the suggestion list.
        inScreen(R.id.text_search).requestFocus();
        ((TextView) inScreen(R.id.text_search)).setText(text);
        ListView list = inScreen(R.id.list_search_view);
        // Waits until suggestions are both in the adapter and laid out, then clicks the first at
        // adapter position 0.
        idleUntil(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // The pick is applied once the edit screen is current again.
        idleUntil(() -> currentFragment() instanceof EditUserFragment);
    }

    private String shownText(int id) {
        return ((TextView) inScreen(id)).getText().toString();
    }

    /**
     * Whether the screen shows this view with the text in it, once its short delays have run (rows
     * come and go while reloading).
     */
    private boolean showing(int id, String part) {
        // Settles first so delayed row rebuilds have run. Returns false when the view is not on
        // screen.
        settle();
        TextView view = inScreen(id);
        return view != null && view.getText().toString().contains(part);
    }

    private List<FullAddress> serverFavourites() throws Exception {
        return call(new LocationRequest(mApp, AddressType.PICKUP_FAVORITE_TYPE)
                .setAccessToken(mUser.accessToken).setPassengerId(mUser.id)).getAddressList();
    }

    /** Favourite addresses kept on the phone. */
    private int favouriteRowsInDb() {
        // Counts every row in the favourites table; try-with-resources closes the cursor.
        try (Cursor cursor = mApp.getContentResolver().query(AussieCabUri.PICKUP_FAVORITE_URI,
                null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void editDetailsSavesThemOnServer() throws Exception {
        openEditProfile("Ed Edit", "0400000401");
        type(R.id.edit_name, "Edna Edit");
        type(R.id.edit_emergency_number, "0399990000");
        type(R.id.edit_email, "edna@example.com");
        type(R.id.edit_reference, "REF-4");
        save();
        // Save ends with the success notice.
        idleUntil(() -> isNotice(mApp.getString(R.string.update_success)));

        Passenger onServer = profileOf(mUser);
        assertEquals("Edna Edit", onServer.getDisplayName());
        assertEquals("edna@example.com", onServer.getEmail());
        assertEquals("0399990000", onServer.getEmergencyNumber());
        // The reference is checked in the user stored in shared preferences.
        assertEquals("REF-4", AppUtils.getUserFromSharePreference(mApp).reference);
    }

    @Test
    public void emptyNameOrBadEmailIsRefusedAndNothingIsSent() throws Exception {
        openEditProfile("Vera Valid", "0400000402");
        type(R.id.edit_email, "not-an-email");
        save();
        // A malformed email is refused with its own notice.
        assertEquals(mApp.getString(R.string.notice_signup_incorrect_email),
                latestDialog().getContentView().getText().toString());
        latestDialog().dismiss();

        type(R.id.edit_email, "vera@example.com");
        // A name of only spaces is treated as empty.
        type(R.id.edit_name, "  ");
        save();
        assertEquals(mApp.getString(R.string.notice_signup_name_not_empty),
                latestDialog().getContentView().getText().toString());
        settle();
        // After both refusals the server still has the original name and the mobile-based email,
        // so neither save was sent.
        assertEquals("Vera Valid", profileOf(mUser).getDisplayName());
        assertEquals("0400000402@example.com", profileOf(mUser).getEmail());
    }

    @Test
    public void changedMobileNumberOpensActivationDialog() throws Exception {
        openEditProfile("Mo Mobile", "0400000403");
        type(R.id.edit_mobile, "0400000433");
        save();
        boolean shown = false;
        // Every shown dialog is searched, since the activation dialog need not be the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof ActivationDialog && dialog.isShowing();
        }
        assertTrue(shown);
    }

    @Test
    public void backWithUnsavedEditsAsksToSave() throws Exception {
        openEditProfile("Una Saved", "0400000404");
        type(R.id.edit_name, "Una Changed");
        tapBack();
        // "Save" from the prompt saves and then leaves the screen.
        tapPositive();
        idleUntil(() -> isNotice(mApp.getString(R.string.update_success)));
        // The second positive tap closes the success notice, after which the screen returns to the
        // main fragment.
        tapPositive();
        assertTrue(currentFragment() instanceof MainFragment);
        assertEquals("Una Changed", profileOf(mUser).getDisplayName());
    }

    @Test
    public void homeAddressIsSetAndRemoved() throws Exception {
        openEditProfile("Hal Home", "0400000405");
        // With no home set, the row shows the empty-home text.
        assertEquals(mApp.getString(R.string.home_empty), shownText(R.id.tv_home_address));
        inScreen(R.id.tv_home_address).performClick();
        searchAndPick("Moorabool");
        idleUntil(() -> showing(R.id.tv_home_address, "Moorabool"));
        // The home location on the server now holds the picked suggestion.
        assertEquals("12", profileOf(mUser).getHomeLocation().getStreetNumber());

        // Swipe the row open, tap remove, confirm.
        ((SwipeLayout) inScreen(R.id.home_swipe_layout)).open();
        // The remove button is tapped after the row has been swiped open.
        inScreen(R.id.btn_home_remove).performClick();
        idle();
        tapPositive();
        idleUntil(() -> showing(R.id.tv_home_address, mApp.getString(R.string.home_empty)));
        // The phone's stored home location is cleared as well as the server's.
        assertNull(AppUtils.getUserLocation(mApp)[AppUtils.HOME]);
        assertNull(profileOf(mUser).getHomeLocation());
    }

    @Test
    public void favouriteIsAddedEditedAndRemoved() throws Exception {
        openEditProfile("Fay Favourite", "0400000406");
        RecyclerView list = inScreen(R.id.rv_favourites);
        // Counted with no favourites, so later counts are relative to whatever other rows the list
        // has.
        int emptyCount = list.getAdapter().getItemCount();
        scrollToFooter();
        inScreen(R.id.ll_add).performClick();
        searchAndPick("Ryrie");
        // Adding makes exactly one more row, showing the picked street.
        idleUntil(() -> list.getAdapter().getItemCount() == emptyCount + 1
                && showing(R.id.text_item_address_street, "Ryrie"));
        assertEquals("Ryrie", serverFavourites().get(0).getStreetName());

        // Tapping the row picks a new address for it.
        inScreen(R.id.item_layout).performClick();
        searchAndPick("Pakington");
        idleUntil(() -> showing(R.id.text_item_address_street, "Pakington"));
        // Editing replaces the favourite: there is still exactly one on the server.
        assertEquals(1, serverFavourites().size());
        assertEquals("Pakington", serverFavourites().get(0).getStreetName());

        SwipeLayout row = inScreen(R.id.swipe_layout);
        row.open();
        row.findViewById(R.id.btn_remove).performClick();
        idle();
        tapPositive();
        // After removal the list is back to its starting count and the server has none.
        idleUntil(() -> list.getAdapter().getItemCount() == emptyCount);
        assertTrue(serverFavourites().isEmpty());
    }

    @Test
    public void deleteAccountClearsLocalDataAndGoesBackToRoot() throws Exception {
        openEditProfile("Del Delete", "0400000418");
        FullAddress address = new FullAddress();
        address.setStreetNumber("55");
        address.setStreetName("Ryrie St");
        address.setSuburbName("Geelong");
        address.setState("VIC");
        address.setLat(-38.1486);
        address.setLng(144.3597);
        AddLocationRequest add = new AddLocationRequest(mApp, AddressType.PICKUP_FAVORITE_TYPE,
                new SyncAddressParam(address, mUser.id));
        add.addURLParam("accessToken", mUser.accessToken);
        // The favourite is added straight through the server request, not the screen.
        call(add);
        // The request also fills the phone's table, as this count of one shows.
        assertEquals(1, favouriteRowsInDb());
        scrollToFooter();
        inScreen(R.id.tv_delete).performClick();
        idle();
        assertEquals(mApp.getString(R.string.warning_delete_profile),
                latestDialog().getContentView().getText().toString());
        tapPositive();
        // Waits until the stored user is cleared, the sign that deletion finished.
        idleUntil(() -> AppUtils.getUserFromSharePreference(mApp) == null);
        assertTrue(currentFragment() instanceof MainFragment);
        // Local favourites are gone too.
        assertEquals(0, favouriteRowsInDb());
        // The deleted passenger's profile request now fails with error code 99999.
        assertEquals(99999, call(profileRequest(mUser)).error.code);
    }

    @Test
    public void accountDeletedElsewhereShowsNoticeThenClearsLocalData() throws Exception {
        openEditProfile("Gone Elsewhere", "0400000428");
        // Deletes the account on the server while the screen still shows the profile.
        DeleteProfileRequest elsewhere = new DeleteProfileRequest();
        elsewhere.addParam("id", String.valueOf(mUser.id));
        elsewhere.addParam("accessToken", mUser.accessToken);
        assertFalse(call(elsewhere).hasError());

        scrollToFooter();
        inScreen(R.id.tv_delete).performClick();
        idle();
        tapPositive();
        // The app's own delete attempt then shows a notice instead of deleting.
        idleUntil(() -> isNotice(mApp.getString(R.string.alert_delete_profile)));
        // Local data is kept while the notice is showing, and cleared only once it is dismissed.
        assertNotNull(AppUtils.getUserFromSharePreference(mApp));
        tapPositive();
        assertNull(AppUtils.getUserFromSharePreference(mApp));
        assertTrue(currentFragment() instanceof MainFragment);
    }
}
