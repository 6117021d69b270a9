/*
 * GET request to Config.TAXI_DEMAND_FUTURE_API whose reply is parsed as TaxiDemandResponse. The
 * Builder collects the access token, unit code, taxi type, a day-of-week string and a pickup time,
 * and build adds all five as parameters. The pickup time is turned into time-of-day text when
 * setPickupTime is called, not at build time.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.TaxiDemandResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiDemandFutureRequest extends BaseGetRequest<TaxiDemandResponse> {

    /**
     * One instance is shared by every builder. The pattern keeps only hours, minutes and seconds,
     * so the date part of a pickup time is dropped.
     */
    private final static SimpleDateFormat HOUR_OF_DAY_FORMAT = new SimpleDateFormat("HH:mm:ss");

    public TaxiDemandFutureRequest() {
        super(TaxiDemandResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.TAXI_DEMAND_FUTURE_API;
    }

    public static class Builder {
        private String day;
        private String pickupTimeString;
        private int taxiType;
        private String accessToken;
        private int unitCode;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setUnitCode(int unitCode) {
            this.unitCode = unitCode;
            return this;
        }
        
        public Builder setTaxiType(int taxiType) {
            this.taxiType = taxiType;
            return this;
        }

        public Builder setDayOfWeek(String day) {
            this.day = day;
            return this;
        }

        public Builder setPickupTime(long pickupTime) {
            // The epoch-millisecond value is formatted in the device's default time zone, so a
            // pickup at 7:05:09 pm local time becomes "19:05:09". If this is never called, the
            // string stays null.
            this.pickupTimeString = HOUR_OF_DAY_FORMAT.format(new Date(pickupTime));
            return this;
        }

        public TaxiDemandFutureRequest build() {
            TaxiDemandFutureRequest request = new TaxiDemandFutureRequest();
            request.addParam("accessToken", accessToken)
                    .addParam("unitCode", String.valueOf(unitCode))
                    .addParam("taxiType", String.valueOf(taxiType))
                    .addParam("dayOfWeek", day)
                    .addParam("pickupTime", pickupTimeString);
            return request;
        }
    }
}
