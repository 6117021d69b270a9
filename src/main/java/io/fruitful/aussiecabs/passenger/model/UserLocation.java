/*
 * Describes one saved place of kind home or work: a display name, the text meant for when no
 * address is set, an icon resource and a type code. The constructor is package-private, so code
 * outside this package builds instances through createHome and createWork, which fill the text
 * from string resources. isAddressSet is true only while the address is non-null, and setAddress
 * can change that after creation.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import io.fruitful.aussiecabs.model.FullAddress;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.jmango.geelongtaxi.R;

public class UserLocation {
    /**
     * A source-retained marker that lets lint check that an int used as a type is HOME or WORK; it
     * has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOME, WORK})
    public @interface Type {
    }

    public static final int HOME = 0;
    public static final int WORK = 1;

    private FullAddress address;

    private String actionWhenEmpty;
    private String name;
    @DrawableRes
    private int iconId;
    /**
     * type is fixed at construction and has no setter, unlike the other fields.
     */
    private int type;

    UserLocation(String actionWhenEmpty, String name, FullAddress address, int iconResId, int type) {
        this.actionWhenEmpty = actionWhenEmpty;
        this.name = name;
        this.address = address;
        this.iconId = iconResId;
        this.type = type;
    }

    public FullAddress getAddress() {
        return address;
    }

    public void setAddress(FullAddress address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActionWhenEmpty() {
        return actionWhenEmpty;
    }

    public void setActionWhenEmpty(String actionWhenEmpty) {
        this.actionWhenEmpty = actionWhenEmpty;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Reads the home label and empty text through the given Context, so the strings follow its
     * current resources. A null address gives a home location that reports isAddressSet as false.
     */
    public static UserLocation createHome(Context context, FullAddress address) {
        String name = context.getString(R.string.home);
        String emptyAction = context.getString(R.string.home_empty);
        return new UserLocation(emptyAction, name, address, R.drawable.ic_edit_profile_home, HOME);
    }

    /**
     * Mirrors createHome but with the work strings, the work icon and type WORK.
     */
    public static UserLocation createWork(Context context, FullAddress address) {
        String name = context.getString(R.string.work);
        String emptyAction = context.getString(R.string.work_empty);
        return new UserLocation(emptyAction, name, address, R.drawable.ic_work, WORK);
    }

    public boolean isAddressSet() {
        return address != null;
    }

    public int getType() {
        return type;
    }
}
