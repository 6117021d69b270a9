/*
 * Names the drop-off address table and its columns, builds its CREATE and DROP statements, and
 * turns a cursor row into a FullAddress. Unlike the pickup and POI tables, its key is a plain
 * integer primary key without autoincrement, so SQLite may reuse the id of a deleted highest row.
 */
package io.fruitful.aussiecabs.passenger.database;

import android.database.Cursor;

import io.fruitful.aussiecabs.model.FullAddress;

/**
 * Table which store dropoffs on db
 */
public class DropoffAddressTable {
    public static final String NAME = "dropoff_address";

    public static final String ID = "_id";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String UNIT_FLAT = "st_un_fl"; // street unit flat
    public static final String STREET_NUMBER = "st_nu";
    public static final String STREET_NAME = "st_na";
    public static final String DESIGNATION = "designation";
    public static final String SUBURB = "suburb";
    public static final String STATE = "state";
    public static final String POST_CODE = "psc";
    public static final String ADDRESS_NAME = "add_name";
    public static final String UNIT_CODE = "unit_code";

    /**
     * "if exists" keeps this from failing on a database where the table was never created.
     */
    public static final String DROP_TABLE = String.format("drop table if exists %s", NAME);

    /**
     * Thirteen placeholders are filled in order: the table name, then twelve columns. The format
     * arguments below must stay in the same order as the column clauses. Text columns default to
     * empty text and unit code to 0.
     */
    public static final String CREATE = String.format(
            "create table %s (%s integer primary key , " +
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
            ID,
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
     * Reads the row the cursor already points at, without moving it. Each column is looked up by
     * name and set only when present. A query with a narrower projection still works and leaves
     * the skipped fields as FullAddress starts them. Unlike the POI mapper, this one also reads
     * the id and writes the address name through setAddressName.
     */
    public static FullAddress addressFromCursor(Cursor cursor) {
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
        columnIndex = cursor.getColumnIndex(ID);
        if (columnIndex >= 0) {
            addr.setId(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(UNIT_CODE);
        if (columnIndex >= 0) {
            addr.setUnitCode(cursor.getInt(columnIndex));
        }
        return addr;
    }
}
