/*
 * Deletes a stored payment method with a DELETE. The constructor adds the unit code, and the
 * payment id and access token are added as string parameters.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseDeleteRequest;
import io.fruitful.aussiecabs.passenger.model.DeletePaymentInfoResponse;

public class DeletePaymentInfoRequest extends BaseDeleteRequest<DeletePaymentInfoResponse> {
    public DeletePaymentInfoRequest(int unitCode) {
        super(DeletePaymentInfoResponse.class);
        addUnitCode(unitCode);
    }

    @Override
    protected String getBaseUrl() {
        return Config.DELETE_PAYMENT_INFO_API;
    }

    public void setPaymentId(int paymentId) {
        // Returns void, so unlike addUnitCode these setters cannot be chained.
        addParam("paymentId", String.valueOf(paymentId));
    }

    public void setAccessToken(String accessToken) {
        addParam("accessToken", accessToken);
    }
    public BaseDeleteRequest<DeletePaymentInfoResponse> addUnitCode(int unitCode) {
        // Converts the unit code to a string, for example 12 becomes "12", and returns the
        // request.
        return addParam("unitCode", String.valueOf(unitCode));
    }
}
