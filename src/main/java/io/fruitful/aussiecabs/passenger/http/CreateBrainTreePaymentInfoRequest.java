/*
 * Posts a new Braintree payment method for a passenger. The constructor adds the unit code, and
 * each setter adds one more body parameter and returns the request so calls can be chained. Only
 * the access token goes on the URL.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.model.RegisterResponse;

public class CreateBrainTreePaymentInfoRequest extends BasePostRequest<RegisterResponse> {

    public CreateBrainTreePaymentInfoRequest(int unitCode) {
        super(RegisterResponse.class);
        // The constructor adds the unit code through the public addUnitCode, so the parameter is
        // present even if the caller sets nothing else.
        addUnitCode(unitCode);
    }

    @Override
    protected String url() {
        return Config.CREATE_BRAINTREE_PAYMENT_INFO_API;
    }
    public CreateBrainTreePaymentInfoRequest addUnitCode(int unitCode) {
        // The unit code is sent as a string, for example 12 becomes "12", while passengerId and
        // isDefault are passed to addParam unconverted.
        return addParam("unitCode", String.valueOf(unitCode));
    }

    public CreateBrainTreePaymentInfoRequest setAccessToken(String accessToken) {
        return addURLParam("accessToken", accessToken);
    }
    public CreateBrainTreePaymentInfoRequest setNonce(String value) {
        // The nonce string is passed to the server exactly as given.
        return addParam("nonce", value);
    }

    public CreateBrainTreePaymentInfoRequest setPaymentCode(String paymentCode) {
        return addParam("paymentCode", paymentCode);
    }

    public CreateBrainTreePaymentInfoRequest setIsDefault(boolean isDefault) {
        return addParam("isDefault", isDefault);
    }

    public CreateBrainTreePaymentInfoRequest setPassengerId(int passengerId) {
        return addParam("passengerId", passengerId);
    }

    public CreateBrainTreePaymentInfoRequest setCardValue(String cardValue) {
        return addParam("cardValue", cardValue);
    }

    public CreateBrainTreePaymentInfoRequest setCardType(String cardType) {
        return addParam("cardType", cardType);
    }
}
