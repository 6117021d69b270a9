/*
 * Holds a passenger's account record, including home and work addresses, as parsed from JSON by
 * the Google HTTP client's @Key names, and carries it between Android components through a Parcel.
 * Unlike the driver models it implements only Parcelable, not Serializable. The nested FullAddress
 * values are written with writeParcelable, so FullAddress must itself be Parcelable. writeToParcel
 * and the Parcel constructor walk the fields in the same order, which is what lets the data
 * round-trip.
 */
package io.fruitful.aussiecabs.model.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.FullAddress;

/**
 * Unknown JSON keys are skipped by Jackson instead of causing a parse failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Passenger implements Parcelable {

    @Key("id")
    private int id;
    @Key("mobileNumber")
    private String mobileNumber;
    @Key("email")
    private String email;
    @Key("password")
    private String password;
    @Key("displayName")
    private String displayName;
    /**
     * Boxed Long, like updatedDate, so a missing value stays null; writeValue carries that null
     * through the Parcel.
     */
    @Key("createdDate")
    private Long createdDate;
    @Key("updatedDate")
    private Long updatedDate;
    @Key("homeLocation")
    private FullAddress homeLocation;
    @Key("workLocation")
    private FullAddress workLocation;
    /**
     * Boolean wrapper with three states: true, false, and null when the key is absent. Its
     * accessors are getPayment and setPayment.
     */
    @Key("isPayment")
    private Boolean isPayment;
    @Key("paymentCode")
    private String paymentCode;
    @Key("emergencyNumber")
    private String emergencyNumber;
    @Key("isDefault")
    private Boolean isDefault;

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public Long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public FullAddress getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(FullAddress homeLocation) {
        this.homeLocation = homeLocation;
    }

    public FullAddress getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(FullAddress workLocation) {
        this.workLocation = workLocation;
    }

    /**
     * Returns the wrapper as is, so a caller must handle null before unboxing.
     */
    public Boolean getPayment() {
        return isPayment;
    }

    public void setPayment(Boolean payment) {
        isPayment = payment;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    /**
     * No-argument constructor the JSON parser uses to create an instance before setting its
     * fields.
     */
    public Passenger() {

    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, and the Parcel constructor must read each one back
     * at the same position. Strings use writeString, nullable wrappers use writeValue, and the two
     * addresses use writeParcelable, which writes a null marker when an address is absent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.displayName);
        dest.writeValue(this.createdDate);
        dest.writeValue(this.updatedDate);
        dest.writeParcelable(this.homeLocation, flags);
        dest.writeParcelable(this.workLocation, flags);
        dest.writeValue(this.isPayment);
        dest.writeString(this.paymentCode);
        dest.writeString(this.emergencyNumber);
        dest.writeValue(this.isDefault);
    }

    /**
     * Mirrors writeToParcel with thirteen reads in the same order: readValue results are cast back
     * to Long or Boolean, and FullAddress's class loader is used to find its CREATOR.
     */
    protected Passenger(Parcel in) {
        this.id = in.readInt();
        this.mobileNumber = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.displayName = in.readString();
        this.createdDate = (Long) in.readValue(Long.class.getClassLoader());
        this.updatedDate = (Long) in.readValue(Long.class.getClassLoader());
        this.homeLocation = in.readParcelable(FullAddress.class.getClassLoader());
        this.workLocation = in.readParcelable(FullAddress.class.getClassLoader());
        this.isPayment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.paymentCode = in.readString();
        this.emergencyNumber = in.readString();
        this.isDefault = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android locates this field by reflection to rebuild Passenger objects and to size typed
     * arrays.
     */
    public static final Parcelable.Creator<Passenger> CREATOR = new Parcelable.Creator<Passenger>() {
        public Passenger createFromParcel(Parcel source) {
            return new Passenger(source);
        }

        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
