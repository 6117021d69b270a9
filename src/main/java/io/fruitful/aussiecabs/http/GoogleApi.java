/*
 * Retrofit declarations for Google Places autocomplete, place details and reverse geocoding. Each
 * returns an RxJava Observable of the parsed body, and the relative paths resolve against the base
 * URL the Retrofit instance is given.
 */
package io.fruitful.aussiecabs.http;

import io.fruitful.aussiecabs.model.GoogleSearchCoordinateResult;
import io.fruitful.aussiecabs.passenger.model.PlaceDetailsResponseData;
import io.fruitful.aussiecabs.passenger.model.PlacePredictions;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GoogleApi {

    /**
     * Every argument becomes a query parameter, and Retrofit omits any parameter whose value is
     * null.
     */
    @GET("place/autocomplete/json")
    Observable<PlacePredictions> autocomplete(@Query("input") String input,
                                              @Query("type") String type,
                                              @Query("location") String location,
                                              @Query("radius") String radius,
                                              @Query("components") String components,
                                              @Query("sessiontoken") String sessionToken);

    @GET("place/details/json")
    Observable<PlaceDetailsResponseData> getPlaceDetail(@Query("place_id") String placeId,
                                                        @Query("sessiontoken") String sessionToken,
                                                        @Query("fields") String fields);

    @GET("geocode/json")
    Observable<GoogleSearchCoordinateResult> reverseGeocoding(@Query("latlng") String latLng);
}
