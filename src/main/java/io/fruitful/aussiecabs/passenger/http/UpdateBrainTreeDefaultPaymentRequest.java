/*
 * PUT request to Config.UPDATE_BRAINTREE_DEFAULT_PAYMENT_API, parsed as
 * UpdateBrainTreeDefaultPaymentResponse, that marks whether a stored payment is the default. Every
 * setter passes its value as text through addParamURL and returns the request.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.passenger.model.UpdateBrainTreeDefaultPaymentResponse;

public class UpdateBrainTreeDefaultPaymentRequest extends BasePutRequest<UpdateBrainTreeDefaultPaymentResponse> {

    public UpdateBrainTreeDefaultPaymentRequest() {
        super(UpdateBrainTreeDefaultPaymentResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.UPDATE_BRAINTREE_DEFAULT_PAYMENT_API;
    }

    public UpdateBrainTreeDefaultPaymentRequest setPaymentId(int paymentId) {
        return addParamURL("paymentId",String.valueOf(paymentId));
    }

    public UpdateBrainTreeDefaultPaymentRequest setIsDefault(boolean isDefault) {
        // The flag is sent as the text "true" or "false".
        return addParamURL("isDefault",String.valueOf(isDefault));
    }

    public UpdateBrainTreeDefaultPaymentRequest setAccessToken(String accessToken) {
        return addParamURL("accessToken",accessToken);
    }
}
