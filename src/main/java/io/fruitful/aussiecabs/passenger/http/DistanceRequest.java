/*
 * Declares a GET request whose response is parsed as a Google Distance Matrix result, adding no
 * parameters of its own.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.GoogleDistanceMatrixResult;

public class DistanceRequest extends BaseGetRequest<GoogleDistanceMatrixResult> {
    public DistanceRequest() {
        super(GoogleDistanceMatrixResult.class);
    }

    @Override
    protected String getBaseUrl() {
        return null;
    }
}
