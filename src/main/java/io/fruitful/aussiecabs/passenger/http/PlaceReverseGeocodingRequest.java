/*
 * Builds a GET request to the Google Geocoding service that turns one map coordinate into results
 * parsed as GoogleSearchCoordinateResult. Its Builder stores the coordinate, and build adds the
 * key from the base builder and the coordinate as a single latlng parameter.
 */
package io.fruitful.aussiecabs.passenger.http;

import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.GoogleSearchCoordinateResult;

public class PlaceReverseGeocodingRequest extends BaseGetRequest<GoogleSearchCoordinateResult> {

    public PlaceReverseGeocodingRequest() {
        super(GoogleSearchCoordinateResult.class);
    }

    @Override
    protected String getBaseUrl() {
        return "https://maps.googleapis.com/maps/api/geocode/json";
    }

    public static class Builder extends BaseGooglePlaceRequestBuilder {
        private LatLng latLng;

        public Builder setCoordinate(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public PlaceReverseGeocodingRequest build() {
            PlaceReverseGeocodingRequest request = new PlaceReverseGeocodingRequest();
            // setCoordinate must be called before build, because a null latLng throws
            // NullPointerException here; for LatLng(-37.8, 144.9) the latlng value is
            // "-37.8,144.9".
            request.addParam("key", getKey())
                    .addParam("latlng", String.format("%s,%s", String.valueOf(latLng.latitude), String.valueOf(latLng.longitude)));
            return request;

        }

    }
}
