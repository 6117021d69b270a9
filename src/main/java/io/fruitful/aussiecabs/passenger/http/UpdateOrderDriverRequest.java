/*
 * PUT request to Config.ORDER_DRIVERS_API, parsed as OrderDriverResponse, whose whole payload is
 * set in the constructor. The driver list, passenger id and unit code are added through addParam
 * and the access token through addParamURL. The class has no setters.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.passenger.model.Driver;
import io.fruitful.aussiecabs.passenger.model.OrderDriverResponse;

import java.util.List;

/**
 * Request to update the ordered list of drivers
 */
public class UpdateOrderDriverRequest  extends BasePutRequest<OrderDriverResponse> {

    public UpdateOrderDriverRequest(List<Driver> driverList, int passengerId, String accessToken, int unitCode) {
        super(OrderDriverResponse.class);
        addParam("drivers", driverList);
        addParamURL("accessToken", accessToken);
        addParam("passengerId", passengerId);
        addParam("unitCode", unitCode);
    }

    @Override
    protected String getBaseUrl() {
        return Config.ORDER_DRIVERS_API;
    }
}
