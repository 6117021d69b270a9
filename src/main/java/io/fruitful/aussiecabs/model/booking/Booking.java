/*
 * Holds one taxi booking as it moves between server JSON, Android components and sorted lists,
 * with each JSON field bound by name for both Jackson and google-api-client. Android parceling
 * goes through writeToParcel and the Parcel constructor, which must handle fields in exactly the
 * same order. Pickup time drives the asap flag, which setPickupTime recomputes through
 * isAsapBooking, and it also drives the ordering in compareTo. equals, hashCode and
 * isHaveBookingId look only at the booking id. Two factory methods build a fresh booking, either
 * from defaults or from a previous booking's trip details.
 */
package io.fruitful.aussiecabs.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.common.utility.SystemClock;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Data class with details of a booking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Booking implements Parcelable, Serializable, Comparable<Booking> {
    /**
     * Works out to 600,000 ms, the threshold isAsapBooking compares against.
     */
    public static final long ASAP_TIME_OFFSET = 10 * 60 * 1000;// 10 minutes. Any booking time less than this time from current time will be considered as 'asap'.

    /**
     * Boxed so an absent id stays null; isHaveBookingId treats null, the google-api-client null
     * placeholder and 0 all as no id.
     */
    @JsonProperty("id")

    @Key("id")
    Integer mId;
    @JsonProperty("driverTip")

    @Key("driverTip")
    public int mDriverTip;
    @JsonProperty("isDriverCall")

    @Key("isDriverCall")
    public boolean mDriverCall;
    @JsonProperty("pickupLocation")

    @Key("pickupLocation")
    public FullAddress mPickupLocation;
    @JsonProperty("dropOffLocation")

    @Key("dropOffLocation")
    public FullAddress mDropOffLocation;
    @JsonProperty("taxiTypeCode")

    @Key("taxiTypeCode")
    public int mTaxiType;
    /**
     * Epoch milliseconds, where 0 means no time was chosen and counts as asap. Set it through
     * setPickupTime so that mIsAsap stays in step with it.
     */
    @JsonProperty("pickupTime")

    @Key("pickupTime")
    long mPickupTime;
    @JsonProperty("passengerPickupTime")

    @Key("passengerPickupTime")
    Long mPassengerPickupTime;
    /**
     * Holds the result of isAsapBooking as it was at the last setPickupTime call. The factories
     * set it directly, and JSON input supplies its own value.
     */
    @JsonProperty("isAsap")

    @Key("isAsap")
    boolean mIsAsap;
    @JsonProperty("status")

    @Key("status")
    Integer mStatus;
    @JsonProperty("numberOfPassenger")

    @Key("numberOfPassenger")
    Integer mNumberOfPassenger;
    @JsonProperty("estimatedFare")

    @Key("estimatedFare")
    Float mEstimatedFare;
    @JsonProperty("estimatedDistance")

    @Key("estimatedDistance")
    Float mEstimatedDistance;
    @JsonProperty("estimatedDuration")

    @Key("estimatedDuration")
    Integer mEstimatedDuration;
    @JsonProperty("ratingValue")

    @Key("ratingValue")
    Integer mRatingValue;
    @JsonProperty("driverId")

    @Key("driverId")
    Integer mDriverId;
    @JsonProperty("silvertopUniqueId")

    @Key("silvertopUniqueId")
    String mSilvertopUniqueId;
    @JsonProperty("referenceId")

    @Key("referenceId")
    Integer mReferenceId;
    @JsonProperty("referenceStatus")

    @Key("referenceStatus")
    Integer mReferenceStatus;
    @JsonProperty("silvertopMessage")

    @Key("silvertopMessage")
    String mSilvertopMessage;
    // Note or some information for driver
    @JsonProperty("note")

    @Key("note")
    public String noteForDriver = "";

    /**
     * Primitive, so it reads 0 when absent, and it is parceled with writeInt rather than
     * writeValue.
     */
    @JsonProperty("preferredDriverNumber")
    @Key("preferredDriverNumber")
    int preferredDriverNumber;

    @Key("isCheckDuplicate")
    Boolean isCheckDuplicate;
    @Key("emailCode")
    String emailCode;

    /**
     * Primitive, so an absent value reads as 0, not null.
     */
    @Key("passengerId")
    public int passengerId;

    @Key("unitCode")
    Integer unitCode;

    @Key("enableInAppPayment")
    Boolean enableInAppPayment;

    @Key("enableDefaultCard")
    Boolean enableDefaultCard;

    @Key("warning")
    String warning;

    @Key("deviceData")
    String deviceData;

    @Key("tripPrice")
    Float tripPrice;

    @Key("cardType")
    String cardType;

    public Float getAuthoriseAmount() {
        return authoriseAmount;
    }

    public void setAuthoriseAmount(Float authoriseAmount) {
        this.authoriseAmount = authoriseAmount;
    }

    //warning message when booking
    @JsonProperty("warningMessage")

    @Key("warningMessage")
    String warningMessage;
    @JsonProperty("warningMessageTitle")

    @Key("warningMessageTitle")
    String warningMessageTitle;

    Float authoriseAmount;
    // Marks if the estimated fare is acquired for the current booking information.
    public boolean isEstimated = false;

    public Booking() {
    }

    /**
     * Rebuilds a booking in the exact field order of writeToParcel. Any field added, removed or
     * moved there must change here in the same position, or every later value is read from the
     * wrong bytes. Nullable boxed fields use readValue so a written null comes back as null, while
     * primitives use readInt or readLong, and booleans use a single byte.
     */
    protected Booking(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mDriverTip = in.readInt();
        mDriverCall = in.readByte() != 0;
        mPickupLocation = in.readParcelable(FullAddress.class.getClassLoader());
        mDropOffLocation = in.readParcelable(FullAddress.class.getClassLoader());
        mTaxiType = in.readInt();
        noteForDriver = in.readString();
        passengerId = in.readInt();
        mPickupTime = in.readLong();
        mPassengerPickupTime = (Long) in.readValue(Long.class.getClassLoader());
        mIsAsap = in.readByte() != 0;
        mStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        mNumberOfPassenger = (Integer) in.readValue(Integer.class.getClassLoader());
        mEstimatedFare = (Float) in.readValue(Float.class.getClassLoader());
        mEstimatedDistance = (Float) in.readValue(Float.class.getClassLoader());
        mEstimatedDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        mRatingValue = (Integer) in.readValue(Integer.class.getClassLoader());
        mDriverId = (Integer) in.readValue(Integer.class.getClassLoader());
        mSilvertopUniqueId = in.readString();
        mReferenceId = (Integer) in.readValue(Integer.class.getClassLoader());
        mReferenceStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        mSilvertopMessage = in.readString();
        isCheckDuplicate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        emailCode = in.readString();
        unitCode = (Integer) in.readValue(Integer.class.getClassLoader());
        enableInAppPayment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        enableDefaultCard = (Boolean) in.readValue(Boolean.class.getClassLoader());
        warning = in.readString();
        deviceData = in.readString();
        tripPrice = (Float) in.readValue(Float.class.getClassLoader());
        cardType = in.readString();
        warningMessage = in.readString();
        warningMessageTitle = in.readString();
        authoriseAmount = (Float) in.readValue(Float.class.getClassLoader());
        preferredDriverNumber = in.readInt();
        isEstimated = in.readByte() != 0;
    }

    public String getCardType() {
        return cardType;
    }

    public Float getTripPrice() {
        return tripPrice;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public String getWarning() {
        return warning;
    }

    public void setEstimated(boolean estimated) {
        this.isEstimated = estimated;
    }

    /**
     * Returns true for 0 (no time chosen), for any time at or before now, and for any time less
     * than ASAP_TIME_OFFSET ahead. With now at 1,000,000 ms, a pickup at 1,500,000 is 500,000 ms
     * ahead and counts as asap. A pickup at 1,700,000 is 700,000 ms ahead and does not. The answer
     * depends on the clock at the moment of the call.
     */
    public static boolean isAsapBooking(long pickupTime) {
        if (pickupTime == 0) {
            return true;
        }
        long now = SystemClock.getCurrentTimeMillis();
        return pickupTime <= now || pickupTime - now < ASAP_TIME_OFFSET;
    }

    public int getPreferredDriverNumber() {
        return preferredDriverNumber;
    }

    public void setPreferredDriverNumber(int preferredDriverNumber) {
        this.preferredDriverNumber = preferredDriverNumber;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public String getWarningMessageTitle() {
        return warningMessageTitle;
    }

    public void setWarningMessageTitle(String warningMessageTitle) {
        this.warningMessageTitle = warningMessageTitle;
    }

    /**
     * A null flag, as when the server omits it, reads as false; getEnableDefaultCard follows the
     * same rule.
     */
    public boolean getEnableInAppPayment() {
        if (enableInAppPayment == null) {
            return false;
        } else {
            return enableInAppPayment;
        }
    }

    public boolean getEnableDefaultCard() {
        if (enableDefaultCard == null) {
            return false;
        } else {
            return enableDefaultCard;
        }
    }

    public Float getEstimatedFare() {
        return mEstimatedFare;
    }

    public void setEstimatedFare(Float estimatedFare) {
        mEstimatedFare = estimatedFare;
    }

    public Float getEstimatedDistance() {
        return mEstimatedDistance;
    }

    public void setEstimatedDistance(Float estimatedDistance) {
        mEstimatedDistance = estimatedDistance;
    }

    public void setUnitCode(Integer unitCode) {
        this.unitCode = unitCode;
    }

    public String getEmailCode() {
        return emailCode;
    }

    public void setStatus(Integer status) {
        mStatus = status;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public Integer getDriverId() {
        return mDriverId;
    }

    public void setDriverId(Integer driverId) {
        mDriverId = driverId;
    }

    public Integer getRatingValue() {
        return mRatingValue;
    }

    public void setRatingValue(Integer ratingValue) {
        mRatingValue = ratingValue;
    }

    /**
     * Only this getter maps the value. mTaxiType keeps the raw code, so setTaxiType, the parcel
     * and the historic-booking factory all carry PRESTIGE unchanged.
     */
    public int getTaxiType() {
        // Taxi type 15 is reported as type 3.
        if (mTaxiType == PassengerTaxiType.PRESTIGE) {
            return PassengerTaxiType.SILVER;
        }
        return mTaxiType;
    }

    public void setTaxiType(int taxiType) {
        mTaxiType = taxiType;
    }

    /**
     * Assigning mPickupTime directly, as the factories do, skips this recomputation, so they set
     * mIsAsap themselves.
     */
    public void setPickupTime(long pickupTime) {
        mPickupTime = pickupTime;
        // Recalculate the isAsap field.
        mIsAsap = isAsapBooking(pickupTime);
    }

    public long getPickupTime() {
        return mPickupTime;
    }

    public Long getPassengerPickupTime() {
        return mPassengerPickupTime;
    }

    public void setPassengerPickupTime(Long passengerPickupTime) {
        mPassengerPickupTime = passengerPickupTime;
    }

    public boolean isAsap() {
        return mIsAsap;
    }

    public Integer getNumberOfPassenger() {
        return mNumberOfPassenger;
    }

    public void setNumberOfPassenger(Integer numberOfPassenger) {
        mNumberOfPassenger = numberOfPassenger;
    }

    public String getSilvertopUniqueId() {
        return mSilvertopUniqueId;
    }

    public void setReferenceId(Integer referenceId) {
        mReferenceId = referenceId;
    }

    public Integer getReferenceId() {
        return mReferenceId;
    }

    public Integer getReferenceStatus() {
        return mReferenceStatus;
    }

    public String getSilvertopMessage() {
        return mSilvertopMessage;
    }

    public void setSilvertopMessage(String silvertopMessage) {
        mSilvertopMessage = silvertopMessage;
    }

    public void setNoteForDriver(String noteForDriver) {
        this.noteForDriver = noteForDriver;
    }

    public Integer getEstimatedDuration() {
        return mEstimatedDuration;
    }

    public void setEstimatedDuration(Integer estimatedDuration) {
        mEstimatedDuration = estimatedDuration;
    }

    public Boolean getCheckDuplicate() {
        return isCheckDuplicate;
    }

    public void setCheckDuplicate(Boolean isCheckDuplicate) {
        this.isCheckDuplicate = isCheckDuplicate;
    }


    // Reset the flag isEstimated
    public void resetEstimatedFareFlag() {
        isEstimated = false;
    }

    /**
     * Starts an asap booking with the closest taxi type, an unknown pickup, no drop-off and
     * duplicate checking on. Pickup time 0 is the asap marker that isAsapBooking accepts. Fields
     * not set here keep Java defaults or their initialisers, such as the empty driver note.
     */
    public static Booking createDefaultBooking(int unitCode) {
        Booking defaultBooking = new Booking();
        defaultBooking.mDriverTip = 0;
        defaultBooking.mDriverCall = false;

        defaultBooking.mPickupLocation = FullAddress.UNKNOWN;
        defaultBooking.mTaxiType = PassengerTaxiType.CLOSEST;
        defaultBooking.mPickupTime = 0;
        defaultBooking.mIsAsap = true;
        defaultBooking.isCheckDuplicate = true;

        defaultBooking.isEstimated = false;
        defaultBooking.unitCode = unitCode;
        return defaultBooking;
    }

    /**
     * Reuses the tip, pickup, drop-off, raw taxi type and passenger count of a previous booking.
     * It shares that booking's FullAddress objects rather than copying them, while id, status and
     * estimates start empty and the note starts as an empty string. Pickup time becomes now and
     * the booking is marked asap; a null historic booking falls back to the plain defaults.
     */
    public static Booking createDefaultBooking(Booking historicBooking, int unitCode) {
        if (historicBooking == null) {
            return createDefaultBooking(unitCode);
        }
        Booking defaultBooking = new Booking();
        defaultBooking.mDriverTip = historicBooking.mDriverTip;
        defaultBooking.mDriverCall = false;

        defaultBooking.mPickupLocation = historicBooking.mPickupLocation;
        defaultBooking.mTaxiType = historicBooking.mTaxiType;
        defaultBooking.mNumberOfPassenger = historicBooking.mNumberOfPassenger;
        defaultBooking.mPickupTime = SystemClock.getCurrentTimeMillis();
        defaultBooking.mIsAsap = true;
        defaultBooking.isCheckDuplicate = true;
        defaultBooking.mDropOffLocation = historicBooking.mDropOffLocation;
        defaultBooking.unitCode = unitCode;

        return defaultBooking;
    }

    /**
     * True only for a real, non-zero id. Data.isNull catches the placeholder instance that
     * google-api-client uses for a JSON null, which is not null in Java.
     */
    public boolean isHaveBookingId() {
        return mId != null && !Data.isNull(mId) && !mId.equals(0);
    }

    /**
     * Same rule as isHaveBookingId, applied to the reference id.
     */
    public boolean isHaveReferenceId() {
        return mReferenceId != null && !Data.isNull(mReferenceId) && !mReferenceId.equals(0);
    }

    /**
     * Includes only the id and the two addresses; the other fields stay out of the text.
     */
    @Override
    public String toString() {
        return "id: " + mId + ", pickup: " + mPickupLocation + ", dropoff:" + mDropOffLocation;
    }

    @Override
    public int compareTo(Booking another) {
        // Orders bookings newest day first, because each difference is taken as other minus this,
        // so a booking on a later date sorts earlier. Times on the same calendar day, in the
        // default time zone, compare equal at this stage whatever their hour.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(mPickupTime);
        c2.setTimeInMillis(another.getPickupTime());
        int dYear = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        if (dYear != 0) {
            return dYear;
        }
        // In the same year, this booking on day 40 against another on day 45 gives 5, placing the
        // other booking first.
        int dDay = c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
        if (dDay != 0) {
            return dDay;
        }
        // Same-day ties fall to the id, with higher ids first. Both ids are unboxed here, so both
        // must be set.
        return another.getId() - mId;
    }

    /**
     * Two bookings are equal whenever their ids match, whatever their other fields hold. Both ids
     * are unboxed, so both must be set.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Booking) {
            return ((Booking) o).getId().intValue() == getId().intValue();
        }
        return false;
    }

    /**
     * Matches equals by hashing the id alone, with 0 used for a null id.
     */
    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.intValue();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the format the Parcel constructor reads back, so keep both lists aligned
     * when changing either. FullAddress values go through writeParcelable with the same flags, and
     * booleans are written as one byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeInt(mDriverTip);
        dest.writeByte((byte) (mDriverCall ? 1 : 0));
        dest.writeParcelable(mPickupLocation, flags);
        dest.writeParcelable(mDropOffLocation, flags);
        dest.writeInt(mTaxiType);
        dest.writeString(noteForDriver);
        dest.writeInt(passengerId);
        dest.writeLong(mPickupTime);
        dest.writeValue(mPassengerPickupTime);
        dest.writeByte((byte) (mIsAsap ? 1 : 0));
        dest.writeValue(mStatus);
        dest.writeValue(mNumberOfPassenger);
        dest.writeValue(mEstimatedFare);
        dest.writeValue(mEstimatedDistance);
        dest.writeValue(mEstimatedDuration);
        dest.writeValue(mRatingValue);
        dest.writeValue(mDriverId);
        dest.writeString(mSilvertopUniqueId);
        dest.writeValue(mReferenceId);
        dest.writeValue(mReferenceStatus);
        dest.writeString(mSilvertopMessage);
        dest.writeValue(isCheckDuplicate);
        dest.writeString(emailCode);
        dest.writeValue(unitCode);
        dest.writeValue(enableInAppPayment);
        dest.writeValue(enableDefaultCard);
        dest.writeString(warning);
        dest.writeString(deviceData);
        dest.writeValue(tripPrice);
        dest.writeString(cardType);
        dest.writeString(warningMessage);
        dest.writeString(warningMessageTitle);
        dest.writeValue(authoriseAmount);
        dest.writeInt(preferredDriverNumber);
        dest.writeByte((byte) (isEstimated ? 1 : 0));
    }

    /**
     * Android looks up this creator by name when unparceling; it hands each Parcel to the
     * protected constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
