/*
 * Parcelable driver record parsed from JSON, with some fields also carrying @Key names.
 * getDriverNumber falls back to driverId when driverNumber is 0, and writeToParcel and the Parcel
 * constructor must move the same eight fields in the same order. Only position, driverRef,
 * driverId and unitCode have setters; the other fields come from parsing or a Parcel.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

public class Driver implements Parcelable {

    @JsonProperty("id")
    @Key("id")
    int id;

    @JsonProperty("passengerId")
    Integer passengerId;

    @JsonProperty("driverName")
    String driverName;

    /**
     * Primitive, so an absent value reads as 0, the value getDriverNumber treats as unset.
     */
    @Key("driverNumber")
    @JsonProperty("driverNumber")
    int driverNumber;

    @Key("driverId")
    @JsonProperty("driverId")
    Integer driverId;

    @Key("unitCode")
    @JsonProperty("unitCode")
    Integer unitCode;

    @Key("driverRef")
    @JsonProperty("driverRef")
    String driverRef;

    @Key("position")
    @JsonProperty("position")
    Integer position;

    /**
     * driverId and unitCode are written with writeValue, which keeps null; the write order must
     * match the Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeValue(this.passengerId);
        dest.writeString(this.driverName);
        dest.writeInt(this.driverNumber);
        dest.writeValue(driverId);
        dest.writeValue(unitCode);
        dest.writeString(this.driverRef);
        dest.writeValue(this.position);
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Driver() {
    }

    public int getId() {
        return id;
    }

    public Integer getPassengerId() {
        return passengerId;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * A driverNumber of 0 is treated as unset, and driverId, if present, is returned in its place.
     */
    public int getDriverNumber() {
        // Example: driverNumber 0 with driverId 57 returns 57; 0 with a null driverId returns 0;
        // 12 returns 12 whatever driverId holds. The null check also keeps the unboxing of
        // driverId from throwing.
        if (driverNumber == 0 && driverId != null) {
            // fall back to the driver id
            return driverId;
        }
        return driverNumber;
    }

    public Integer getPosition() {
        return position;
    }

    public String getDriverRef() {
        return driverRef;
    }

    public void setDriverRef(String driverRef) {
        this.driverRef = driverRef;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Integer getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(Integer unitCode) {
        this.unitCode = unitCode;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Reads in the writeToParcel order: id, passengerId, driverName, driverNumber, driverId,
     * unitCode, driverRef, position; changing one side alone shifts every later field.
     */
    protected Driver(Parcel in) {
        this.id = in.readInt();
        this.passengerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.driverName = in.readString();
        this.driverNumber = in.readInt();
        this.driverId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unitCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.driverRef = in.readString();
        this.position = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Driver from a Parcel.
     */
    public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
        @Override public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        @Override public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };
}
