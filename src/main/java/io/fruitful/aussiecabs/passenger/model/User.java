/*
 * Holds a passenger account: id, name, phone numbers, platform, access token, email, payment state
 * and reference. The Google HTTP client parses it from the short keys i1 to i10, and it passes
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must keep one
 * field order. The nullable wrapper fields go through writeValue and readValue so that null
 * survives the round trip.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Parcelable {
    /**
     * For the Google HTTP client, fields are matched by the codes i1 to i10 rather than by their
     * names. Renaming a field leaves parsing unchanged, but changing a code breaks it.
     */
    @Key("i1")
    public int id;

    @Key("i2")
    public String displayName;

    @Key("i3")
    public String mobileNumber;

    @Key("i4")
    public Integer platform;

    @Key("i5")
    public String accessToken;

    @Key("i6")
    public String email;

    @Key("i7")
    public Boolean isPayment;

    @Key("i8")
    public String paymentCode;

    @Key("i9")
    public String emergencyNumber;

    @Key("i10")
    public String reference;

    public Boolean isDefault;

    public String newMobileNumber;

    public String getNewMobileNumber() {
        return newMobileNumber;
    }

    public void setNewMobileNumber(String newMobileNumber) {
        this.newMobileNumber = newMobileNumber;
    }

    public User() {

    }

    /**
     * Sets emergencyNumber to an empty string rather than null. id, accessToken and the payment
     * fields stay at their defaults until set elsewhere.
     */
    public User(String mobileNumber, String email, String name, Integer platform) {
        this.mobileNumber = mobileNumber;
        this.platform = platform;
        this.email = email;
        this.displayName = name;
        this.emergencyNumber = "";
    }

    public User(String mobileNumber, String emergencyNumber, String email, String name, Integer platform) {
        this.mobileNumber = mobileNumber;
        this.platform = platform;
        this.email = email;
        this.displayName = name;
        this.emergencyNumber = emergencyNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.mobileNumber);
        // platform and isPayment are wrappers that may be null, so they go through writeValue,
        // which records the value's type and accepts null. The constructor reads them back with
        // readValue and a class loader.
        dest.writeValue(this.platform);
        dest.writeString(this.accessToken);
        dest.writeString(this.email);
        dest.writeValue(this.isPayment);
        dest.writeString(this.paymentCode);
        dest.writeString(this.emergencyNumber);
        dest.writeString(this.reference);
        dest.writeString(this.newMobileNumber);
    }

    /**
     * Must mirror writeToParcel: an int, three strings around one value for platform, then the
     * remaining strings with isPayment as a value. Any reordering misassigns every later field.
     */
    protected User(Parcel in) {
        this.id = in.readInt();
        this.displayName = in.readString();
        this.mobileNumber = in.readString();
        this.platform = (Integer) in.readValue(Integer.class.getClassLoader());
        this.accessToken = in.readString();
        this.email = in.readString();
        this.isPayment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.paymentCode = in.readString();
        this.emergencyNumber = in.readString();
        this.reference = in.readString();
        this.newMobileNumber = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
