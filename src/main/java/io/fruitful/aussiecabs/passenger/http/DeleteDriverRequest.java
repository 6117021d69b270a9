/*
 * Removes a driver, by number, from a passenger's list with a DELETE. It uses the same endpoint as
 * the add-driver requests, and the HTTP method tells them apart.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseDeleteRequest;
import io.fruitful.aussiecabs.passenger.model.DeleteDriverResponse;

public class DeleteDriverRequest extends BaseDeleteRequest<DeleteDriverResponse> {
    public DeleteDriverRequest(int passengerId, int driverNumber, String accessToken, int unitCode) {
        super(DeleteDriverResponse.class);
        addParam("passengerId", String.valueOf(passengerId));
        addParam("driverNumber", String.valueOf(driverNumber));
        addParam("accessToken", accessToken);
        // Every value, the access token included, is sent as a string parameter.
        addParam("unitCode", String.valueOf(unitCode));
    }

    @Override
    protected String getBaseUrl() {
        return Config.GET_DRIVERS_API;
    }
}
