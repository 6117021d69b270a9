/*
 * Holds one suburb record (numeric id, unit code and suburb name) parsed from the same JSON keys
 * by both Jackson and the Google HTTP client, and passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

public class SuburbData implements Parcelable {
    @JsonProperty("id")
    @Key("id")
    int id;
    @JsonProperty("unitCode")
    @Key("unitCode")
    int unitCode;
    @JsonProperty("suburb")
    @Key("suburb")
    String suburb;

    public SuburbData() {
    }

    public SuburbData(int id, int unitCode, String suburb) {
        this.id = id;
        this.unitCode = unitCode;
        this.suburb = suburb;
    }

    public int getId() {
        return id;
    }

    public int getUnitCode() {
        return unitCode;
    }

    public String getSuburb() {
        return suburb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.unitCode);
        dest.writeString(this.suburb);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: two ints, then a string. Changing one side
     * without the other shifts every later value, so the suburb name would be read from the wrong
     * bytes.
     */
    protected SuburbData(Parcel in) {
        this.id = in.readInt();
        this.unitCode = in.readInt();
        this.suburb = in.readString();
    }

    public static final Parcelable.Creator<SuburbData> CREATOR = new Parcelable.Creator<SuburbData>() {
        @Override
        public SuburbData createFromParcel(Parcel source) {
            return new SuburbData(source);
        }

        @Override
        public SuburbData[] newArray(int size) {
            return new SuburbData[size];
        }
    };
}
