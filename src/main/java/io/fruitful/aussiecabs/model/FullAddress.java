package io.fruitful.aussiecabs.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * An address as the server, the local database and the screens share it. Server replies are read
 * by Jackson (@JsonProperty); request bodies and the saved home/work addresses are written by the
 * Google client (@Key), so every sent field carries both under the same name.
 * <p>
 * The text getters never return null: an unset part reads as "", the same as an empty column in
 * the address tables, so it can be bound into their queries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FullAddress implements Parcelable, Serializable {

    /**
     * Stands for a place no lookup could name; it has no coordinates.
     */
    public static final FullAddress UNKNOWN = new FullAddress();

    static {
        // Every user of UNKNOWN gets this one instance, so a change made through its setters shows
        // everywhere.
        UNKNOWN.setAddressName("Unknown address");
    }

    /**
     * Server id of the address in the list it came from. Drop-off rows keep it as their _id, and
     * pickup rows as pr_sid or pf_sid.
     */
    @JsonProperty("id")
    @Key("id")
    private Integer id;
    /**
     * Boxed: null means no coordinates, as for UNKNOWN, and stays null through a Parcel round
     * trip.
     */
    @JsonProperty("lat")
    @Key("lat")
    private Double lat;
    @JsonProperty("lng")
    @Key("lng")
    private Double lng;
    @JsonProperty("unitNumber")
    @Key("unitNumber")
    private String unitNumber;
    @JsonProperty("streetNumber")
    @Key("streetNumber")
    private String streetNumber;
    @JsonProperty("streetName")
    @Key("streetName")
    private String streetName;
    @JsonProperty("designation")
    @Key("designation")
    private String designation;
    @JsonProperty("suburbName")
    @Key("suburbName")
    private String suburbName;
    @JsonProperty("state")
    @Key("state")
    private String state;
    @JsonProperty("postCode")
    @Key("postCode")
    private String postCode;
    /**
     * Has no getter; it only appears in toFullString and in what is sent.
     */
    @JsonProperty("countryCode")
    @Key("countryCode")
    private String countryCode;
    @JsonProperty("addressName")
    @Key("addressName")
    private String addressName;
    @JsonProperty("poiAddressName")
    @Key("poiAddressName")
    private String poiAddressName;
    @JsonProperty("unitCode")
    @Key("unitCode")
    private Integer unitCode;

    /**
     * Local only, never sent: the server ids of this address in the pickup recent, pickup favourite
     * and drop-off recent lists. -1 means "not in that list", as in the pickup_address table.
     */
    @JsonIgnore
    private int pickupRecentServerId = -1;
    @JsonIgnore
    private int pickupFavoriteServerId = -1;
    /**
     * Unlike the other two list ids it has no setter, so only the Parcel constructor changes it
     * from -1.
     */
    @JsonIgnore
    private int dropoffRecentServerId = -1;

    public FullAddress() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getUnitNumber() {
        return text(unitNumber);
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getStreetNumber() {
        return text(streetNumber);
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getStreetName() {
        return text(streetName);
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getDesignation() {
        return text(designation);
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSuburbName() {
        return text(suburbName);
    }

    public void setSuburbName(String suburbName) {
        this.suburbName = suburbName;
    }

    public String getState() {
        return text(state);
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostCode() {
        return text(postCode);
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddressName() {
        return text(addressName);
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getPoiAddressName() {
        return text(poiAddressName);
    }

    public void setPoiAddressName(String poiAddressName) {
        this.poiAddressName = poiAddressName;
    }

    public Integer getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(Integer unitCode) {
        this.unitCode = unitCode;
    }

    public int getPickupRecentServerId() {
        return pickupRecentServerId;
    }

    public void setPickupRecentServerId(int pickupRecentServerId) {
        this.pickupRecentServerId = pickupRecentServerId;
    }

    public int getPickupFavoriteServerId() {
        return pickupFavoriteServerId;
    }

    public void setPickupFavoriteServerId(int pickupFavoriteServerId) {
        this.pickupFavoriteServerId = pickupFavoriteServerId;
    }

    public int getDropoffRecentServerId() {
        return dropoffRecentServerId;
    }

    public boolean hasAddressName() {
        return !TextUtils.isEmpty(addressName);
    }

    public boolean hasStreetName() {
        return !TextUtils.isEmpty(streetName);
    }

    public boolean hasStreetNumber() {
        return !TextUtils.isEmpty(streetNumber);
    }

    /**
     * A street means both a street number and a street name.
     */
    public boolean hasStreet() {
        return hasStreetNumber() && hasStreetName();
    }

    /**
     * The postal address on one line, e.g. "3/12 High St, Geelong VIC 3220". Unset parts are left
     * out.
     */
    public String toFullAddress() {
        String number = join("/", unitNumber, streetNumber);
        // With no street number the unit number stands alone before the name, e.g. unit 3 gives "3
        // High St".
        String street = join(" ", number, streetName, designation);
        String suburb = join(" ", suburbName, state, postCode);
        // An address with every part unset gives "".
        return join(", ", street, suburb);
    }

    /**
     * Every part on one line: the name, the postal address and the country.
     */
    public String toFullString() {
        // Goes through toString, so the name comes first and the country last, e.g. "Town Hall, 12
        // High St, Geelong VIC 3220, AU".
        return join(", ", toString(), countryCode);
    }

    /**
     * The text shown for the address: its name, when it has one, before the postal address, e.g.
     * "Town Hall, 12 High St, Geelong VIC 3220".
     */
    @Override
    public String toString() {
        // UNKNOWN shows as just "Unknown address", since it has no other parts.
        return join(", ", addressName, toFullAddress());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Joins the non-empty parts with the separator.
     */
    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Empty parts are skipped before any separator is added, so ("a", "", "b") gives "a,
            // b" with no doubled or leading separator.
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order the Parcel constructor reads; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue and readValue keep null for the boxed fields, which writeInt could not.
        dest.writeValue(this.id);
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
        // writeString keeps null, so an unset part comes back null rather than "".
        dest.writeString(this.unitNumber);
        dest.writeString(this.streetNumber);
        dest.writeString(this.streetName);
        dest.writeString(this.designation);
        dest.writeString(this.suburbName);
        dest.writeString(this.state);
        dest.writeString(this.postCode);
        dest.writeString(this.countryCode);
        dest.writeString(this.addressName);
        dest.writeString(this.poiAddressName);
        dest.writeValue(this.unitCode);
        // The local list ids travel with the address between screens, though they are never sent.
        dest.writeInt(this.pickupRecentServerId);
        dest.writeInt(this.pickupFavoriteServerId);
        dest.writeInt(this.dropoffRecentServerId);
    }

    protected FullAddress(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
        this.unitNumber = in.readString();
        this.streetNumber = in.readString();
        this.streetName = in.readString();
        this.designation = in.readString();
        this.suburbName = in.readString();
        this.state = in.readString();
        this.postCode = in.readString();
        this.countryCode = in.readString();
        this.addressName = in.readString();
        this.poiAddressName = in.readString();
        this.unitCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pickupRecentServerId = in.readInt();
        this.pickupFavoriteServerId = in.readInt();
        this.dropoffRecentServerId = in.readInt();
    }

    /**
     * Must be public, static and named CREATOR: Android looks it up by that name when
     * unparcelling.
     */
    public static final Parcelable.Creator<FullAddress> CREATOR = new Parcelable.Creator<FullAddress>() {
        @Override
        public FullAddress createFromParcel(Parcel source) {
            return new FullAddress(source);
        }

        @Override
        public FullAddress[] newArray(int size) {
            return new FullAddress[size];
        }
    };
}
