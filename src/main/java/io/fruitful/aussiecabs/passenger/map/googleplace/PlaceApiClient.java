/*
 * Supplies address lookups as RxJava Observables that do their network work on the io scheduler.
 * getAutocompletePickupAddress merges defined places whose name contains the query with Google
 * autocomplete predictions, dropping descriptions on an ignore list, and getFullAddress then
 * fetches details for a chosen prediction. Both calls share the static sessionId, which
 * getFullAddress replaces once its request is built, so later autocomplete calls send a new token.
 * Details and reverse geocoding emit null on failure, autocomplete falls back to the local
 * matches, and getCityCoordinate is a plain synchronous lookup.
 */
package io.fruitful.aussiecabs.passenger.map.googleplace;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.AussiecabsApp;
import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;
import io.fruitful.aussiecabs.passenger.model.PlacePredictionMatchedSubString;
import io.fruitful.aussiecabs.passenger.model.PlacePredictions;
import io.fruitful.aussiecabs.passenger.provider.PlacePredictionProvider;

import java.util.ArrayList;
import java.util.UUID;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PlaceApiClient {

    /**
     * Session token shared by autocomplete and place details requests; created when the class
     * loads and replaced only in getFullAddress.
     */
    private static String sessionId = UUID.randomUUID().toString();

    /**
     * Emits one PlacePredictions whose list holds defined-place matches first, then filtered
     * Google predictions; an empty query emits the empty local result without any request.
     */
    public static Observable<PlacePredictions> getAutocompletePickupAddress(String string,
                                                                            Double deviceLat, Double deviceLong) {
        // This same object collects the local matches and is then appended to and returned by the
        // map step below, which keeps the defined places ahead of the Google ones.
        PlacePredictions gExtraPlaceData = new PlacePredictions();
        gExtraPlaceData.predictions = new ArrayList<PlacePrediction>();

        // add matching defined places
        if (string.length() >= 3) {
            // Matching is a case-insensitive substring test, run only for queries of three or more
            // characters. Example: query "sta" against the name "Central Station" lowercases both,
            // indexOf gives 8, so the match records offset 8 and length 3.
            for (DefinedPlacePrediction place :
                    PlacePredictionProvider.getInstance().getPredictions()) {
                String name = place.getDefinedName();
                // Defined places without a name cannot match and are skipped.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(string)){
                    continue;
                }
                int location = name.toLowerCase().indexOf(string.toLowerCase());
                if (location >= 0) {
                    PlacePredictionMatchedSubString substring = new PlacePredictionMatchedSubString();
                    substring.offset = location;
                    substring.length = string.length();

                    // The provider's instance is cloned so that setting matches never changes the
                    // shared list.
                    DefinedPlacePrediction matchedPlace = place.clone();
                    matchedPlace.matches = new ArrayList<>();
                    matchedPlace.matches.add(substring);
                    gExtraPlaceData.predictions.add(matchedPlace);
                }
            }
        }

        // Queries of one or two characters skip local matching but still go on to Google; only an
        // empty query stops here.
        if (TextUtils.isEmpty(string)){
            return Observable.just(gExtraPlaceData);
        }

        // format deviceLat, deviceLong
        String formatted = deviceLat + "," + deviceLong;
        // The device position is sent as "lat,lng" together with DEFAULT_RADIUS and the fixed
        // "country:au" filter; any error in the request or the mapping resumes with the local
        // matches alone, so subscribers get a value instead of an error.
        Observable<PlacePredictions> observable = AussiecabsApp.getGoogleApi()
                .autocomplete(string, "", formatted, String.valueOf(DEFAULT_RADIUS), "country:au", sessionId)
                .subscribeOn(Schedulers.io())
                .map(gPlaceData -> {
                    // Google results pass through filterValidPlaces before being appended, so
                    // ignored descriptions never reach the caller.
                    gPlaceData.predictions = filterValidPlaces(gPlaceData.predictions);
                    gExtraPlaceData.predictions.addAll(gPlaceData.predictions);
                    return gExtraPlaceData;
                })
                .onErrorResumeNext(e -> Observable.just(gExtraPlaceData));

        return observable;

    }

    /**
     * Resolves a chosen prediction into a FullAddress through a place details request limited to
     * PLACE_DETAILS_BASIC_FIELDS.
     */
    public static Observable<FullAddress> getFullAddress(PlacePrediction place) {

        // the session token is used for one place details request only
        String ssID = sessionId;
        // The current token is fixed into the call here, and sessionId is replaced before this
        // method returns, ahead of any subscription. The map step takes the suburb from
        // processGettingDetailAddress(place) and passes it to
        // convertFullAddressFromPlaceDetailsData; any error emits null, so subscribers must handle
        // a null address.
        Observable<FullAddress> observable = AussiecabsApp.getGoogleApi()
                .getPlaceDetail(place.placeId, ssID,
                        PLACE_DETAILS_BASIC_FIELDS)
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    return data.convertFullAddressFromPlaceDetailsData(
                            data.processGettingDetailAddress(place).suburb);
                })
                .onErrorResumeNext(e -> Observable.just(null));

        // then refresh the session ID
        sessionId = UUID.randomUUID().toString();

        return observable;

    }

    /**
     * Sends the coordinate as "lat,lng", lets AddressUtils pick the result nearest to coor, and
     * emits null on any error.
     */
    public static Observable<FullAddress> reverseGeocodingFromCoordinate(LatLng coor) {
        Observable<FullAddress> observable = AussiecabsApp.getGoogleApi()
                .reverseGeocoding(coor.latitude + "," + coor.longitude)
                .subscribeOn(Schedulers.io())
                .map(data -> AddressUtils.getNearestAddressFromReverseGeocodingResponse(data, coor))
                .onErrorResumeNext(e -> Observable.just(null));

        return observable;
    }

    /**
     * get coordinate of City/Region Centre
     *
     */
    public static LatLng getCityCoordinate(Context context, int cityId) {
        LatLng coor = null;
        // Each of the seven city ids maps to a fixed centre, and every branch assigns coor, so the
        // method never returns null; context is only read when cityId matches none of them.
        switch (cityId) {
            case Constants.City.SYDNEY: // Sydney
                coor = new LatLng(-33.866864, 151.206981);
                break;
            case Constants.City.MELBOURNE: // Melbourne
                coor = new LatLng(-37.8138737, 144.9634605);
                break;
            case Constants.City.GEELONG: // Geelong
                coor = new LatLng(-38.149878, 144.361167);
                break;
            case Constants.City.WEST_SUBURBAN: // Melbourne sprinter
                coor = new LatLng(-37.81213958747685,144.96980703435838);
                break;
            case Constants.City.FRANKSTON: // Frankston
                coor = new LatLng(-38.143279, 145.133067);
                break;
            case Constants.City.BENDIGO: // Bendigo
                coor = new LatLng(-36.7655282, 144.2806631);
                break;
            case Constants.City.BALLARAT: // Ballarat
                coor = new LatLng(-37.5639129, 143.8456863);
                break;
            // The unit-code switch has no Melbourne case because Melbourne is its default, so any
            // unmatched unit code also lands there.
            default:
                // fall back to the unit code of the app
                switch (AppUtils.getUnitCode(context)) {
                    case Constants.UNIT_CODE_SYDNEY: // Sydney
                        coor = new LatLng(-33.866864, 151.206981);
                        break;
                    case Constants.UNIT_CODE_GEELONG: // Geelong
                        coor = new LatLng(-38.149878, 144.361167);
                        break;
                    case Constants.UNIT_CODE_FRANK_STON: // Frankston
                        coor = new LatLng(-38.143279, 145.133067);
                        break;
                    case Constants.UNIT_CODE_BENDIGO: // Bendigo
                        coor = new LatLng(-36.7655282, 144.2806631);
                        break;
                    case Constants.UNIT_CODE_WEST_SUBURBAN: // Melbourne sprinter
                        coor = new LatLng(-37.81213958747685,144.96980703435838);
                        break;
                    case Constants.UNIT_CODE_BALLARAT: // Ballarat
                        coor = new LatLng(-37.5639129, 143.8456863);
                        break;
                    default: // Melbourne
                        coor = new LatLng(-37.8138737, 144.9634605);
                }
        }

        return coor;
    }

    //--------------------------------------------
    // Handle ignored places: Returned from Google
    //--------------------------------------------
    private static final String[] IGNORED_PLACES = new String[] {
            "Bendigo Station, Bendigo VIC, Australia"
    };

    /**
     * Sent as the autocomplete radius through String.valueOf, that is "100".
     */
    private static final int DEFAULT_RADIUS = 100;
    /**
     * Whole-string, case-insensitive comparison against IGNORED_PLACES; a null description never
     * equals an entry, so such predictions are kept.
     */
    private static boolean isIgnoredPlace(String desc) {
        for (String p : IGNORED_PLACES) {
            if (p.equalsIgnoreCase(desc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns a new list in the original order; an empty input yields a fresh empty list
     * rather than the input itself.
     */
    private static ArrayList<PlacePrediction> filterValidPlaces(ArrayList<PlacePrediction> places) {
        if (CollectionUtils.isEmpty(places)) {
            return new ArrayList<>();
        }
        ArrayList<PlacePrediction> filtered = new ArrayList<>();
        for (PlacePrediction p : places) {
            if (isIgnoredPlace(p.description)) {
                continue;
            }
            filtered.add(p);
        }
        return filtered;
    }

    //--------------------------------------------
    // Handle default place fields
    //--------------------------------------------

    private static final String PLACE_DETAILS_BASIC_FIELDS = "address_component," +
            "adr_address," +
            "formatted_address," +
            "geometry," +
            "icon," +
            "name," +
            "permanently_closed," +
            "photo," +
            "place_id," +
            "plus_code," +
            "type," +
            "url," +
            "utc_offset," +
            "vicinity";
}
