package io.fruitful.aussiecabs.passenger.http;

import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.PlacePredictions;

/**
 * Google place autocomplete for a pickup, limited to Australia and biased around a location.
 */
public class PlaceAutocompletePickUpRequest extends BaseGetRequest<PlacePredictions> {

    public PlaceAutocompletePickUpRequest() {
        super(PlacePredictions.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.GOOGLE_API + "place/autocomplete/json";
    }

    public static class Builder extends BaseGooglePlaceRequestBuilder {
        private int city;
        private String input;
        private LatLng location;
        private int radius;

        /**
         * The city is not sent: the search is biased by setLocation, and the country filter keeps
         * it in Australia.
         */
        public Builder setCity(int city) {
            this.city = city;
            return this;
        }

        public Builder setInput(String input) {
            this.input = input;
            return this;
        }

        public Builder setLocation(LatLng location) {
            this.location = location;
            return this;
        }

        /**
         * In metres around the location.
         */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Without a location, no location or radius is sent. Example: -38.15, 144.36 is sent as
         * location=-38.15,144.36.
         */
        public PlaceAutocompletePickUpRequest build() {
            PlaceAutocompletePickUpRequest request = new PlaceAutocompletePickUpRequest();
            request.addParam("key", getKey())
                    .addParam("input", input)
                    .addParam("components", "country:au");
            if (location != null) {
                request.addParam("location", location.latitude + "," + location.longitude)
                        .addParam("radius", String.valueOf(radius));
            }
            return request;
        }
    }
}
