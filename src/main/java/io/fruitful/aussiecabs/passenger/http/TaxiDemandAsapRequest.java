/*
 * GET request to Config.TAXI_DEMAND_ASAP_API whose reply is parsed as TaxiDemandResponse. The
 * nested Builder stores the access token, suburb and taxi type until build creates the request and
 * adds all three as parameters in one chain.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.TaxiDemandResponse;

public class TaxiDemandAsapRequest extends BaseGetRequest<TaxiDemandResponse> {

    public TaxiDemandAsapRequest() {
        super(TaxiDemandResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.TAXI_DEMAND_ASAP_API;
    }

    public static class Builder {
        private String suburb;
        private int taxiType;
        private String accessToken;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setSuburb(String suburb) {
            this.suburb = suburb;
            return this;
        }

        public Builder setTaxiType(int taxiType) {
            this.taxiType = taxiType;
            return this;
        }

        public TaxiDemandAsapRequest build() {
            TaxiDemandAsapRequest request = new TaxiDemandAsapRequest();
            // Values that were never set keep their defaults: an unset taxiType is sent as "0",
            // and unset strings are passed to addParam as null. A taxiType of 2 becomes "2".
            request.addParam("accessToken", accessToken)
                    .addParam("suburb", suburb)
                    .addParam("taxiType", String.valueOf(taxiType));
            return request;
        }
    }
}
