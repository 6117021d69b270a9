/*
 * Describes one saved payment method, a card or a PayPal account, with its id, type, last four
 * digits and default flag; it is filled from JSON and passed between Android components as a
 * Parcelable. getCardType and isPayPal derive their results from the raw cardType. The Parcel
 * constructor reads the fields back in the order that writeToParcel writes them.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentCardData implements Parcelable {

    @Key("paymentId")
    private int paymentId;
    @Key("cardType")
    private String cardType;
    @Key("last4Digit")
    private String last4Digit;
    @JsonProperty("isDefault")
    @Key("isDefault")
    private boolean isDefault;
    private static final String VISA = "VISA";
    private static final String MASTER_CARD = "MasterCard";
    private static final String PAYPAL = "PayPal";

    public PaymentCardData() {
    }

    public int getPaymentId() {
        return paymentId;
    }

    /**
     * Returns the literal PayPal for PayPal accounts and otherwise the uppercased card type, so
     * visa becomes VISA. cardType must be set, since both paths call methods on it.
     */
    public String getCardType() {
        return isPayPal() ? "PayPal" : cardType.toUpperCase();
    }

    public boolean isPayPal() {
        // The comparison ignores case, so paypal, PAYPAL and PayPal all count as PayPal.
        return cardType.equalsIgnoreCase(PAYPAL);
    }

    public String getLast4Digit() {
        return last4Digit;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.paymentId);
        dest.writeString(this.cardType);
        dest.writeString(this.last4Digit);
        // The boolean travels as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    protected PaymentCardData(Parcel in) {
        this.paymentId = in.readInt();
        this.cardType = in.readString();
        this.last4Digit = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PaymentCardData> CREATOR = new Parcelable.Creator<PaymentCardData>() {
        @Override
        public PaymentCardData createFromParcel(Parcel source) {
            return new PaymentCardData(source);
        }

        @Override
        public PaymentCardData[] newArray(int size) {
            return new PaymentCardData[size];
        }
    };
}
