/*
 * Asks for a passenger's payment information with a GET. The passenger id and access token are
 * added as ordinary parameters through chained setters, not as a separate URL parameter.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.CheckPaymentInfoResponseData;

public class CheckPaymentInfoRequest extends BaseGetRequest<CheckPaymentInfoResponseData> {
    public CheckPaymentInfoRequest() {
        super(CheckPaymentInfoResponseData.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.CHECK_PAYMENT_INFO_API;
    }

    public CheckPaymentInfoRequest setPassengerId(String passengerId) {
        return addParam("passengerId", passengerId);
    }
    public CheckPaymentInfoRequest setAccessToken(String accessToken) {
        return addParam("accessToken", accessToken);
    }

}
