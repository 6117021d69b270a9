/*
 * Holds one driver's number, position, travel time, distance and name as read from a JSON
 * response, with unknown keys skipped, and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor copy the same six fields out and back in one fixed
 * order. CREATOR is what Android calls to rebuild instances.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverData implements Parcelable {
    @JsonProperty("driverNumber")
    Integer driverNumber;
    @JsonProperty("latitude")
    Double latitude;
    @JsonProperty("longitude")
    Double longitude;
    @JsonProperty("travelTime")
    private Integer travelTime;
    @JsonProperty("distance")
    private Double distance;
    @JsonProperty("driverName")
    String driverName;

    public Integer getDriverNumber() {
        return driverNumber;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(Integer travelTime) {
        this.travelTime = travelTime;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.driverNumber);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeValue(this.travelTime);
        dest.writeValue(this.distance);
        dest.writeValue(this.driverName);
    }

    public DriverData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding, removing or moving a
     * field on one side only shifts every later value and breaks the casts.
     */
    protected DriverData(Parcel in) {
        this.driverNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.travelTime = (Integer) in.readValue(Double.class.getClassLoader());
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.driverName = (String) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a DriverData from a Parcel and newArray to
     * allocate arrays of it.
     */
    public static final Parcelable.Creator<DriverData> CREATOR = new Parcelable.Creator<DriverData>() {
        @Override
        public DriverData createFromParcel(Parcel source) {
            return new DriverData(source);
        }

        @Override
        public DriverData[] newArray(int size) {
            return new DriverData[size];
        }
    };
}
