/*
 * Posts a search for taxis near a pickup point to Config.GET_NEAR_BY_TAXI_API and parses the reply
 * as TaxiNearByResponse. The constructors gather the taxi type, unit code, coordinates, radius and
 * a state read from preferences into one NearByTaxiParam object, which is added with addParam. The
 * access token is added separately through addURLParam.
 */
package io.fruitful.aussiecabs.passenger.http;

import android.content.Context;

import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.passenger.model.TaxiNearByResponse;

public class TaxiNearByRequest extends BasePostRequest<TaxiNearByResponse> {

    /**
     * The five-argument constructor uses this radius when the caller gives none.
     */
    private static final float RADIUS = 500.0f;

    public TaxiNearByRequest(Context context, Integer taxiType, Double pickupLatitude, Double pickupLongitude, int unitCode) {
        this(context, taxiType, pickupLatitude, pickupLongitude, RADIUS, unitCode);
    }

    public TaxiNearByRequest(Context context, Integer taxiType, Double pickupLatitude, Double pickupLongitude, float radius, int unitCode) {
        super(TaxiNearByResponse.class);
        // Reads the "setting_city_state" preference through PrefsUtils, with "NSW" passed as the
        // fallback, and sends it as the state field.
        String settingCity = PrefsUtils.getString(context, "setting_city_state", "NSW");

        addParam(new NearByTaxiParam(taxiType, unitCode, pickupLatitude, pickupLongitude, radius, settingCity));

    }

    public TaxiNearByRequest setAccessToken(String accessToken) {
        return addURLParam("accessToken", accessToken);
    }

    @Override
    protected String url() {
        return Config.GET_NEAR_BY_TAXI_API;
    }

    class NearByTaxiParam {
        @Key("taxiType")
        private Integer taxiType;
        @Key("unitCode")
        private Integer unitCode;
        @Key("lat")
        private Double lat;
        @Key("lon")
        private Double lon;
        @Key("radius")
        private Float radius;
        @Key("state")
        private String state;

        public NearByTaxiParam(Integer taxiType, Integer unitCode, Double lat, Double lon, Float radius, String state) {
            this.taxiType = taxiType;
            this.unitCode = unitCode;
            this.lat = lat;
            this.lon = lon;
            this.radius = radius;
            this.state = state;
        }
    }
}
