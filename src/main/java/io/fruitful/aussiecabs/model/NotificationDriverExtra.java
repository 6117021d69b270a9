/*
 * Payload of a driver-side push notification, filled by the google-http-client parser from its
 * @Key names and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order: type, passengerId, driverId, bookingId.
 */
package io.fruitful.aussiecabs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class NotificationDriverExtra implements Parcelable {
    @Key("type")
    private String type;

    @Key("passengerId")
    private Integer passengerId;

    @Key("driverId")
    private Integer driverId;

    @Key("bookingId")
    private Integer bookingId;

    public String getType() {
        return type;
    }

    public Integer getPassengerId() {
        return passengerId;
    }

    public Integer getBookingId() {
        return bookingId;
    }

    public Integer getDriverId() {
        return driverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // writeValue keeps nulls, so ids absent from the notification come back as null rather
        // than 0.
        dest.writeValue(this.passengerId);
        dest.writeValue(this.driverId);
        dest.writeValue(this.bookingId);
    }

    public NotificationDriverExtra() {
    }

    protected NotificationDriverExtra(Parcel in) {
        this.type = in.readString();
        // These reads mirror the writes one for one, and reordering either side would swap the
        // ids.
        this.passengerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.driverId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bookingId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild an instance from a Parcel.
     */
    public static final Parcelable.Creator<NotificationDriverExtra> CREATOR = new Parcelable.Creator<NotificationDriverExtra>() {
        @Override
        public NotificationDriverExtra createFromParcel(Parcel source) {
            return new NotificationDriverExtra(source);
        }

        @Override
        public NotificationDriverExtra[] newArray(int size) {
            return new NotificationDriverExtra[size];
        }
    };
}
