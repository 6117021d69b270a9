package io.fruitful.aussiecabs.passenger.http;

import android.text.TextUtils;

import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.model.PlaceDetailsResponseData;
import io.fruitful.aussiecabs.passenger.model.PlacePrediction;

/**
 * Looks up the Google place details of a prediction and turns them into a FullAddress, with the
 * unit and street numbers the user typed. The result is null when Google finds no such place.
 */
public class PlaceCoordinateRequest extends GoogleHttpClientSpiceRequest<FullAddress> {
    private PlacePrediction mPlace;
    private String mUnitNumber;
    private String mStreetNumber;
    /**
     * Set by setInputPlace, which has to be called before loadDataFromNetwork.
     */
    private PlaceDetailsRequest mDetailsRequest;

    public PlaceCoordinateRequest() {
        super(FullAddress.class);
    }

    /**
     * Empty unit or street numbers leave the ones Google gives.
     */
    public PlaceCoordinateRequest setInputPlace(PlacePrediction place, String unitNumber, String streetNumber) {
        mPlace = place;
        mUnitNumber = unitNumber;
        mStreetNumber = streetNumber;
        // Built here so loadDataFromNetwork needs only the HTTP factory; a null place throws at
        // this point, before any network call.
        mDetailsRequest = new Builder().setPlaceId(place.placeId).build();
        return this;
    }

    @Override
    public FullAddress loadDataFromNetwork() throws Exception {
        // The details request runs here, on the HTTP client this request was given.
        mDetailsRequest.setHttpRequestFactory(getHttpRequestFactory());
        // Called directly, not through a spice manager, so it runs in this request's thread and
        // any exception it throws ends this request too.
        PlaceDetailsResponseData details = mDetailsRequest.loadDataFromNetwork();
        // A non-OK status or an absent result gives null instead of an exception, so callers have
        // to check the result.
        if (!details.isOK() || details.getResult() == null) {
            return null;
        }
        // As PlaceApiClient does: the locality found for the prediction picks the suburb name.
        FullAddress address = details.convertFullAddressFromPlaceDetailsData(
                details.processGettingDetailAddress(mPlace).suburb);
        if (!TextUtils.isEmpty(mUnitNumber)) {
            address.setUnitNumber(mUnitNumber);
        }
        if (!TextUtils.isEmpty(mStreetNumber)) {
            address.setStreetNumber(mStreetNumber);
        }
        return address;
    }

    /**
     * GET place/details/json?place_id=&key=.
     */
    private static class PlaceDetailsRequest extends BaseGetRequest<PlaceDetailsResponseData> {

        PlaceDetailsRequest() {
            super(PlaceDetailsResponseData.class);
        }

        @Override
        protected String getBaseUrl() {
            return Config.GOOGLE_API + "place/details/json";
        }
    }

    private static class Builder extends BaseGooglePlaceRequestBuilder {
        private String placeId;

        Builder setPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        /**
         * The place id goes in as the prediction gave it.
         */
        PlaceDetailsRequest build() {
            PlaceDetailsRequest request = new PlaceDetailsRequest();
            request.addParam("place_id", placeId)
                    .addParam("key", getKey());
            return request;
        }
    }
}
