/*
 * PUT request to Config.UPDATE_PAYMENT_CODE_API, parsed as BaseResponse. The setters add the
 * passenger id and payment code with addParam and the access token with addParamURL, and each
 * returns the request.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

/**
 * Request to update the passenger's payment code
 */
public class UpdatePaymentCodeRequest extends BasePutRequest<BaseResponse> {

    public UpdatePaymentCodeRequest() {
        super(BaseResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.UPDATE_PAYMENT_CODE_API;
    }

    public UpdatePaymentCodeRequest setPassengerId(int passengerId) {
        return addParam("passengerId", passengerId);
    }

    public UpdatePaymentCodeRequest setPassengerCode(String passengerCode) {
        // The value is sent under the key "paymentCode", not "passengerCode".
        return addParam("paymentCode", passengerCode);
    }

    public UpdatePaymentCodeRequest setAccessToken(String accessToken) {
        return addParamURL("accessToken", accessToken);
    }
}
