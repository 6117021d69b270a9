/*
 * Defines a Parcelable record of taxi-type resources (icons, thumbnails, name, description and
 * introduction strings). It also holds a static catalog of preset instances built once in the
 * static initializer. The catalog is exposed three ways: TAXIS is keyed by the numeric booking
 * type constants, TAXIS_NAME_TYPE by display name strings, and each per-region SELECT_* list by
 * list position. The static helpers look up a preset by type or name and return one of its
 * resource ids, mostly falling back to 0 when the key is missing. Instances pass between
 * components through writeToParcel and CREATOR, which must read fields in the order they were
 * written.
 */
package io.fruitful.aussiecabs.model.passenger;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import io.fruitful.aussiecabs.R;

import java.util.HashMap;
import java.util.Map;

public class PassengerTaxiType implements Parcelable {
    /**
     * Drawable resource ids held as plain ints; the lookup helpers use 0 to mean no resource.
     */
    private int iconId, thumbLargeId, thumbSmallId;
    /**
     * Boxed so it can be null. prestigeTaxi passes null, while maxiTaxiWest and maxiTaxiGeelong
     * pass 0, so readers of getDescriptionResId must treat both null and 0 as no description.
     */
    private Integer descriptionResId;
    private int nameResId, introductionResId;
    /**
     * id holds the first constructor argument. For the presets this follows the *_POS numbering
     * (closest 0, standard 1, maxi 2 and so on), not the booking type constants. For example,
     * standardTaxi has id 1 but is stored in TAXIS under STANDARD, which is 8.
     */
    private int id, iconWhiteId;
    /**
     * Booking type codes used as keys of TAXIS and BOOKING_TAXIS_NAME. They are not contiguous
     * (STANDARD is 8, PRESTIGE is 15), and SparseArray lookups handle such gaps. PRESTIGE is never
     * put into TAXIS here, so a lookup with 15 finds nothing.
     */
    public static final int
            CLOSEST = 1,
            STANDARD = 8,
            MAXI = 2,
            SILVER = 3,
            WAGON = 4,
            WHEELCHAIR1 = 5,
            WHEELCHAIR2 = 6,
            SCOOTER = 7,
            PRESTIGE = 15;

    // TAXI TYPES
    static final PassengerTaxiType closestTaxi = new PassengerTaxiType(0, R.drawable.ic_closest_icon, R.drawable.ic_closest_icon_white, R.drawable.thumb_taxi_standard, R.drawable.thumb_taxi_standard_small, R.string.taxi_closest, R.string.taxi_standard_description, R.string.taxi_standard_content);
    /**
     * Several presets share an id and artwork and differ only in string resources. nonVanTaxi and
     * standardTaxi both use id 1, the four maxi variants use id 2, and silverTaxi and prestigeTaxi
     * use id 3.
     */
    static final PassengerTaxiType standardTaxi = new PassengerTaxiType(1, R.drawable.ic_taxi_standard, R.drawable.ic_taxi_standard_white, R.drawable.thumb_taxi_standard, R.drawable.thumb_taxi_standard_small, R.string.taxi_standard, R.string.taxi_standard_description, R.string.taxi_standard_content);
    static final PassengerTaxiType nonVanTaxi = new PassengerTaxiType(1, R.drawable.ic_taxi_standard, R.drawable.ic_taxi_standard_white, R.drawable.thumb_taxi_standard, R.drawable.thumb_taxi_standard_small, R.string.taxi_non_van, R.string.taxi_standard_description, R.string.taxi_standard_content);
    static final PassengerTaxiType maxiTaxi = new PassengerTaxiType(2, R.drawable.ic_maxi_icon, R.drawable.ic_maxi_icon_white, R.drawable.thumb_taxi_maxi, R.drawable.thumb_taxi_maxi_small, R.string.taxi_maxi, R.string.taxi_maxi_description, R.string.taxi_maxi_content);
    /**
     * The description here is 0, unlike the null used by prestigeTaxi.
     */
    static final PassengerTaxiType maxiTaxiWest = new PassengerTaxiType(2, R.drawable.ic_maxi_icon, R.drawable.ic_maxi_icon_white, R.drawable.thumb_taxi_maxi, R.drawable.thumb_taxi_maxi_small, R.string.taxi_maxi, 0, R.string.taxi_maxi_content);
    static final PassengerTaxiType maxiTaxiSydney = new PassengerTaxiType(2, R.drawable.ic_maxi_icon, R.drawable.ic_maxi_icon_white, R.drawable.thumb_taxi_maxi, R.drawable.thumb_taxi_maxi_small, R.string.taxi_maxi, R.string.taxi_maxi_sydney_description, R.string.taxi_maxi_sydney_content);
    static final PassengerTaxiType maxiTaxiGeelong = new PassengerTaxiType(2, R.drawable.ic_maxi_icon, R.drawable.ic_maxi_icon_white, R.drawable.thumb_taxi_maxi, R.drawable.thumb_taxi_maxi_small, R.string.taxi_maxi, 0, R.string.taxi_maxi_content_geelong);
    static final PassengerTaxiType silverTaxi = new PassengerTaxiType(3, R.drawable.ic_silv_icon, R.drawable.ic_silv_icon_white, R.drawable.thumb_taxi_silverservice, R.drawable.thumb_taxi_silverservice_small, R.string.taxi_silver, R.string.taxi_silver_description, R.string.taxi_silver_content_first);
    static final PassengerTaxiType prestigeTaxi = new PassengerTaxiType(3, R.drawable.ic_silv_icon, R.drawable.ic_silv_icon_white, R.drawable.thumb_taxi_silverservice, R.drawable.thumb_taxi_silverservice_small, R.string.taxi_silver_type2, null, R.string.taxi_silver_content_first_type2);
    static final PassengerTaxiType wagonTaxi = new PassengerTaxiType(4, R.drawable.ic_wagon_icon, R.drawable.ic_wagon_icon_white, R.drawable.thumb_taxi_wagon, R.drawable.thumb_taxi_wagon_small, R.string.taxi_wagon, R.string.taxi_wagon_description, R.string.taxi_wagon_content);
    static final PassengerTaxiType wheel_chairTaxi = new PassengerTaxiType(5, R.drawable.ic_wchair_icon, R.drawable.ic_wchair_icon_white, R.drawable.thumb_taxi_wheelchair, R.drawable.thumb_taxi_wheelchair_small, R.string.taxi_wheel_chair, R.string.taxi_accessible_description, R.string.taxi_wheel_chair_content);
    static final PassengerTaxiType scooterTaxi = new PassengerTaxiType(6, R.drawable.ic_scooter, R.drawable.ic_scooter_white, R.drawable.thumb_taxi_scooter, R.drawable.thumb_taxi_scooter_small, R.string.taxi_scooter, R.string.taxi_accessible_description, R.string.taxi_scooter_content);
    // Map Taxi And Types
    public static final SparseArray<PassengerTaxiType> TAXIS = new SparseArray<>();
    /**
     * Looks a preset up by its exact display name. HashMap keys are case-sensitive, so "standard
     * taxi" finds nothing and getSmallThumbId(String) returns 0.
     */
    public static final Map<String, PassengerTaxiType> TAXIS_NAME_TYPE = new HashMap<>();
    /**
     * Maps a booking type code to a short name string resource, separate from each preset's
     * nameResId.
     */
    public static final Map<Integer, Integer> BOOKING_TAXIS_NAME = new HashMap<>();
    // TAXI LIST ORDER
    public static final SparseArray<PassengerTaxiType> SELECT_SYDNEY_TAXIS = new SparseArray<>();
    public static final SparseArray<PassengerTaxiType> SELECT_MELBOURNE_TAXIS = new SparseArray<>();
    public static final SparseArray<PassengerTaxiType> SELECT_GEELONG_TAXIS = new SparseArray<>();
    public static final SparseArray<PassengerTaxiType> SELECT_WEST_SUBURBAN_TAXIS = new SparseArray<>();
    public static final SparseArray<PassengerTaxiType> SELECT_FRANKSTON_TAXIS = new SparseArray<>();
    public static final SparseArray<PassengerTaxiType> SELECT_BALLARAT_TAXIS = new SparseArray<>();

    /**
     * Positions within the SELECT_* lists; they coincide with the preset ids.
     */
    public final static int CLOSEST_POS = 0;
    public final static int STANDARD_POS = 1;
    public final static int MAXI_POS = 2;
    public final static int SILVER_SERVICE_POS = 3;
    public final static int WAGON_POS = 4;
    public final static int ACCESSIBLE_POS = 5;
    public final static int SCOOTER_POS = 6;

    static {
        TAXIS.put(CLOSEST, closestTaxi);
        // This entry is overwritten below by nonVanTaxi. TAXIS.get(STANDARD) therefore returns the
        // Non Van name, while TAXIS_NAME_TYPE still maps "Standard Taxi" to standardTaxi.
        TAXIS.put(STANDARD, standardTaxi);
        TAXIS.put(MAXI, maxiTaxi);
        TAXIS.put(SILVER, silverTaxi);
        TAXIS.put(WAGON, wagonTaxi);
        TAXIS.put(WHEELCHAIR1, wheel_chairTaxi);
        // Both wheelchair codes resolve to the same preset, so types 5 and 6 give identical icons,
        // thumbnails and names.
        TAXIS.put(WHEELCHAIR2, wheel_chairTaxi);
        TAXIS.put(SCOOTER, scooterTaxi);
        // Replaces the standard taxi entry for STANDARD
        TAXIS.put(STANDARD, nonVanTaxi);

        // Uses the same codes as TAXIS, with both wheelchair codes sharing one string.
        BOOKING_TAXIS_NAME.put(CLOSEST, R.string.closest);
        BOOKING_TAXIS_NAME.put(STANDARD, R.string.standard);
        BOOKING_TAXIS_NAME.put(MAXI, R.string.maxi);
        BOOKING_TAXIS_NAME.put(SILVER, R.string.silver);
        BOOKING_TAXIS_NAME.put(WAGON, R.string.wagon);
        BOOKING_TAXIS_NAME.put(WHEELCHAIR1, R.string.wheel_chair);
        BOOKING_TAXIS_NAME.put(WHEELCHAIR2, R.string.wheel_chair);
        BOOKING_TAXIS_NAME.put(SCOOTER, R.string.scooter);

        TAXIS_NAME_TYPE.put("Standard Taxi", standardTaxi);
        TAXIS_NAME_TYPE.put("MaxiCab", maxiTaxi);
        TAXIS_NAME_TYPE.put("Silver Service", silverTaxi);
        // "Prestige" resolves to silverTaxi rather than prestigeTaxi, and "Non Van Taxi" resolves
        // to standardTaxi, so name lookups never return the Sydney or Non Van variants.
        TAXIS_NAME_TYPE.put("Prestige", silverTaxi);
        TAXIS_NAME_TYPE.put("Wagon Taxi", wagonTaxi);
        TAXIS_NAME_TYPE.put("Wheelchair Taxi", wheel_chairTaxi);
        TAXIS_NAME_TYPE.put("Scooter Taxi", scooterTaxi);
        TAXIS_NAME_TYPE.put("Non Van Taxi", standardTaxi);

        // SYDNEY LIST ORDER
        SELECT_SYDNEY_TAXIS.put(CLOSEST_POS, closestTaxi);
        SELECT_SYDNEY_TAXIS.put(STANDARD_POS, standardTaxi);
        // Sydney uses its own maxi and prestige variants in place of maxiTaxi and silverTaxi.
        SELECT_SYDNEY_TAXIS.put(MAXI_POS, maxiTaxiSydney);
        SELECT_SYDNEY_TAXIS.put(SILVER_SERVICE_POS, prestigeTaxi);
        SELECT_SYDNEY_TAXIS.put(WAGON_POS, wagonTaxi);
        SELECT_SYDNEY_TAXIS.put(ACCESSIBLE_POS, wheel_chairTaxi);

        // MELBOURNE LIST ORDER
        SELECT_MELBOURNE_TAXIS.put(CLOSEST_POS, closestTaxi);
        SELECT_MELBOURNE_TAXIS.put(STANDARD_POS, standardTaxi);
        SELECT_MELBOURNE_TAXIS.put(MAXI_POS, maxiTaxi);
        SELECT_MELBOURNE_TAXIS.put(SILVER_SERVICE_POS, silverTaxi);
        SELECT_MELBOURNE_TAXIS.put(WAGON_POS, wagonTaxi);
        SELECT_MELBOURNE_TAXIS.put(ACCESSIBLE_POS, wheel_chairTaxi);

        // GEELONG LIST ORDER
        SELECT_GEELONG_TAXIS.put(CLOSEST_POS, closestTaxi);
        SELECT_GEELONG_TAXIS.put(STANDARD_POS, standardTaxi);
        SELECT_GEELONG_TAXIS.put(MAXI_POS, maxiTaxiGeelong);

        // WEST_SUBURBAN LIST ORDER
        SELECT_WEST_SUBURBAN_TAXIS.put(CLOSEST_POS, closestTaxi);
        SELECT_WEST_SUBURBAN_TAXIS.put(STANDARD_POS, standardTaxi);
        // West suburban and Frankston both use maxiTaxiWest, whose description is 0.
        SELECT_WEST_SUBURBAN_TAXIS.put(MAXI_POS, maxiTaxiWest);

        //FRANKSTON LIST ORDER
        SELECT_FRANKSTON_TAXIS.put(CLOSEST_POS, closestTaxi);
        SELECT_FRANKSTON_TAXIS.put(STANDARD_POS, standardTaxi);
        SELECT_FRANKSTON_TAXIS.put(MAXI_POS, maxiTaxiWest);

        //Ballarat LIST ORDER
        SELECT_BALLARAT_TAXIS.put(CLOSEST_POS, closestTaxi);
    }

    /**
     * Stores the resource ids without checking them. The argument order matches the order in which
     * writeToParcel writes the fields.
     */
    public PassengerTaxiType(int id,
                             int iconId,
                             int iconWhiteId,
                             int thumbLargeId,
                             int thumbSmallId,
                             int nameResId,
                             Integer descriptionResId,
                             int introductionResId) {
        this.iconId = iconId;
        this.thumbLargeId = thumbLargeId;
        this.thumbSmallId = thumbSmallId;
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
        this.introductionResId = introductionResId;
        this.iconWhiteId = iconWhiteId;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIconWhiteId() {
        return iconWhiteId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getThumbLargeId() {
        return thumbLargeId;
    }

    public int getThumbSmallId() {
        return thumbSmallId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public Integer getDescriptionResId() {
        return descriptionResId;
    }

    public int getIntroductionResId() {
        return introductionResId;
    }

    /**
     * Callers must pass a code present in TAXIS. For an absent code such as PRESTIGE (15), get
     * returns null and the call throws NullPointerException; the other helpers return 0 instead.
     */
    public static int getNameOfTaxiType(int taxiType) {
        return TAXIS.get(taxiType).getNameResId();
    }

    public static int getIconOfTaxiType(Integer taxiType) {
        // The null check must come first because SparseArray.get takes an int, and unboxing a null
        // Integer would throw.
        if (taxiType == null) return 0;
        // Unknown codes return 0, which Android never assigns as a resource id, so callers can
        // test for it.
        if (TAXIS.get(taxiType) == null) return 0;
        return TAXIS.get(taxiType).getIconId();
    }

    public static int getSmallThumbId(Integer taxiType) {
        if (taxiType == null) return 0;
        if (TAXIS.get(taxiType) == null) return 0;
        return TAXIS.get(taxiType).getThumbSmallId();
    }

    /**
     * Empty or null names, and names absent from TAXIS_NAME_TYPE, both yield 0.
     */
    public static int getSmallThumbId(String taxiType) {
        if (TextUtils.isEmpty(taxiType)) return 0;
        if (TAXIS_NAME_TYPE.get(taxiType) == null) return 0;
        return TAXIS_NAME_TYPE.get(taxiType).getThumbSmallId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.iconId);
        dest.writeInt(this.iconWhiteId);
        dest.writeInt(this.thumbLargeId);
        dest.writeInt(this.thumbSmallId);
        dest.writeInt(this.nameResId);
        // Written as a value so that a missing description survives parceling
        dest.writeValue(this.descriptionResId);
        dest.writeInt(this.introductionResId);
    }


    protected PassengerTaxiType(Parcel in) {
        this.id = in.readInt();
        this.iconId = in.readInt();
        this.iconWhiteId = in.readInt();
        this.thumbLargeId = in.readInt();
        this.thumbSmallId = in.readInt();
        this.nameResId = in.readInt();
        // readValue gives back null when null was written, so a missing description is restored as
        // null rather than 0.
        this.descriptionResId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.introductionResId = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays.
     * Unparceling always builds a new object rather than returning a static preset, so compare
     * received types by their fields, not by identity.
     */
    public static final Parcelable.Creator<PassengerTaxiType> CREATOR = new Parcelable.Creator<PassengerTaxiType>() {
        @Override
        public PassengerTaxiType createFromParcel(Parcel source) {
            return new PassengerTaxiType(source);
        }

        @Override
        public PassengerTaxiType[] newArray(int size) {
            return new PassengerTaxiType[size];
        }
    };
}
