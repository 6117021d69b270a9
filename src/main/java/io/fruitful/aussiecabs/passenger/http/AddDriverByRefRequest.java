/*
 * Sends a POST that adds a driver, found by a reference string rather than a number, to a
 * passenger's driver list for a unit.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.model.AddDriverResponse;

public class AddDriverByRefRequest extends BasePostRequest<AddDriverResponse> {

    public AddDriverByRefRequest(int passengerId, String driverRef, String accessToken, int unitCode) {
        super(AddDriverResponse.class);
        addParam("passengerId", passengerId);
        addParam("driverRef", driverRef);
        addParam("unitCode", unitCode);
        // The access token goes on the URL, while the passenger id, driver reference and unit code
        // go in the request parameters.
        addURLParam("accessToken", accessToken);
    }

    @Override
    protected String url() {
        return Config.GET_DRIVERS_API;
    }
}
