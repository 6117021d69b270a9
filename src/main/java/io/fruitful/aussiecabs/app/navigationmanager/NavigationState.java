/*
 * One navigation entry, the caller's layout type plus a generated name that labels its fragment
 * back-stack entry, made Parcelable so NavigationManager can save and restore its stack in a
 * Bundle.
 */
package io.fruitful.aussiecabs.app.navigationmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigationState implements Parcelable {
    public final int layoutType;
    public final String backstackName;

    public NavigationState(int layoutType) {
        // The name is a random decimal between 0 and Integer.MAX_VALUE - 2.
        this(layoutType, Integer.toString((int) (Math.random() * (Integer.MAX_VALUE - 1))));
    }

    private NavigationState(int type, String name) {
        this.layoutType = type;
        this.backstackName = name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(layoutType);
        dest.writeString(backstackName);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NavigationState> CREATOR = new Parcelable.Creator<NavigationState>() {
        public NavigationState createFromParcel(Parcel in) {
            // Fields are read in the order writeToParcel wrote them, int then string.
            return new NavigationState(in.readInt(), in.readString());
        }

        public NavigationState[] newArray(int size) {
            return new NavigationState[size];
        }
    };
}
