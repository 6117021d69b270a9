/*
 * Sends a POST that adds a driver, found by driver number, to a passenger's driver list for a
 * unit.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.model.AddDriverResponse;

public class AddDriverRequest extends BasePostRequest<AddDriverResponse> {

    public AddDriverRequest(int passengerId, int driverNumber, String accessToken, int unitCode) {
        super(AddDriverResponse.class);
        addParam("passengerId", passengerId);
        addParam("driverNumber", driverNumber);
        addParam("unitCode", unitCode);
        // Only the access token goes on the URL; the other three values are request parameters,
        // the same split AddDriverByRefRequest uses.
        addURLParam("accessToken", accessToken);
    }

    @Override
    protected String url() {
        return Config.GET_DRIVERS_API;
    }
}
