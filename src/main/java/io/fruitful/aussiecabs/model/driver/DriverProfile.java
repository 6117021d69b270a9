/*
 * Holds a driver's profile as parsed from JSON and passed between Android components. Most fields
 * carry both a Jackson name and a Google HTTP client @Key, so either parser fills the same fields.
 * The nested TaxiType and TaxiFleet are also Parcelable and Serializable, so the whole object can
 * go through a Parcel or through Java serialization. writeToParcel and the Parcel constructor must
 * keep the same field order, because a Parcel is read back by position only.
 */
package io.fruitful.aussiecabs.model.driver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * ignoreUnknown lets Jackson accept responses with extra keys instead of failing on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverProfile implements Parcelable, Serializable {

    @JsonProperty("id")
    @Key("id")
    private int id;

    @JsonProperty("fullName")
    @Key
    private String fullName;

    @JsonProperty("aliasName")
    @Key
    private String aliasName;

    @Key("avatar")
    private String avatar;

    @JsonProperty("mobileNumber")
    @Key
    private String mobileNumber;

    @JsonProperty("driverLicense")
    @Key
    private String driverLicense;

    @JsonProperty("driverAccreditation")
    @Key
    private String driverAccreditation;

    @JsonProperty("driverType")
    @Key
    private int driverType;

    @JsonProperty("taxiType")
    @Key
    private TaxiType taxiType;

    @JsonProperty("taxiFleet")
    @Key
    private TaxiFleet taxiFleet;

    @JsonProperty("onwayStatus")
    @Key
    private String onwayStatus;

    /**
     * Boxed Integer, so a missing key stays null rather than 0; writeValue keeps that null through
     * a Parcel.
     */
    @JsonProperty("coins")
    @Key
    private Integer coins;

    @JsonProperty("driverIdNumber")
    @Key
    private Integer driverIdNumber;

    /**
     * The JSON key is totalRating, while the field and its getter use the name rating; with no
     * setter, only parsing or the Parcel constructor assigns it.
     */
    @JsonProperty("totalRating")
    @Key("totalRating")
    private Integer rating;

    @JsonProperty("averageRating")
    @Key
    private Float averageRating;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getDriverAccreditation() {
        return driverAccreditation;
    }

    public void setDriverAccreditation(String driverAccreditation) {
        this.driverAccreditation = driverAccreditation;
    }

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    public TaxiType getTaxiType() {
        return taxiType;
    }

    public void setTaxiType(TaxiType taxiType) {
        this.taxiType = taxiType;
    }

    public TaxiFleet getTaxiFleet() {
        return taxiFleet;
    }

    public void setTaxiFleet(TaxiFleet taxiFleet) {
        this.taxiFleet = taxiFleet;
    }

    public String getOnwayStatus() {
        return onwayStatus;
    }

    public void setOnwayStatus(String onwayStatus) {
        this.onwayStatus = onwayStatus;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public Integer getRating() {
        return rating;
    }

    public Float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(Float averageRating) {
        this.averageRating = averageRating;
    }

    public Integer getDriverIdNumber() {
        return driverIdNumber;
    }

    /**
     * No-argument constructor the JSON parsers use to create an instance before they fill its
     * fields.
     */
    public DriverProfile() {

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one to one, so a
     * new field has to go at the same position in both. Primitive ints use writeInt, while boxed
     * values use writeValue, which writes a type tag so a null survives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.fullName);
        dest.writeString(this.aliasName);
        dest.writeString(this.avatar);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.driverLicense);
        dest.writeString(this.driverAccreditation);
        dest.writeInt(this.driverType);
        // writeParcelable writes the nested object's class name and then its own fields, or a null
        // marker when the field is null.
        dest.writeParcelable(this.taxiType, flags);
        dest.writeParcelable(this.taxiFleet, flags);
        dest.writeString(this.onwayStatus);
        dest.writeValue(this.coins);
        dest.writeValue(this.driverIdNumber);
        dest.writeValue(this.rating);
        dest.writeValue(this.averageRating);
    }

    /**
     * Android finds this static CREATOR field by reflection to rebuild instances from a Parcel and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<DriverProfile> CREATOR = new Parcelable.Creator<DriverProfile>() {
        public DriverProfile createFromParcel(Parcel source) {
            return new DriverProfile(source);
        }

        public DriverProfile[] newArray(int size) {
            return new DriverProfile[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would shift every later read onto
     * the wrong bytes. The class loaders let readParcelable and readValue locate the nested
     * classes.
     */
    protected DriverProfile(Parcel in) {
        this.id = in.readInt();
        this.fullName = in.readString();
        this.aliasName = in.readString();
        this.avatar = in.readString();
        this.mobileNumber = in.readString();
        this.driverLicense = in.readString();
        this.driverAccreditation = in.readString();
        this.driverType = in.readInt();
        this.taxiType = in.readParcelable(TaxiType.class.getClassLoader());
        this.taxiFleet = in.readParcelable(TaxiFleet.class.getClassLoader());
        this.onwayStatus = in.readString();
        // readValue returns Object, hence the cast; a null written by writeValue comes back as
        // null.
        this.coins = (Integer) in.readValue(Integer.class.getClassLoader());
        this.driverIdNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rating = (Integer) in.readValue(Integer.class.getClassLoader());
        this.averageRating = (Float) in.readValue(Float.class.getClassLoader());
    }
}
