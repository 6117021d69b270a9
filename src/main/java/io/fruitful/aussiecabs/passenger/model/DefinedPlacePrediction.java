/*
 * A place served by PlacePredictionProvider (name, address, suburb, state, coordinates, unit code)
 * that sits in a PlacePrediction list beside Google results. PlaceApiClient matches the query
 * against its name and clones it before attaching match ranges; toFullAddress builds a FullAddress
 * from its own fields; Parcelable lets it travel between Android components. clone and the Parcel
 * methods cover only the defined fields, in one fixed order.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.model.FullAddress;

/**
 * model for defined place
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefinedPlacePrediction extends PlacePrediction implements Parcelable {

    /**
     * Used for query matching in PlaceApiClient and copied to the address name in toFullAddress.
     */
    @JsonProperty("name")
    @Key("name")
    private String definedName;

    @JsonProperty("address")
    @Key("address")
    private String definedAddress;

    @JsonProperty("suburb")
    @Key("suburb")
    private String definedSuburb;

    /**
     * Boxed so a missing coordinate stays null, which writeValue and readValue carry through a
     * Parcel.
     */
    @JsonProperty("latitude")
    @Key("latitude")
    private Double definedLat;

    @JsonProperty("longitude")
    @Key("longitude")
    private Double definedLng;

    @JsonProperty("state")
    @Key("state")
    private String definedState;

    @JsonProperty("unitCode")
    @Key("unitCode")
    private Integer unitCode;

    @Override
    public FullAddress toFullAddress() {
        // The street line is split in two stages: its first element becomes the street number and
        // its second is split again into street name and designation. If breakAddressLine returns
        // null those three stay unset, while name, suburb, state, unit code and coordinates are
        // still copied.
        FullAddress fullAddress = new FullAddress();
        fullAddress.setLat(definedLat);
        fullAddress.setLng(definedLng);
        fullAddress.setAddressName(definedName);
        String[] items = AddressUtils.breakAddressLine(definedAddress, true);
        if (items != null) {
            fullAddress.setStreetNumber(items[0]);
            items = AddressUtils.getStreetCodeName(items[1]);
            fullAddress.setStreetName(items[0]);
            fullAddress.setDesignation(items[1]);
        }
        fullAddress.setSuburbName(definedSuburb);
        fullAddress.setState(definedState);
        fullAddress.setUnitCode(unitCode);
        return fullAddress;
    }

    public Integer getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(Integer unitCode) {
        this.unitCode = unitCode;
    }

    public String getDefinedName() {
        return definedName;
    }

    public String getDefinedSuburb() {
        return definedSuburb;
    }

    public String getDefinedAddress() {
        return definedAddress;
    }

    public Double getDefinedLat() {
        return definedLat;
    }

    public Double getDefinedLng() {
        return definedLng;
    }

    public String getState() {
        return state;
    }

    public String displayAddress() {

        // Joins address and suburb with ", " only when both are non-empty. Example: "1 Main Rd"
        // and "Geelong" give "1 Main Rd, Geelong"; only "Geelong" gives "Geelong"; both empty give
        // "".
        StringBuilder displayAddressBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(definedAddress)) {
            displayAddressBuilder.append(definedAddress);
        }

        if (!TextUtils.isEmpty(definedSuburb)) {
            if (!TextUtils.isEmpty(displayAddressBuilder)) {
                displayAddressBuilder.append(", ");
            }
            displayAddressBuilder.append(definedSuburb);
        }

        return displayAddressBuilder.toString();
    }

    /**
     * creates a new instance holding a copy of the defined place fields
     */
    @Override
    public DefinedPlacePrediction clone() {
        // Builds a plain new instance instead of calling super.clone, so no
        // CloneNotSupportedException arises and inherited PlacePrediction fields such as matches
        // are not carried over.
        DefinedPlacePrediction place = new DefinedPlacePrediction();
        place.definedSuburb = this.definedSuburb;
        place.definedAddress = this.definedAddress;
        place.definedName = this.definedName;
        place.definedLat = this.definedLat;
        place.definedLng = this.definedLng;
        place.definedState = this.definedState;
        place.unitCode = this.unitCode;
        return place;
    }

    public DefinedPlacePrediction() {
    }

    //-----------------------------------------
    // Parcelable: Start
    //-----------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the defined fields are written, and the order must match the Parcel constructor:
     * suburb, address, name, lat, lng, state, unit code. Boxed values use writeValue so null
     * survives.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.definedSuburb);
        dest.writeString(this.definedAddress);
        dest.writeString(this.definedName);
        dest.writeValue(this.definedLat);
        dest.writeValue(this.definedLng);
        dest.writeString(this.definedState);
        dest.writeValue(this.unitCode);
    }

    protected DefinedPlacePrediction(Parcel in) {
        this.definedSuburb = in.readString();
        this.definedAddress = in.readString();
        this.definedName = in.readString();
        this.definedLat = (Double) in.readValue(Double.class.getClassLoader());
        this.definedLng = (Double) in.readValue(Double.class.getClassLoader());
        this.definedState = in.readString();
        this.unitCode = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DefinedPlacePrediction> CREATOR =
            new Parcelable.Creator<DefinedPlacePrediction>() {
                @Override public DefinedPlacePrediction createFromParcel(Parcel source) {
                    return new DefinedPlacePrediction(source);
                }

                @Override public DefinedPlacePrediction[] newArray(int size) {
                    return new DefinedPlacePrediction[size];
                }
            };
    //-----------------------------------------
    // Parcelable: End
    //-----------------------------------------
}
