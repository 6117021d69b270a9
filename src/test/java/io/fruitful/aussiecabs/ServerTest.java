/*
 * Exercises the app's server through its own HTTP request classes, with one test per endpoint
 * group: accounts, saved addresses, booking dispatch, nearby taxis with demand and fare estimates,
 * preferred drivers, payment cards, content and push registration, and Google Places lookups.
 * Every test but the Places one first signs in a new user through the inherited signIn helper,
 * each with its own mobile number. It then hands requests to the inherited call and asserts on the
 * typed response or on its error code. The private helpers at the bottom build the requests that
 * several tests repeat, most of them carrying the user's id and access token. The @Before step
 * drops the database helper singleton so that local database checks run against this test's app.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.http.BookingDetailRequest;
import io.fruitful.aussiecabs.http.DriverProfileRequest;
import io.fruitful.aussiecabs.http.FirebaseRegisteringRequest;
import io.fruitful.aussiecabs.http.PassengerProfileRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.model.passenger.PassengerProfileResponse;
import io.fruitful.aussiecabs.passenger.common.Constants.AddressType;
import io.fruitful.aussiecabs.passenger.common.Constants.UserAddressType;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.database.AussieCabDbHelper;
import io.fruitful.aussiecabs.passenger.http.*;
import io.fruitful.aussiecabs.passenger.map.googleplace.PlaceApiClient;
import io.fruitful.aussiecabs.passenger.model.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The stand-in server, one test per endpoint group, through the app's own request classes. */
public class ServerTest extends AppTestBase {

    /**
     * The Moorabool Street point serves as the pickup in book and estimate, the centre of the
     * nearby search and of nearestOf, and the location bias for Places autocomplete.
     */
    private static final LatLng MOORABOOL = new LatLng(-38.1469, 144.3618);

    @Before
    public void freshDatabase() {
        // The helper is a process-wide singleton; this test's app has its own database file.
        AussieCabDbHelper.destroy();
    }

    @Test
    public void accounts() throws Exception {
        // A wrong code is rejected with 1098, and the same number still signs in on the next line.
        VerifyUserRequest wrong = new VerifyUserRequest();
        wrong.addParam("mobileNumber", "0400820001");
        wrong.addParam("verificationCode", "0000");
        assertEquals(1098, call(wrong).error.code);

        User user = signIn("Ann Account", "0400820001", "ann@example.com");
        // The profile returns the name and email that were given at sign-in.
        PassengerProfileResponse profile = call(profile(user));
        assertEquals("Ann Account", profile.mPassenger.getDisplayName());
        assertEquals("ann@example.com", profile.mPassenger.getEmail());

        DeleteProfileRequest delete = new DeleteProfileRequest();
        delete.addParam("id", String.valueOf(user.id));
        delete.addParam("accessToken", user.accessToken);
        assertFalse(call(delete).hasError());
        // The token is unchanged, but with the profile deleted the lookup now fails with 99999
        // instead of returning a passenger.
        assertEquals(99999, call(profile(user)).error.code);
        // A token the server never issued fails with a different code, 1028, so the two failures
        // can be told apart.
        user.accessToken = "no-such-token";
        assertEquals(1028, call(profile(user)).error.code);
    }

    /** Each address type has its own server list, mirrored into the matching local list. */
    @Test
    public void addresses() throws Exception {
        User user = signIn("Al Address", "0400820002", "al@example.com");
        FullAddress favourite = postalAddress("55", "Ryrie", "Geelong", -38.1486, 144.3597);
        FullAddress dropOff = postalAddress("140", "High", "Belmont", -38.1744, 144.3427);
        // The server id of the favourite is kept for the delete at the end of this test.
        int favouriteId = call(add(user, AddressType.PICKUP_FAVORITE_TYPE, favourite)).data.getId();
        call(add(user, AddressType.DROPOFF_RECENT_TYPE, dropOff));

        // Each list holds only what was added under its own type and comes back as toFullAddress
        // strings; PICKUP_RECENT_TYPE got nothing, so it stays empty.
        assertEquals(List.of("55 Ryrie St, Geelong VIC 3220"), saved(user, AddressType.PICKUP_FAVORITE_TYPE));
        assertEquals(List.of("140 High St, Belmont VIC 3220"), saved(user, AddressType.DROPOFF_RECENT_TYPE));
        assertEquals(List.of(), saved(user, AddressType.PICKUP_RECENT_TYPE));
        // The one server favourite also appears as one row in the local pickup-favourite table.
        AussieCabDB db = new AussieCabDB(mApp).open();
        Cursor local = db.getListPickupFavorite();
        assertEquals(1, local.getCount());
        local.close();

        // Home is a user location rather than an entry in an address list: it goes through
        // AddUserLocationRequest and reads back on the passenger profile.
        AddUserLocationRequest home = new AddUserLocationRequest(UserAddressType.HOME_TYPE, new SyncAddressParam(dropOff, user.id));
        home.addURLParam("accessToken", user.accessToken);
        call(home);
        assertEquals("140 High St, Belmont VIC 3220", call(profile(user)).mPassenger.getHomeLocation().toFullAddress());

        // Deleting by the server id empties both the server list and the local table.
        DeleteLocationRequest delete = new DeleteLocationRequest(mApp, AddressType.PICKUP_FAVORITE_TYPE, favouriteId);
        delete.addParam("accessToken", user.accessToken);
        assertFalse(call(delete).hasError());
        assertEquals(List.of(), saved(user, AddressType.PICKUP_FAVORITE_TYPE));
        local = db.getListPickupFavorite();
        assertEquals(0, local.getCount());
        local.close();
    }

    /**
     * A booking goes to the nearest free taxi; the next one to the next nearest; with no taxi of
     * its type in reach it waits (dispatching), and a cancelled booking frees its taxi.
     */
    @Test
    public void bookingsDispatchTheNearestFreeTaxi() throws Exception {
        User user = signIn("Bo Booking", "0400820003", "bo@example.com");
        // These are type 1 taxis within a radius of 25000 around Moorabool. At least two are
        // needed so the second booking still has a free one to take.
        List<TaxiLocation> free = nearby(user, 1, 25000f);
        assertTrue(free.size() >= 2);
        // The nearest taxi is worked out here by nearestOf, independently of the server, so the
        // dispatch choice can be checked.
        TaxiLocation nearest = nearestOf(free);
        Booking first = book(user, 1);
        // Status 2 is the value the accepted-bookings list below filters on; the booking carries
        // the id of the nearest taxi.
        assertEquals(Integer.valueOf(2), first.getStatus());
        assertEquals(nearest.getId(), first.getDriverId());
        // The first booking holds that taxi now, so the second must get the nearest of the
        // remaining ones.
        free.remove(nearest);
        Booking second = book(user, 1);
        assertEquals(nearestOf(free).getId(), second.getDriverId());
        // Silver service (3) runs only in Melbourne, out of reach of Geelong.
        Booking waiting = book(user, 3);
        // No taxi of type 3 is in reach, so the booking stays at status 1 with no driver id.
        assertEquals(Integer.valueOf(1), waiting.getStatus());
        assertNull(waiting.getDriverId());

        // Listing status 2 for this passenger gives only the two dispatched bookings, the newer
        // one first; the waiting booking is left out.
        BookingListRequest accepted = new BookingListRequest().passengerId(String.valueOf(user.id))
                .bookingStatus("2").accessToken(user.accessToken);
        List<Integer> ids = new ArrayList<>();
        for (Booking booking : call(accepted).getItems()) {
            ids.add(booking.getId());
        }
        assertEquals(List.of(second.getId(), first.getId()), ids);

        // The cancelled taxi shows up again among the free ones nearby, and the booking's detail
        // then reads 5, the status that cancel sends.
        cancel(user, first);
        assertTrue(ids(nearby(user, 1, 25000f)).contains(nearest.getId()));
        BookingDetailRequest detail = new BookingDetailRequest(first.getId()).setAccessToken(user.accessToken);
        assertEquals(Integer.valueOf(5), call(detail).booking.getStatus());
        // These cancels release the second taxi and close the booking that was still waiting.
        cancel(user, second);
        cancel(user, waiting);
    }

    @Test
    public void taxisNearbyDemandAndEstimate() throws Exception {
        User user = signIn("Ty Taxi", "0400820004", "ty@example.com");
        // The only wheelchair taxi (5) waits in Belmont; a maxi (2) is not one.
        assertEquals(List.of(14), ids(new ArrayList<>(call(new TaxiNearByRequest(mApp, 5, -38.1744, 144.3427, 2))
                .getTaxiNearByResponseData())));
        assertEquals(List.of(), ids(new ArrayList<>(call(new TaxiNearByRequest(mApp, 2, -38.1744, 144.3427, 2))
                .getTaxiNearByResponseData())));

        // The demand request for wheelchair taxis in Belmont reports a positive waiting time,
        // while an unknown suburb gives 0 rather than an error.
        int waiting = call(new TaxiDemandAsapRequest.Builder().setAccessToken(user.accessToken)
                .setSuburb("Belmont").setTaxiType(5).build()).responseData.waitingTime;
        assertTrue(waiting > 0);
        assertEquals(Integer.valueOf(0), call(new TaxiDemandAsapRequest.Builder().setAccessToken(user.accessToken)
                .setSuburb("Nowhere").setTaxiType(5).build()).responseData.waitingTime);

        // Both trips start at Moorabool Street. Lara lies farther out than Ryrie Street, so the
        // long trip must cost more and take longer, and the amount authorised must cover at least
        // its estimated fare.
        EstimateData shortTrip = estimate(user, postalAddress("55", "Ryrie", "Geelong", -38.1486, 144.3597));
        EstimateData longTrip = estimate(user, postalAddress("80", "Beach", "Lara", -38.0394, 144.4694));
        assertTrue(shortTrip.mEstimatedFare >= 4.20f);
        assertTrue(longTrip.mEstimatedFare > shortTrip.mEstimatedFare);
        assertTrue(longTrip.mEstimatedDuration > shortTrip.mEstimatedDuration);
        assertTrue(longTrip.authoriseAmount >= longTrip.mEstimatedFare);
    }

    @Test
    public void preferredDrivers() throws Exception {
        User user = signIn("Di Driver", "0400820005", "di@example.com");
        // The profile is fetched by driver id 13, while adding and deleting go by driver number.
        // Reference 2103 is echoed back on success, and the unknown 9999 fails with 1006 without
        // adding a driver, which is why the list has one entry.
        assertEquals("Tom Nguyen", call(new DriverProfileRequest().setDriverId(13).setAccessToken(user.accessToken))
                .mDriverProfileData.getFullName());
        assertEquals(2103, call(new AddDriverByRefRequest(user.id, "2103", user.accessToken, 2)).responseData.getDriverNumber());
        assertEquals(1006, call(new AddDriverByRefRequest(user.id, "9999", user.accessToken, 2)).error.code);
        assertEquals(1, call(new DriverListRequest(user.id, user.accessToken, 2)).responseData.size());
        // The delete uses driver number 2103, not the profile id, and leaves the list empty.
        assertFalse(call(new DeleteDriverRequest(user.id, 2103, user.accessToken, 2)).hasError());
        assertTrue(call(new DriverListRequest(user.id, user.accessToken, 2)).responseData.isEmpty());
    }

    /** The first card is the default; a new default replaces it; deleting the default passes it on. */
    @Test
    public void payments() throws Exception {
        User user = signIn("Pat Payment", "0400820006", "pat@example.com");
        // A card value is four digits followed by four more. The list later reports the first
        // four, "1111", as the card's last digits.
        assertTrue(call(addCard(user, "11111229")).registerData.getPayment());
        call(addCard(user, "2222" + "0130"));
        // Cards come back in the order they were added, so index 0 is the first card, which is the
        // default.
        List<PaymentCardData> cards = cards(user);
        assertEquals("1111", cards.get(0).getLast4Digit());
        assertTrue(cards.get(0).isDefault());
        assertFalse(cards.get(1).isDefault());

        // Making the second card default also clears the flag on the first, so only one card is
        // default at a time.
        UpdateBrainTreeDefaultPaymentRequest makeDefault = new UpdateBrainTreeDefaultPaymentRequest()
                .setPaymentId(cards.get(1).getPaymentId()).setIsDefault(true).setAccessToken(user.accessToken);
        call(makeDefault);
        cards = cards(user);
        assertFalse(cards.get(0).isDefault());
        assertTrue(cards.get(1).isDefault());

        // Deleting the card that is now the default leaves the first card as the only one, and it
        // is marked default again.
        DeletePaymentInfoRequest delete = new DeletePaymentInfoRequest(2);
        delete.setPaymentId(cards.get(1).getPaymentId());
        delete.setAccessToken(user.accessToken);
        assertFalse(call(delete).hasError());
        cards = cards(user);
        assertEquals(1, cards.size());
        assertTrue(cards.get(0).isDefault());
    }

    @Test
    public void contentSuburbsFeedbackWhatsNewAndPush() throws Exception {
        User user = signIn("Cy Content", "0400820007", "cy@example.com");
        List<String> suburbs = new ArrayList<>();
        // The suburb list contains Geelong West but not the Melbourne suburb Carlton.
        for (SuburbData suburb : call(new SuburbListRequest()).getResponseData()) {
            suburbs.add(suburb.getSuburb());
        }
        assertTrue(suburbs.contains("Geelong West"));
        assertFalse(suburbs.contains("Carlton"));

        // The first feedback reason has fixed text. Sending it with booking id 0 succeeds, while
        // the unknown feedback id 77 fails with 1005.
        List<FeedbackData> reasons = call(new SettingsFeedbackListRequest().setAccessToken(user.accessToken)).responseData;
        assertEquals("The taxi took too long to arrive", reasons.get(0).getFeedbackContent());
        assertFalse(call(new SendFeedbackRequest().setAccessToken(user.accessToken).setPassengerId(user.id)
                .setBookingId(0).setFeedbackId(reasons.get(0).getId())).hasError());
        assertEquals(1005, call(new SendFeedbackRequest().setAccessToken(user.accessToken).setPassengerId(user.id)
                .setBookingId(0).setFeedbackId(77)).error.code);

        // The app API is called directly and its Observable is made blocking. Id 2 returns item 4,
        // and id 99 returns a response whose data is null instead of an error.
        WhatsNew news = AussiecabsApp.getAppApi().getWhatsNew(2).toBlocking().single().getData();
        assertEquals(Integer.valueOf(4), news.getId());
        assertTrue(news.getContent().contains("Pay in the app"));
        assertNull(AussiecabsApp.getAppApi().getWhatsNew(99).toBlocking().single().getData());
        // Registration only has to complete: subscribe() on a blocking observable waits for the
        // end and rethrows any error.
        AussiecabsApp.getAppApi().registerFirebaseMessaging(new FirebaseRegisteringRequest(user.id, "fcm-token"))
                .toBlocking().subscribe();
    }

    @Test
    public void googlePlaces() throws Exception {
        // AddressUtils is initialised with the app before any place request is made.
        AddressUtils.initialize(mApp);
        // Autocomplete for "ryrie street", biased to Moorabool within a radius of 1000, ranks the
        // 55 Ryrie Street place first.
        PlacePredictions found = call(new PlaceAutocompletePickUpRequest.Builder().setCity(2).setInput("ryrie street")
                .setLocation(MOORABOOL).setRadius(1000).build());
        assertEquals("geelong-ryrie-55", found.predictions.get(0).placeId);

        PlacePrediction moorabool = null;
        // The loop keeps the last prediction with the Moorabool place id, so its position in the
        // list doesn't matter, and moorabool stays null if none matches.
        for (PlacePrediction prediction : PlaceApiClient.getAutocompletePickupAddress("Moorabool",
                MOORABOOL.latitude, MOORABOOL.longitude).toBlocking().single().predictions) {
            moorabool = "geelong-moorabool-12".equals(prediction.placeId) ? prediction : moorabool;
        }
        assertNotNull(moorabool);
        // The details for that prediction match the MOORABOOL point to within 1e-6 of latitude.
        FullAddress details = PlaceApiClient.getFullAddress(moorabool).toBlocking().single();
        assertEquals("12", details.getStreetNumber());
        assertEquals("Geelong", details.getSuburbName());
        assertEquals(-38.1469, details.getLat(), 1e-6);

        // Reverse geocoding a point near Moorabool resolves to number 10 in Geelong.
        FullAddress station = PlaceApiClient.reverseGeocodingFromCoordinate(new LatLng(-38.1447, 144.3555))
                .toBlocking().single();
        assertEquals("10", station.getStreetNumber());
        assertEquals("Geelong", station.getSuburbName());
    }

    // ---- helpers ----

    private static PassengerProfileRequest profile(User user) {
        // This request is reused after the profile is deleted and again with a replaced token, so
        // it reads user.accessToken at each call.
        PassengerProfileRequest request = new PassengerProfileRequest().setAccessToken(user.accessToken);
        request.setPassengerId(user.id);
        return request;
    }

    private AddLocationRequest add(User user, AddressType type, FullAddress address) {
        // Here the token goes as a URL parameter, while the delete requests in the tests add it
        // with addParam.
        AddLocationRequest request = new AddLocationRequest(mApp, type, new SyncAddressParam(address, user.id));
        request.addURLParam("accessToken", user.accessToken);
        return request;
    }

    /**
     * The saved list comes back as toFullAddress strings in server order, so tests compare plain
     * text.
     */
    private List<String> saved(User user, AddressType type) throws Exception {
        List<String> texts = new ArrayList<>();
        for (FullAddress address : call(new LocationRequest(mApp, type).setAccessToken(user.accessToken)
                .setPassengerId(user.id)).getAddressList()) {
            texts.add(address.toFullAddress());
        }
        return texts;
    }

    private Booking book(User user, int taxiType) throws Exception {
        // Every booking made here is the same trip, Moorabool Street to 55 Ryrie Street; only the
        // taxi type changes. The pickup and drop-off go both into the request and into the booking
        // body.
        Booking booking = Booking.createDefaultBooking(2);
        booking.mPickupLocation = postalAddress("12", "Moorabool", "Geelong", MOORABOOL.latitude, MOORABOOL.longitude);
        booking.mDropOffLocation = postalAddress("55", "Ryrie", "Geelong", -38.1486, 144.3597);
        booking.setTaxiType(taxiType);
        booking.passengerId = user.id;
        BookingRequest request = new BookingRequest(mApp, booking.mPickupLocation, booking.mDropOffLocation)
                .setAccessToken(user.accessToken);
        request.addParam(booking);
        return call(request).booking;
    }

    private static void cancel(User user, Booking booking) throws Exception {
        // The new status 5 is the value that bookingsDispatchTheNearestFreeTaxi reads back from
        // the booking detail after a cancel.
        assertFalse(call(new ChangeStatusBookingRequest(booking.getId(), 5).setAccessToken(user.accessToken)).hasError());
    }

    private List<TaxiLocation> nearby(User user, int taxiType, float radius) throws Exception {
        // This overload takes a radius and a token. The copy into an ArrayList lets the caller
        // remove taxis from the result.
        return new ArrayList<>(call(new TaxiNearByRequest(mApp, taxiType, MOORABOOL.latitude, MOORABOOL.longitude,
                radius, 2).setAccessToken(user.accessToken)).getTaxiNearByResponseData());
    }

    /**
     * The search compares squared flat-plane distances, scaling longitude by cos(latitude). At
     * −38.1469° that factor is about 0.786, so 0.01° east counts as 0.00786°. An empty list gives
     * null, and on a tie the earlier taxi wins because of the strict <.
     */
    private static TaxiLocation nearestOf(List<TaxiLocation> taxis) {
        TaxiLocation nearest = null;
        double best = Double.MAX_VALUE;
        for (TaxiLocation taxi : taxis) {
            double dLat = taxi.getLat() - MOORABOOL.latitude;
            double dLng = (taxi.getLng() - MOORABOOL.longitude) * Math.cos(Math.toRadians(MOORABOOL.latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = taxi;
            }
        }
        return nearest;
    }

    /**
     * The ids come out in the same order as the taxis.
     */
    private static List<Integer> ids(List<TaxiLocation> taxis) {
        List<Integer> ids = new ArrayList<>();
        for (TaxiLocation taxi : taxis) {
            ids.add(taxi.getId());
        }
        return ids;
    }

    private static EstimateData estimate(User user, FullAddress to) throws Exception {
        // The fare runs from Moorabool Street to the given address, for city id "40" and taxi type
        // 1; the token goes in the URL and the fare in the body.
        EstimatedFare fare = new EstimatedFare();
        fare.mPickupLocation = postalAddress("12", "Moorabool", "Geelong", MOORABOOL.latitude, MOORABOOL.longitude);
        fare.mDropOffLocation = to;
        fare.mCityId = "40";
        fare.taxiType = 1;
        EstimateRequest request = new EstimateRequest();
        request.addURLParam("accessToken", user.accessToken);
        request.addParam(fare);
        return call(request).mEstimateData;
    }

    private static CreateBrainTreePaymentInfoRequest addCard(User user, String cardValue) {
        // The nonce is built from the card value, so each card in a test gets its own nonce; the
        // card type is always Visa.
        return new CreateBrainTreePaymentInfoRequest(2).setAccessToken(user.accessToken).setPassengerId(user.id)
                .setNonce("nonce-" + cardValue).setCardValue(cardValue).setCardType("Visa");
    }

    private static List<PaymentCardData> cards(User user) throws Exception {
        return call(new GetListCardsRequest(2).setPassengerId(user.id).setAccessToken(user.accessToken)).responseData;
    }
}
