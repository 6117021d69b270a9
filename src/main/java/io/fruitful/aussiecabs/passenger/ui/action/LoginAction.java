/*
 * A pending action identified by one integer code, with constants naming the codes and equality
 * decided by the code alone. The code is the only state written to and read from a Parcel.
 */
package io.fruitful.aussiecabs.passenger.ui.action;

import android.os.Parcel;
import android.os.Parcelable;

import io.fruitful.aussiecabs.app.action.PendingAction;

public class LoginAction extends PendingAction {

    public static final int TAXI_DEMAND_CODE = 0;
    public static final int DROPOFF_CODE = 1;
    public static final int BOOKING_SCHEDULE_CODE = 2;
    public static final int GET_PICKUP_CODE = 3;
    public static final int EDIT_PROFILE_CODE = 4;
    public static final int SETTING_CODE = 5;
    public static final int FETCH_PROFILE = 6;
    public static final int ADD_HOME = 7;
    public static final int ADD_WORK = 8;
    public static final int FARE_ESTIMATE = 9;
    public static final int BOOKING_LIST = 10;
    public static final int CHECK_ACTIVE_BOOKING_LIST = 11;
    public static final int GET_NEAR_BY_TAXI = 12;
    public static final int GET_DRIVER_DATA = 13;

    /**
     * Not checked against the constants, so any int is accepted.
     */
    private int actionCode;

    public LoginAction(int actionCode) {
        this.actionCode = actionCode;
    }


    public int getActionCode() {
        return actionCode;
    }

    @Override
    public boolean equals(Object o) {
        // Two actions with the same code are equal, so a set or map keeps at most one action per
        // code.
        if (!(o instanceof LoginAction)) return false;
        return (actionCode == ((LoginAction) o).getActionCode());
    }

    @Override
    public int hashCode() {
        // Returning the code keeps hashCode consistent with equals.
        return actionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionCode);
    }

    private LoginAction(Parcel in) {
        // Reads the single int written by writeToParcel.
        actionCode = in.readInt();
    }

    /**
     * Used by Android to recreate actions from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<LoginAction> CREATOR = new Parcelable.Creator<LoginAction>() {
        @Override
        public LoginAction createFromParcel(Parcel source) {
            return new LoginAction(source);
        }

        @Override
        public LoginAction[] newArray(int size) {
            return new LoginAction[size];
        }
    };
}
