/*
 * Fetches one of three saved-address lists and then makes the matching local table a copy of the
 * server's list: pickup recent, pickup favourite, or drop-off recent. The address type given to
 * the constructor picks both the endpoint and the table that is cleared and refilled, so the two
 * never disagree. The setters add the access token and passenger id. loadDataFromNetwork lets the
 * superclass run the GET and then does the local sync on the same thread before returning the
 * reply.
 */
package io.fruitful.aussiecabs.passenger.http;

import android.content.Context;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.model.LocationResponse;

/**
 * Gets the passenger's list of one address type from the server and makes the matching local list
 * a copy of it.
 */
public class LocationRequest extends BaseGetRequest<LocationResponse> {
    /**
     * Opened in the constructor and used only by loadDataFromNetwork, so every sync this request
     * makes goes through this one handle.
     */
    private AussieCabDB mDb;
    private Constants.AddressType mAddressType;
    /**
     * Chosen once in the constructor; getBaseUrl returns it unchanged for every call.
     */
    private String url;

    public LocationRequest(Context context, Constants.AddressType addressType) {
        super(LocationResponse.class);
        mDb = new AussieCabDB(context).open();
        mAddressType = addressType;

        // The same type rule as AddLocationRequest: anything but the two pickup types is the
        // drop-off recent list.
        if (mAddressType == Constants.AddressType.PICKUP_RECENT_TYPE) {
            url = Config.ADD_PICKUP_RECENT_API;
        } else if (mAddressType == Constants.AddressType.PICKUP_FAVORITE_TYPE) {
            url = Config.ADD_PICKUP_FAVORITE_API;
        } else {
            url = Config.ADD_DROP_OFF_RECENT_API;
        }
    }

    public LocationRequest setAccessToken(String accessToken) {
        return addParam("accessToken", accessToken);
    }

    public LocationRequest setPassengerId(int passengerId) {
        return addParam("passengerId", String.valueOf(passengerId));
    }

    @Override
    protected String getBaseUrl() {
        return url;
    }

    @Override
    public LocationResponse loadDataFromNetwork() throws Exception {
        LocationResponse response = super.loadDataFromNetwork();
        // The local list is replaced only when the server sent one; an error leaves it as it was.
        if (!response.hasError() && response.getAddressList() != null) {
            // Clearing before refilling keeps the table an exact copy: rows deleted on the server
            // also go here, and re-adding adds no duplicates. A non-null empty list therefore
            // leaves the table empty.
            mDb.removeAllLocation(mAddressType);
            for (FullAddress address : response.getAddressList()) {
                // Each address goes to the same table that was just cleared, using the same
                // three-way type test as the URL choice.
                if (mAddressType == Constants.AddressType.PICKUP_RECENT_TYPE) {
                    mDb.addToPickupRecent(address);
                } else if (mAddressType == Constants.AddressType.PICKUP_FAVORITE_TYPE) {
                    mDb.addToPickupFavorite(address);
                } else {
                    mDb.addToDropoffRecent(address);
                }
            }
        }
        return response;
    }
}
