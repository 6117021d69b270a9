/*
 * Describes a driver's taxi, nested in DriverProfile, with fields bound from JSON by their @Key
 * names and copied through a Parcel. Only id has a setter; the other fields get their values only
 * from parsing or from the Parcel constructor.
 */
package io.fruitful.aussiecabs.model.driver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiType implements Parcelable, Serializable {

    @Key("id")
    private int id;

    @Key("taxiDriverId")
    private int taxiDriverId;

    @Key("typeCode")
    private Integer typeCode;

    @Key("typeName")
    private String typeName;

    @Key("carPlateNumber")
    private String carPlateNumber;

    /**
     * Boxed like typeCode, so a missing value stays null; both are written with writeValue to keep
     * that null.
     */
    @Key("numberOfPassenger")
    private Integer numberOfPassenger;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaxiDriverId() {
        return taxiDriverId;
    }

    public Integer getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getNumberOfPassenger() {
        return numberOfPassenger;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; the private constructor below reads them back in
     * the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.taxiDriverId);
        dest.writeValue(this.typeCode);
        dest.writeString(this.typeName);
        dest.writeString(this.carPlateNumber);
        dest.writeValue(this.numberOfPassenger);
    }

    public TaxiType() {
    }

    /**
     * Reached only through CREATOR; reads two ints, a nullable Integer, two strings, then another
     * nullable Integer, matching writeToParcel.
     */
    private TaxiType(Parcel in) {
        this.id = in.readInt();
        this.taxiDriverId = in.readInt();
        this.typeCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.typeName = in.readString();
        this.carPlateNumber = in.readString();
        this.numberOfPassenger = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Located by reflection when a Parcel holding a TaxiType is read.
     */
    public static final Parcelable.Creator<TaxiType> CREATOR = new Parcelable.Creator<TaxiType>() {
        @Override
        public TaxiType createFromParcel(Parcel source) {
            return new TaxiType(source);
        }

        @Override
        public TaxiType[] newArray(int size) {
            return new TaxiType[size];
        }
    };
}
