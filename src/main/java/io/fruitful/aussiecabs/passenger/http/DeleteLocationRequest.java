/*
 * Deletes one saved address by its server id and then removes it from local storage. Local removal
 * runs both when the server deletes the address and when it answers RESOURCE_NOT_AVAILABLE. Home
 * and work addresses for the user live in AppUtils storage, not in the database, and other types
 * are removed from the database table for their type.
 */
package io.fruitful.aussiecabs.passenger.http;

import android.content.Context;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseDeleteRequest;
import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.bus.UpdateUserAddressEvent;
import io.fruitful.aussiecabs.passenger.common.AppUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;

public class DeleteLocationRequest extends BaseDeleteRequest<BaseResponse> {
    private int mLocationServerId;
    private Constants.AddressType mAddressType;
    private AussieCabDB mDb;
    private Context mContext;

    public DeleteLocationRequest(Context context, Constants.AddressType addressType, int locationId) {
        super(BaseResponse.class);
        mLocationServerId = locationId;
        mAddressType = addressType;
        mDb = new AussieCabDB(context).open();
        // Keeps the application context rather than the passed context, because it is used again
        // after the network call.
        mContext = context.getApplicationContext();
    }

    @Override
    protected String getBaseUrl() {
        return Config.DELETE_LOCATION_API(mLocationServerId);
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        BaseResponse response = super.loadDataFromNetwork();
        // An address the server no longer has is also removed locally, so the two stores match
        // again.
        if (!response.hasError() || response.error.code == Constants.ErrorCode.RESOURCE_NOT_AVAILABLE) {
            if (mAddressType == Constants.AddressType.USER_LOCATION_TYPE) {
                FullAddress[] addresses = AppUtils.getUserLocation(mContext);
                // Each slot is checked for null before its id is compared. A matching home or work
                // entry is cleared, and the other slot is left alone.
                if (addresses[AppUtils.HOME] != null && mLocationServerId == addresses[AppUtils.HOME].getId().intValue()) {
                    AppUtils.saveUserLocation(mContext,AppUtils.HOME,null);
                }
                if (addresses[AppUtils.WORK] != null && mLocationServerId == addresses[AppUtils.WORK].getId().intValue()) {
                    AppUtils.saveUserLocation(mContext,AppUtils.WORK,null);
                }
                // The event is posted even when neither slot matched, so listeners reload the user
                // addresses after every successful user-location delete.
                EventBus.getDefault().post(new UpdateUserAddressEvent());
            } else {
                // For every type except the user location, the row with this server id is removed
                // from that type's table.
                mDb.removeAddress(mLocationServerId,mAddressType);
            }
        }
        return response;
    }
}
