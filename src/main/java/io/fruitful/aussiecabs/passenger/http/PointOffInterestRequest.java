/*
 * Fetches points of interest, parsed as GooglePointOffInterestResult, through the shared GET
 * request base. The override of loadDataFromNetwork filters the network result, so callers receive
 * either a successful result that has coordinates or a new empty result object. Its Builder
 * collects a page token, location, radius and city, and build returns a new request.
 */
package io.fruitful.aussiecabs.passenger.http;

import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.model.GooglePointOffInterestResult;

public class PointOffInterestRequest extends BaseGetRequest<GooglePointOffInterestResult> {
    public PointOffInterestRequest() {
        super(GooglePointOffInterestResult.class);
    }

    /**
     * Exceptions thrown by super.loadDataFromNetwork are not caught here and reach the caller
     * unchanged.
     */
    @Override
    public GooglePointOffInterestResult loadDataFromNetwork() throws Exception {
        GooglePointOffInterestResult pointOffInterestResult = super.loadDataFromNetwork();
        // This is the value returned when the response is not OK or has no coordinates, so a
        // failed or empty search yields a blank result object instead of the raw response.
        GooglePointOffInterestResult result = new GooglePointOffInterestResult();
        if (pointOffInterestResult.isOK()) {
            if (!CollectionUtils.isEmpty(pointOffInterestResult.coordinates))
                result = pointOffInterestResult;
        }
        return result;
    }

    @Override
    protected String getBaseUrl() {
        return null;
    }

    public static class Builder {
        private String pageToken;
        private LatLng location;
        private int radius;
        private int settingCity;

        public Builder setPageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }

        public Builder setPassengerLocation(LatLng latLng) {
            this.location = latLng;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCity(int city) {
            this.settingCity = city;
            return this;
        }

        public PointOffInterestRequest build() {
            return new PointOffInterestRequest();
        }
    }
}
