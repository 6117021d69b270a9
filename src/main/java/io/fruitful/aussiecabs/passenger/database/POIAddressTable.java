/*
 * Names the POI address table and its columns, builds its CREATE and DROP statements, and maps
 * cursor rows to FullAddress objects, one at a time with fromCursor or a whole result with
 * obtainList.
 */
package io.fruitful.aussiecabs.passenger.database;

import android.database.Cursor;

import io.fruitful.aussiecabs.model.FullAddress;

import java.util.ArrayList;
import java.util.List;

public class POIAddressTable {
    public static final String NAME = "poi_address";

    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String UNIT_FLAT = "st_un_fl";
    public static final String STREET_NUMBER = "st_nu";
    public static final String STREET_NAME = "st_na";
    public static final String DESIGNATION = "designation";
    public static final String SUBURB = "suburb";
    public static final String STATE = "state";
    public static final String POST_CODE = "psc";
    public static final String ADDRESS_NAME = "add_name";
    public static final String UNIT_CODE = "unit_code";

    public static final String DROP_TABLE = String.format("drop table if exists %s", NAME);

    /**
     * The key column is written as the literal "_id" and has no constant here; fromCursor does not
     * read it, so the FullAddress objects it builds get no id from the row.
     */
    public static final String CREATE = String.format(
            "create table %s (" +
                    "%s integer primary key autoincrement, " +
                    "%s double not null default 0, " +
                    "%s double not null default 0, " +
                    "%s text not null default '', " +
                    "%s text not null default '', " +
                    "%s text not null default '', " +
                    "%s text not null default '', " +
                    "%s text not null default '', " +
                    "%s text not null default '', " +
                    "%s text not null default '', " +
                    "%s text not null default '', " +
                    "%s integer not null default 0)",
            NAME,
            "_id",
            LAT,
            LNG,
            UNIT_FLAT,
            STREET_NUMBER,
            STREET_NAME,
            DESIGNATION,
            SUBURB,
            STATE,
            POST_CODE,
            ADDRESS_NAME,
            UNIT_CODE
    );

    /**
     * Reads the current row without moving the cursor, setting each field only if its column
     * appears in the cursor.
     */
    public static FullAddress fromCursor(Cursor cursor) {
        FullAddress addr = new FullAddress();
        int columnIndex = -1;
        columnIndex = cursor.getColumnIndex(LAT);
        if (columnIndex >= 0) {
            addr.setLat(cursor.getDouble(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(LNG);
        if (columnIndex >= 0) {
            addr.setLng(cursor.getDouble(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(UNIT_FLAT);
        if (columnIndex >= 0) {
            addr.setUnitNumber(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(STREET_NUMBER);
        if (columnIndex >= 0) {
            addr.setStreetNumber(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(STREET_NAME);
        if (columnIndex >= 0) {
            addr.setStreetName(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(DESIGNATION);
        if (columnIndex >= 0) {
            addr.setDesignation(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(SUBURB);
        if (columnIndex >= 0) {
            addr.setSuburbName(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(STATE);
        if (columnIndex >= 0) {
            addr.setState(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(POST_CODE);
        if (columnIndex >= 0) {
            addr.setPostCode(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(ADDRESS_NAME);
        if (columnIndex >= 0) {
            // The address name goes to setPoiAddressName here, not setAddressName as in the pickup
            // and drop-off mappers.
            addr.setPoiAddressName(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(UNIT_CODE);
        if (columnIndex >= 0) {
            addr.setUnitCode(cursor.getInt(columnIndex));
        }
        return addr;
    }

    /**
     * Returns one FullAddress per row in cursor order, or an empty list for a null or empty
     * cursor. The cursor is left past its last row and is not closed, so the caller still owns it
     * and must close it.
     */
    public static List<FullAddress> obtainList(Cursor cursor) {
        List<FullAddress> result = new ArrayList<>();
        if (cursor == null) return result;
        // Starting from the first row means a cursor already moved forward is still read in full.
        if (!cursor.moveToFirst()) return result;

        // With three rows, fromCursor runs on rows 0, 1 and 2, and the third moveToNext leaves the
        // cursor after the last row, ending the loop.
        while (!cursor.isAfterLast()) {
            result.add(fromCursor(cursor));
            cursor.moveToNext();
        }

        return result;
    }
}
