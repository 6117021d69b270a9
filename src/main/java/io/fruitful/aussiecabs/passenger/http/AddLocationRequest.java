/*
 * Saves one of the passenger's addresses on the server and then copies the server's returned
 * address into the matching local database list. The constructor opens the database and picks the
 * endpoint once from the address type. loadDataFromNetwork checks the database first, so an
 * address already stored locally causes no network call.
 */
package io.fruitful.aussiecabs.passenger.http;

import android.content.Context;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;

public class AddLocationRequest extends BasePostRequest<SyncAddressResponse> {
    private SyncAddressParam mAddressParam;
    private AussieCabDB mDb;
    private Constants.AddressType mAddToType;
    /**
     * Fixed in the constructor and returned unchanged by url().
     */
    private String url;

    public AddLocationRequest(Context context, Constants.AddressType addToType, SyncAddressParam param) {
        super(SyncAddressResponse.class);
        mAddressParam = param;
        addParam(param);
        mDb = new AussieCabDB(context).open();
        this.mAddToType = addToType;

        if (mAddToType == Constants.AddressType.PICKUP_RECENT_TYPE) {
            url = Config.ADD_PICKUP_RECENT_API;
        } else if (mAddToType == Constants.AddressType.PICKUP_FAVORITE_TYPE) {
            url = Config.ADD_PICKUP_FAVORITE_API;
        } else {
            // Any type other than pickup recent or pickup favorite, including null, is sent to the
            // drop-off recent endpoint.
            url = Config.ADD_DROP_OFF_RECENT_API;
        }
    }

    @Override
    protected String url() {
        return url;
    }

    @Override
    public SyncAddressResponse loadDataFromNetwork() throws Exception {
        // A result of zero or more means the address is already stored for this type, so an empty
        // SyncAddressResponse is returned and the server is never contacted.
        if (mDb.isAddressSaved(mAddressParam, mAddToType) >= 0) {
            return new SyncAddressResponse();
        }
        SyncAddressResponse response = super.loadDataFromNetwork();
        // On an error response or missing data nothing is written locally, and the response is
        // returned as it came.
        if (!response.hasError() && response.data != null) {
            // The returned address takes the state from the parameters that were sent before it is
            // stored.
            response.data.setState(mAddressParam.getState());
            if (mAddToType == Constants.AddressType.PICKUP_RECENT_TYPE) {
                mDb.addToPickupRecent(response.data);
            } else if (mAddToType == Constants.AddressType.PICKUP_FAVORITE_TYPE) {
                mDb.addToPickupFavorite(response.data);
            } else {
                // Uses the same fallback rule as the URL choice, so the local table always matches
                // the endpoint that was called.
                mDb.addToDropoffRecent(response.data);
            }
        }

        return response;
    }
}
