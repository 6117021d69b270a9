/*
 * RoboSpice request that turns a coordinate into a FullAddress. It tries the device Geocoder
 * first, and falls back to the HERE reverse-geocoding web service only when the Geocoder throws an
 * IOException or none of its candidates has a street name. The Builder rejects a missing context
 * or coordinate, and the context is held weakly. A HERE reply is converted by AddressUtils, and
 * FullAddress.UNKNOWN comes back when that conversion yields null.
 */
package io.fruitful.aussiecabs.http;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.HereSearchCordinateResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class FullAddressDeterminationRequest extends GoogleHttpClientSpiceRequest<FullAddress> {

    private final LatLng mLatLng;
    /**
     * Held weakly so a queued request does not keep the context alive; if the context is collected
     * first, get() returns null before the Geocoder is built.
     */
    private final WeakReference<Context> mContext;

    private FullAddressDeterminationRequest(Builder builder) {
        super(FullAddress.class);
        mContext = new WeakReference<>(builder.mContext);
        mLatLng = builder.mLatLng;
    }

    @Override
    public FullAddress loadDataFromNetwork() throws Exception {
        HLog.i("FullAddressDeterminationRequest GEOCODER trying . . .");
        // First use Geocoder
        Geocoder geocoder = new Geocoder(mContext.get());
        try {
            // Asks for up to 10 candidates. An IOException is only printed, so the HERE lookup
            // still runs.
            List<Address> addressList = geocoder.getFromLocation(mLatLng.latitude, mLatLng.longitude, 10);

            if (!CollectionUtils.isEmpty(addressList)) {
                for (Address address : addressList) {
                    FullAddress fullAddress = AddressUtils.getFullAddressFromAndroidAddress(address);

                    // The first candidate with a street name wins; if none has one, control falls
                    // through to HERE.
                    if(!TextUtils.isEmpty(fullAddress.getStreetName())){
                        return fullAddress;
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Then use HERE reverse geocoding API
        String url = createUrlGeoCode(mLatLng);
        HLog.i("FullAddressDeterminationRequest GooglePlaceAPI trying . . . " + url);
        HttpRequestFactory requestFactory = getHttpRequestFactory();
        HttpRequest request = requestFactory.buildGetRequest(new GenericUrl(url));
        // Set up the parser
        JsonObjectParser parser = new JsonObjectParser(new JacksonFactory());
        // The parser must be attached before execute() so parseAs can map the JSON onto the @Key
        // fields of the HERE model. Failures in this half are not caught and propagate out of the
        // method.
        request.setParser(parser);
        HttpResponse httpResponse = request.execute();
        HereSearchCordinateResponse cordinateResponse = httpResponse.parseAs(HereSearchCordinateResponse.class);
        FullAddress address = AddressUtils.convertFullAddressFromHereSearchCordinate(cordinateResponse);
        if (address != null) {
            // The result carries the requested coordinate, overwriting any coordinate the
            // conversion set.
            address.setLat(mLatLng.latitude);
            address.setLng(mLatLng.longitude);
            return address;
        }

        return FullAddress.UNKNOWN;
    }

    private String createUrlGeoCode(LatLng latLng) {
        StringBuilder urlString = new StringBuilder();
        // For latitude -33.8 and longitude 151.2 this yields prox=-33.8,151.2.
        urlString.append("prox=").append(latLng.latitude).append(",").append(latLng.longitude);
        return "https://reverse.geocoder.api.here.com/6.2/reversegeocode.json?" + urlString.toString() + "&mode=retrieveAddresses&app_id=YOUR_HERE_APP_ID&app_code=YOUR_HERE_APP_CODE";
    }

    public static class Builder {
        private Context mContext;
        private LatLng mLatLng;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setLatLng(LatLng latLng) {
            mLatLng = latLng;
            return this;
        }

        public FullAddressDeterminationRequest build() {
            // Failing here keeps a missing value from surfacing later inside loadDataFromNetwork.
            if (mContext == null || mLatLng == null) {
                throw new NullPointerException("Context and LanLng must be not null");
            }

            return new FullAddressDeterminationRequest(this);
        }
    }

}
