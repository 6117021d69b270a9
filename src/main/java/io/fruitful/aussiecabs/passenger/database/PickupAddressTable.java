/*
 * Names the pickup address table and its columns, builds its CREATE and DROP statements, and maps
 * cursor rows to FullAddress objects, singly through fromCursor or all at once through obtainList.
 * Besides the address fields shared with the drop-off and POI tables, each row carries a favorite
 * and a recent server id.
 */
package io.fruitful.aussiecabs.passenger.database;

import android.database.Cursor;

import io.fruitful.aussiecabs.model.FullAddress;

import java.util.ArrayList;
import java.util.List;

public class PickupAddressTable {
    public static final String NAME = "pickup_address";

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
    public static final String PICKUP_FAVORITE_SERVER_ID = "pf_sid";
    public static final String PICKUP_RECENT_SERVER_ID = "pr_sid";
    public static final String UNIT_CODE = "unit_code";

    /**
     * "if exists" lets this run even when the table is absent.
     */
    public static final String DROP_TABLE = String.format("drop table if exists %s", NAME);

    /**
     * The key is written literally as _id, so fourteen placeholders remain: the table name, then
     * thirteen columns, matched to the arguments below strictly by position. Both server id
     * columns default to -1 when an insert leaves them out, and unit code defaults to 0.
     */
    public static final String CREATE = String.format(
            "create table %s " +
                    "(_id integer primary key autoincrement, " +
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
                    "%s integer not null default -1, " +
                    "%s integer not null default -1, " +
                    "%s integer not null default 0) ",
            NAME,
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
            PICKUP_FAVORITE_SERVER_ID,
            PICKUP_RECENT_SERVER_ID,
            UNIT_CODE
    );

    /**
     * Reads the row the cursor is on without moving it; any column missing from the cursor's
     * projection is skipped, leaving that FullAddress field as constructed. The _id column is not
     * read, so the returned address has no id set from the row.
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
            addr.setAddressName(cursor.getString(columnIndex));
        }
        // Both server ids are copied as stored, so a row inserted without them yields -1 for each.
        columnIndex = cursor.getColumnIndex(PICKUP_RECENT_SERVER_ID);
        if (columnIndex >= 0) {
            addr.setPickupRecentServerId(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(PICKUP_FAVORITE_SERVER_ID);
        if (columnIndex >= 0) {
            addr.setPickupFavoriteServerId(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(UNIT_CODE);
        if (columnIndex >= 0) {
            addr.setUnitCode(cursor.getInt(columnIndex));
        }
        return addr;
    }

    /**
     * Collects one FullAddress per row, in cursor order, and returns an empty list for a null or
     * empty cursor. The cursor ends past its last row and stays open; closing it is the caller's
     * job.
     */
    public static List<FullAddress> obtainList(Cursor cursor) {
        List<FullAddress> result = new ArrayList<>();
        if (cursor == null) return result;
        // moveToFirst both reports emptiness and rewinds, so a cursor that was already moved is
        // still read from its first row.
        if (!cursor.moveToFirst()) return result;

        while (!cursor.isAfterLast()) {
            result.add(fromCursor(cursor));
            cursor.moveToNext();
        }

        return result;
    }
}
