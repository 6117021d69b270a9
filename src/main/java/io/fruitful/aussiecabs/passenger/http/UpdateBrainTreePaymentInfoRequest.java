/*
 * PUT request to Config.CREATE_BRAINTREE_PAYMENT_INFO_API that sends payment details such as the
 * nonce, card value and card type, and parses the reply as RegisterResponse. The constructor adds
 * the unit code, and the access token goes through addParamURL. The other setters use addParam and
 * return the request for chaining.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.passenger.model.RegisterResponse;

/**
 * Request to create payment information on brain tree server
 */
public class UpdateBrainTreePaymentInfoRequest extends BasePutRequest<RegisterResponse> {

    public UpdateBrainTreePaymentInfoRequest(int unitCode) {
        super(RegisterResponse.class);
        addUnitCode(unitCode);
    }

    public UpdateBrainTreePaymentInfoRequest setAccessToken(String accessToken) {
        return addParamURL("accessToken", accessToken);
    }

    public UpdateBrainTreePaymentInfoRequest setPaymentId(int paymentId) {
        // The payment id is converted to text, while isDefault and passengerId below are passed on
        // as a boolean and an int.
        return addParam("paymentId", String.valueOf(paymentId));
    }

    public UpdateBrainTreePaymentInfoRequest setNonce(String nonce) {
        return addParam("nonce", nonce);
    }

    public UpdateBrainTreePaymentInfoRequest setIsDefault(boolean isDefault) {
        return addParam("isDefault", isDefault);
    }

    public UpdateBrainTreePaymentInfoRequest setPassengerId(int passengerId) {
        return addParam("passengerId", passengerId);
    }

    public UpdateBrainTreePaymentInfoRequest setCardValue(String cardValue) {
        return addParam("cardValue", cardValue);
    }

    public UpdateBrainTreePaymentInfoRequest setCardType(String cardType) {
        return addParam("cardType", cardType);
    }

    @Override
    protected String getBaseUrl() {
        return Config.CREATE_BRAINTREE_PAYMENT_INFO_API;
    }

    /**
     * This method is public and is also called by the constructor, so every instance gets a unit
     * code at construction.
     */
    public UpdateBrainTreePaymentInfoRequest addUnitCode(int unitCode) {
        return addParam("unitCode", String.valueOf(unitCode));
    }

}
