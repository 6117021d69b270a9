/*
 * Clears every address of one type with a DELETE and, once the server accepts it, clears the same
 * type from the local database. The endpoint and the local list both come from the type given to
 * the constructor.
 */
package io.fruitful.aussiecabs.passenger.http;

import android.content.Context;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseDeleteRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;

public class DeleteBatchLocationRequest extends BaseDeleteRequest<BaseResponse> {
    private Constants.AddressType mAddressType;
    private AussieCabDB mDb;
    public DeleteBatchLocationRequest(Context context, Constants.AddressType addType) {
        super(BaseResponse.class);
        mAddressType = addType;
        mDb = new AussieCabDB(context).open();
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        BaseResponse response = super.loadDataFromNetwork();
        // The local list is cleared only after a response without errors, so a failed call leaves
        // the stored addresses as they were.
        if (!response.hasError()) {
            mDb.removeAllLocation(mAddressType);
        }
        return response;
    }

    @Override
    protected String getBaseUrl() {
        switch (mAddressType) {
            case PICKUP_RECENT_TYPE:
                return Config.DELETE_PICKUP_RECENT_API;
            case PICKUP_FAVORITE_TYPE:
                return Config.DELETE_PICKUP_FAVORITE_API;
            // Any type other than pickup recent or pickup favorite is sent to the drop-off recent
            // endpoint.
            default:
                return Config.DELETE_DROPOFF_RECENT_API;
        }
    }
}
