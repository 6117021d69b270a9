/*
 * Drives the passenger app end to end through its saved addresses: home, recents, favourites,
 * search results and a pin dropped on the map. Each test first runs signInInGeelong, which sets
 * mUser with a GPS fix, and may then seed server lists through AddLocationRequest. start must come
 * after that, because it empties every local table before MainActivity opens, so any saved address
 * the app shows came from the server. Screens are checked by scanning AddressItemView rows for
 * their bound data. The server is checked by reading lists back with LocationRequest or the
 * profile request. Because LocationRequest also rewrites the local table, onServer calls made
 * while the app runs touch the same table the app reads.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.common.Constants.AddressType;
import io.fruitful.aussiecabs.passenger.database.AussieCabDbHelper;
import io.fruitful.aussiecabs.passenger.http.AddLocationRequest;
import io.fruitful.aussiecabs.passenger.http.LocationRequest;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.User;
import io.fruitful.aussiecabs.passenger.model.UserLocation;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.PickDestinationFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SelectAddressFragment;
import io.fruitful.aussiecabs.passenger.ui.fragment.SuggestAddressFragment;
import io.fruitful.aussiecabs.passenger.ui.view.AddressItemView;
import io.fruitful.aussiecabs.passenger.ui.view.AddressSectionItemView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import net.jmango.geelongtaxi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Recent, favourite, home and work addresses, and a pin dropped on the map. */
public class AddressTest extends AppTestBase {

    /**
     * Set by signInInGeelong. seed, onServer and the profile check read its id and access token,
     * so every test signs in before using them.
     */
    private User mUser;

    /** Signs in; the passenger stands in central Geelong with location allowed. */
    private void signInInGeelong(String name, String mobile) throws Exception {
        // Both location permissions are granted and the GPS provider gets this fix as its last
        // known location, so the app can read the position once started. start then waits for the
        // pickup text to show a street from it.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-38.1499);
        here.setLongitude(144.3617);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        mUser = signIn(name, mobile, mobile + "@example.com");
    }

    /**
     * Starts the app on a phone that holds none of the saved addresses (the app syncs them from
     * the server) and waits until the pickup shows the passenger's own position.
     */
    private void start() {
        // Clearing after signIn and seed also wipes any rows that a LocationRequest sync wrote
        // locally. What the app then lists can only come from its own sync with the server.
        AussieCabDbHelper.getInstance(mApp).clearAllTables();
        startApp();
        // The pickup showing a street from the signed-in fix marks the main screen as ready. The
        // helpers that follow assume this screen is on top.
        idleUntil(() -> text(R.id.text_pick_up_location).contains("Ryrie"));
    }

    /** An address the passenger used before (as the server and the app keep it). */
    private void seed(AddressType list, String number, String street, double lat, double lng) throws Exception {
        // Given the designation "St" like postalAddress, but without a postcode.
        FullAddress address = address(number, street, "Geelong", lat, lng);
        address.setDesignation("St");
        // The body carries the address and passenger id as a SyncAddressParam, while the access
        // token goes in as a URL parameter.
        AddLocationRequest request = new AddLocationRequest(mApp, list, new SyncAddressParam(address, mUser.id));
        request.addURLParam("accessToken", mUser.accessToken);
        // Runs synchronously on the test thread, so the server holds the address before start
        // opens the app.
        call(request);
    }

    private List<FullAddress> onServer(AddressType list) throws Exception {
        // Besides returning the server's list, LocationRequest replaces the local table of this
        // type. Before start that is undone by the table clear.
        return call(new LocationRequest(mApp, list).setAccessToken(mUser.accessToken)
                .setPassengerId(mUser.id)).getAddressList();
    }

    /** Taps the pickup (or drop-off) field, clears it and gets the suggestion list. */
    private ListView searchField(boolean pickup) {
        click(pickup ? R.id.button_pickup : R.id.button_dropoff);
        // With the search text cleared, the list shows the field's fixed suggestion rows rather
        // than search results. Callers rely on row 0 of these.
        view(pickup ? R.id.pickup_location : R.id.dropoff_location)
                .findViewById(R.id.pick_location_clear).performClick();
        // Gives the list time to rebuild for the empty text before it is returned.
        settle();
        return view(R.id.pick_location_list);
    }

    /** Opens the saved-address list from the "my favourite" suggestion of the pickup field. */
    private ListView openSavedAddresses() {
        ListView suggestions = searchField(true);
        // Row 0 of the cleared pickup list opens SuggestAddressFragment, the saved-address screen.
        tapRow(suggestions, 0);
        idleUntil(() -> currentFragment() instanceof SuggestAddressFragment);
        settle();
        // Looked up in the top screen only, since the main screen underneath may hold views with
        // the same id.
        return inScreen(R.id.suggest_list);
    }

    private void tapRow(ListView list, int position) {
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible one. For example, position 5 with row 3 first on screen gives child 2. A row
        // scrolled off screen gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Fires the list's item-click listener as a tap would, with the adapter's id for that
        // position.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        settle();
    }

    /** The first row on screen whose address data fits. */
    private AddressItemView row(ListView list, Predicate<Object> fits) {
        // Settling first lets the list redraw after a data change. Only rows laid out on screen
        // are searched, so a row scrolled away counts as absent and null is returned.
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof AddressItemView && fits.test(((AddressItemView) child).getData())) {
                return (AddressItemView) child;
            }
        }
        return null;
    }

    private static Predicate<Object> street(String name) {
        // Matches on a substring of the street name. Section headers and UserLocation rows are
        // never FullAddress data, so they never match.
        return data -> data instanceof FullAddress && ((FullAddress) data).getStreetName().contains(name);
    }

    private void tapRow(ListView list, View row) {
        // Maps the found row back to its adapter position, then taps it like any other row.
        tapRow(list, list.getPositionForView(row));
    }

    /** Types into the search of the address picker and picks the first suggestion. */
    private void pickInAddressPicker(String text) {
        idleUntil(() -> currentFragment() instanceof SelectAddressFragment);
        // The field gets focus before its text changes, as when the passenger types into it.
        inScreen(R.id.text_search).requestFocus();
        ((TextView) inScreen(R.id.text_search)).setText(text);
        ListView list = inScreen(R.id.list_search_view);
        // Search results arrive from a request, so the test waits for at least one row before
        // tapping the first.
        idleUntil(() -> list.getChildCount() > 0);
        tapRow(list, 0);
    }

    @Test
    public void homeChosenFromSavedAddressesIsSavedAndBecomesPickup() throws Exception {
        signInInGeelong("Hana Home", "0400001101");
        start();
        ListView saved = openSavedAddresses();
        // The home entry is found by its UserLocation type rather than its position in the list.
        AddressItemView home = row(saved, data -> data instanceof UserLocation
                && ((UserLocation) data).getType() == UserLocation.HOME);
        tapRow(saved, home);
        pickInAddressPicker("Moorabool");
        idleUntil(() -> currentFragment() instanceof MainFragment
                && text(R.id.text_pick_up_location).contains("Moorabool"));

        // Reads the passenger's profile straight from the server, to show the home address was
        // saved there and not only on screen.
        PassengerProfileRequest profile = new PassengerProfileRequest();
        profile.setAccessToken(mUser.accessToken);
        profile.setPassengerId(mUser.id);
        assertEquals("Moorabool", call(profile).mPassenger.getHomeLocation().getStreetName());
    }

    @Test
    public void recentRowStarredBecomesFavouriteAndIsChosenAsPickup() throws Exception {
        signInInGeelong("Rita Recent", "0400001102");
        // Seeded before start, so the app's sync is what brings the recent address into the list.
        seed(AddressType.PICKUP_RECENT_TYPE, "75", "Pakington", -38.1389, 144.3462);
        start();
        ListView saved = openSavedAddresses();
        AddressItemView recent = row(saved, street("Pakington"));
        // Opening the row shows its action buttons. Button 1 on a recent row stars it as a
        // favourite.
        recent.open();
        recent.findViewById(R.id.image_button_1_item_address).performClick();
        // A row counts as a favourite once its address carries a positive pickup favourite server
        // id.
        Predicate<Object> isFavourite = data -> data instanceof FullAddress
                && ((FullAddress) data).getPickupFavoriteServerId() > 0;
        // Waits on screen first, then confirms on the server that the starred address is the first
        // pickup favourite.
        idleUntil(() -> row(saved, isFavourite) != null);
        assertEquals("Pakington", onServer(AddressType.PICKUP_FAVORITE_TYPE).get(0).getStreetName());
        AddressItemView favourite = row(saved, isFavourite);

        // Tapping the favourite row makes it the pickup and returns to MainFragment.
        tapRow(saved, favourite);
        idleUntil(() -> currentFragment() instanceof MainFragment
                && text(R.id.text_pick_up_location).contains("Pakington"));
    }

    @Test
    public void favouriteIsDeletedAndRecentsAreClearedAfterConfirming() throws Exception {
        signInInGeelong("Cleo Clear", "0400001103");
        // One favourite and two recents, all seeded before start so the list shows all three
        // sections' rows.
        seed(AddressType.PICKUP_FAVORITE_TYPE, "80", "Malop", -38.1474, 144.3594);
        seed(AddressType.PICKUP_RECENT_TYPE, "75", "Pakington", -38.1389, 144.3462);
        seed(AddressType.PICKUP_RECENT_TYPE, "140", "High", -38.1744, 144.3427);
        start();
        ListView saved = openSavedAddresses();

        AddressItemView favourite = row(saved, street("Malop"));
        favourite.open();
        // On an opened favourite row, button 2 deletes it. The test waits for the row to leave the
        // list, then expects the server's favourite list to be empty.
        favourite.findViewById(R.id.image_button_2_item_address).performClick();
        idleUntil(() -> row(saved, street("Malop")) == null);
        assertTrue(onServer(AddressType.PICKUP_FAVORITE_TYPE).isEmpty());

        // Finds the pickup recent header by its title text. The loop keeps the last match. If none
        // is on screen, recentHeader stays null and the click below throws.
        AddressSectionItemView recentHeader = null;
        for (int i = 0; i < saved.getChildCount(); i++) {
            View child = saved.getChildAt(i);
            if (child instanceof AddressSectionItemView && mApp.getString(R.string.pickup_recent_address)
                    .contentEquals(((TextView) child.findViewById(R.id.text_item_address_section_name)).getText())) {
                recentHeader = (AddressSectionItemView) child;
            }
        }
        // The header's clear link asks for confirmation first. idle lets that dialog show before
        // tapPositive confirms it.
        recentHeader.findViewById(R.id.text_item_address_section_clear).performClick();
        idle();
        tapPositive();
        // Both recents must leave the screen before the server's recent list is checked for
        // emptiness.
        idleUntil(() -> row(saved, street("Pakington")) == null && row(saved, street("High")) == null);
        assertTrue(onServer(AddressType.PICKUP_RECENT_TYPE).isEmpty());
    }

    @Test
    public void favouriteAlreadyGoneFromServerIsStillRemovedHere() throws Exception {
        signInInGeelong("Gil Gone", "0400001106");
        seed(AddressType.PICKUP_FAVORITE_TYPE, "80", "Malop", -38.1474, 144.3594);
        // The server id of the seeded favourite, which the direct DELETE below needs.
        int id = onServer(AddressType.PICKUP_FAVORITE_TYPE).get(0).getId();
        start();
        ListView saved = openSavedAddresses();
        // Removed meanwhile on another phone.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(Config.DELETE_LOCATION_API(id)
                + "?accessToken=" + mUser.accessToken).openConnection();
        elsewhere.setRequestMethod("DELETE");
        assertEquals(200, elsewhere.getResponseCode());

        AddressItemView favourite = row(saved, street("Malop"));
        favourite.open();
        favourite.findViewById(R.id.image_button_2_item_address).performClick();
        // Even with the server copy already gone, the app's delete must still drop the row from
        // the list.
        idleUntil(() -> row(saved, street("Malop")) == null);
    }

    @Test
    public void starOnSearchResultSavesFavourite() throws Exception {
        signInInGeelong("Sam Star", "0400001104");
        start();
        searchField(true);
        ((TextView) view(R.id.pickup_location).findViewById(R.id.pick_location_search)).setText("Moorabool");
        ListView results = view(R.id.pick_location_list);
        // The predicate accepts any data, so this waits for the first address row of the results.
        idleUntil(() -> row(results, data -> true) != null);
        AddressItemView result = row(results, data -> true);
        result.open();
        // On a search result, button 2 saves the address as a pickup favourite.
        result.findViewById(R.id.image_button_2_item_address).performClick();
        // Polls the server on every loop. Its checked exception is rethrown as an AssertionError
        // because a BooleanSupplier cannot throw one.
        idleUntil(() -> {
            try {
                return onServer(AddressType.PICKUP_FAVORITE_TYPE).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The saved favourite keeps the street number of the result that was starred.
        assertEquals("12", onServer(AddressType.PICKUP_FAVORITE_TYPE).get(0).getStreetNumber());
    }

    @Test
    public void pinDroppedOnMapBecomesDropOff() throws Exception {
        signInInGeelong("Pia Pin", "0400001105");
        start();
        ListView suggestions = searchField(false);
        // Row 0 of the cleared drop-off list opens PickDestinationFragment, where the pin is
        // placed.
        tapRow(suggestions, 0);
        idleUntil(() -> currentFragment() instanceof PickDestinationFragment);
        PickDestinationFragment pin = (PickDestinationFragment) currentFragment();
        TextView tooltip = inScreen(R.id.tooltip);
        // The tooltip first names the street of the passenger's own position, which shows the
        // screen has resolved its starting point.
        idleUntil(() -> tooltip.getText().toString().contains("Ryrie"));

        // The passenger drags the map until the pin sits on Eastern Beach.
        pin.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-38.1434, 144.3700)));
        idleUntil(() -> tooltip.getText().toString().contains("Eastern Beach"));
        // Setting the destination returns to MainFragment with the pin's place as the drop-off.
        inScreen(R.id.button_set_destination).performClick();
        idleUntil(() -> currentFragment() instanceof MainFragment);
        assertTrue(text(R.id.text_drop_off_location).contains("Eastern Beach"));
    }
}
