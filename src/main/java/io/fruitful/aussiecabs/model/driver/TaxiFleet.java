/*
 * Holds a taxi fleet record nested inside DriverProfile, filled by the Google HTTP client through
 * its @Key names and sent through a Parcel along with its owner. Parcel writing and reading follow
 * one fixed order, which differs from the order the fields are declared in.
 */
package io.fruitful.aussiecabs.model.driver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiFleet implements Parcelable, Serializable {

    @Key("id")
    private int id;

    @Key("createBy")
    private int createBy;

    @Key("state")
    private String state;

    /**
     * Boxed Integer, so an absent fleetCode stays null instead of 0.
     */
    @Key("fleetCode")
    private Integer fleetCode;

    @Key("fleetName")
    private String fleetName;

    @Key("fleetPhoneNumber")
    private String fleetPhoneNumber;

    @Key("fleetEmail")
    private String fleetEmail;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getFleetCode() {
        return fleetCode;
    }

    public void setFleetCode(Integer fleetCode) {
        this.fleetCode = fleetCode;
    }

    public String getFleetName() {
        return fleetName;
    }

    public void setFleetName(String fleetName) {
        this.fleetName = fleetName;
    }

    public String getFleetEmail() {
        return fleetEmail;
    }

    public void setFleetEmail(String fleetEmail) {
        this.fleetEmail = fleetEmail;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, fleetCode, fleetName, fleetEmail, createBy, state; the private Parcel
     * constructor must read in that same order. fleetCode goes through writeValue so a null
     * survives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeValue(this.fleetCode);
        dest.writeString(this.fleetName);
        dest.writeString(this.fleetEmail);
        dest.writeInt(this.createBy);
        dest.writeString(this.state);
    }

    public TaxiFleet() {
    }

    /**
     * Private because only CREATOR builds instances from a Parcel; each read mirrors one write in
     * writeToParcel.
     */
    private TaxiFleet(Parcel in) {
        this.id = in.readInt();
        this.fleetCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fleetName = in.readString();
        this.fleetEmail = in.readString();
        this.createBy = in.readInt();
        this.state = in.readString();
    }

    /**
     * Android looks up this static field by reflection when DriverProfile calls readParcelable for
     * its taxiFleet.
     */
    public static final Parcelable.Creator<TaxiFleet> CREATOR = new Parcelable.Creator<TaxiFleet>() {
        @Override
        public TaxiFleet createFromParcel(Parcel source) {
            return new TaxiFleet(source);
        }

        @Override
        public TaxiFleet[] newArray(int size) {
            return new TaxiFleet[size];
        }
    };
}
