/*
 * Builds the GET request for the passenger's saved cards on one unit. The constructor fixes the
 * unit code and names GetListCardsResponse as the reply type. The passenger id and access token
 * setters each return the request, so they chain in either order. getBaseUrl sends everything to
 * Config.GET_LIST_CARDS_API.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.GetListCardsResponse;

/**
 * Gets the passenger's saved payment methods for a unit.
 */
public class GetListCardsRequest extends BaseGetRequest<GetListCardsResponse> {

    public GetListCardsRequest(int unitCode) {
        super(GetListCardsResponse.class);
        addParam("unitCode", String.valueOf(unitCode));
    }

    public GetListCardsRequest setPassengerId(int passengerId) {
        return addParam("passengerId", String.valueOf(passengerId));
    }

    public GetListCardsRequest setAccessToken(String accessToken) {
        return addParam("accessToken", accessToken);
    }

    @Override
    protected String getBaseUrl() {
        return Config.GET_LIST_CARDS_API;
    }
}
