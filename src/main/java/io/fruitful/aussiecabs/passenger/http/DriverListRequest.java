/*
 * Builds a GET request for the passenger's driver list to the configured drivers address, carrying
 * the passenger id and access token as text parameters, and a unit code when one is given.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.DriverListResponse;

/**
 * Gets the passenger's preferred drivers, optionally only those of one unit.
 */
public class DriverListRequest extends BaseGetRequest<DriverListResponse> {

    public DriverListRequest(int passengerId, String accessToken) {
        super(DriverListResponse.class);
        addParam("passengerId", String.valueOf(passengerId));
        addParam("accessToken", accessToken);
    }

    public DriverListRequest(int passengerId, String accessToken, int unitCode) {
        // Reuses the two-argument constructor, then adds unitCode on top of the common parameters.
        this(passengerId, accessToken);
        addParam("unitCode", String.valueOf(unitCode));
    }

    @Override
    protected String getBaseUrl() {
        return Config.GET_DRIVERS_API;
    }
}
