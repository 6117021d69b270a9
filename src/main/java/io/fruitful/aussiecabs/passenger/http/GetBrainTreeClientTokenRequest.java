/*
 * Builds the GET request for a Braintree client token. The constructor passes the response class
 * to BaseGetRequest and sets the unit code parameter. The caller adds the access token through the
 * chained setter. getBaseUrl points the call at Config.BRAINTREE_CLIENT_TOKEN_API.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.BrainTreeClientTokenResponseData;

/**
 * Gets a Braintree client token for the unit's merchant account.
 */
public class GetBrainTreeClientTokenRequest extends BaseGetRequest<BrainTreeClientTokenResponseData> {

    public GetBrainTreeClientTokenRequest(int unitCode) {
        super(BrainTreeClientTokenResponseData.class);
        addParam("unitCode", String.valueOf(unitCode));
    }

    /**
     * Returns what addParam returns, so the token can be set in the same expression that builds
     * the request.
     */
    public GetBrainTreeClientTokenRequest setAccessToken(String accessToken) {
        return addParam("accessToken", accessToken);
    }

    @Override
    protected String getBaseUrl() {
        return Config.BRAINTREE_CLIENT_TOKEN_API;
    }
}
