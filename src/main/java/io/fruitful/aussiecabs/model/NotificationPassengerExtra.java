/*
 * Payload of a passenger-side push notification, parsed through @Key names with unknown JSON
 * fields ignored, and carried between components as a Parcelable. The constructors set type,
 * passenger id, booking id and an optional value, but leave driverId null. driverId is filled only
 * by parsing or by rebuilding from a Parcel.
 */
package io.fruitful.aussiecabs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationPassengerExtra implements Parcelable {
    @Key("type")
    private String type;

    @Key("driverId")
    private Integer driverId;

    @Key("passengerId")
    private Integer passengerId;

    @Key("bookingId")
    private Integer bookingId;

    @Key("value")
    private String value;

    public NotificationPassengerExtra(String type, Integer passengerId, Integer bookingId, String value) {
        this.type = type;
        this.passengerId = passengerId;
        this.bookingId = bookingId;

        this.value = value;
    }

    /**
     * Three-argument form for callers with no value; value becomes null.
     */
    public NotificationPassengerExtra(String type, Integer passengerId, Integer bookingId) {
        this(type, passengerId, bookingId, null);
    }

    public String getType() {
        return type;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public Integer getPassengerId() {
        return passengerId;
    }

    public Integer getBookingId() {
        return bookingId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is type, driverId, passengerId, bookingId, which differs from
        // NotificationDriverExtra. The Parcel constructor must read in this same order.
        dest.writeString(this.type);
        // writeValue accepts a null Integer, so ids missing from the notification are restored as
        // null.
        dest.writeValue(this.driverId);
        dest.writeValue(this.passengerId);
        dest.writeValue(this.bookingId);
    }

    public NotificationPassengerExtra() {
    }

    protected NotificationPassengerExtra(Parcel in) {
        this.type = in.readString();
        this.driverId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.passengerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bookingId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR to rebuild instances, and newArray backs typed arrays of
     * them.
     */
    public static final Parcelable.Creator<NotificationPassengerExtra> CREATOR = new Parcelable.Creator<NotificationPassengerExtra>() {
        @Override
        public NotificationPassengerExtra createFromParcel(Parcel source) {
            return new NotificationPassengerExtra(source);
        }

        @Override
        public NotificationPassengerExtra[] newArray(int size) {
            return new NotificationPassengerExtra[size];
        }
    };
}
