/*
 * GET request to Config.GET_TAXI_LOCATION for one driver, identified by driverId, with the reply
 * parsed as TaxiLocationResponse. The setters add the access token and driver id and return the
 * request for chaining.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.TaxiLocationResponse;

public class TaxiLocationCurrentRequest extends BaseGetRequest<TaxiLocationResponse> {

    public TaxiLocationCurrentRequest() {
        super(TaxiLocationResponse.class);
    }

    public TaxiLocationCurrentRequest setAccessToken(String accessToken) {
        return addParam("accessToken", accessToken);
    }

    public TaxiLocationCurrentRequest setDriverId(int driverId) {
        // The id is sent as text, so driver 42 becomes "42".
        return addParam("driverId", String.valueOf(driverId));
    }

    @Override
    protected String getBaseUrl() {
        return Config.GET_TAXI_LOCATION;
    }
}
