package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.model.EstimateResponse;

/**
 * Asks for a fare estimate. Callers add the access token with addURLParam and the EstimatedFare
 * body with addParam(Object).
 */
public class EstimateRequest extends BasePostRequest<EstimateResponse> {

    public EstimateRequest() {
        super(EstimateResponse.class);
    }

    @Override
    protected String url() {
        // Fixed endpoint with no query of its own; the token and body come only from what callers
        // add after construction.
        return Config.ESTIMATE_API;
    }
}
