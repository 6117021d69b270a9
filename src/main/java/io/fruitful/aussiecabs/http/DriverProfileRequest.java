/*
 * GET request for a driver profile, read as DriverProfileResponse, with the driver id and access
 * token added as parameters through chained setters.
 */
package io.fruitful.aussiecabs.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.driver.DriverProfileResponse;

public class DriverProfileRequest extends BaseGetRequest<DriverProfileResponse> {

    public DriverProfileRequest() {
        super(DriverProfileResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.DRIVER_DETAIL_API;
    }

    public DriverProfileRequest setDriverId(Integer driverId) {
        // String.valueOf turns a null driverId into the text "null" rather than failing.
        addParam("driverId", String.valueOf(driverId));
        return this;
    }

    public DriverProfileRequest setAccessToken(String accessToken) {
        addParam("accessToken", accessToken);

        return this;
    }
}
