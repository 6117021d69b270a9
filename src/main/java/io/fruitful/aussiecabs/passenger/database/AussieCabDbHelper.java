/*
 * Opens the app's SQLite database, creating all five tables on a fresh install and stepping an
 * older schema forward on upgrade. getInstance hands out one shared helper until destroy drops it.
 * Upgrade steps add columns through updateTable. updateTable first reads the table's current
 * column names and issues ALTER TABLE only for names not already there, so a step can meet a table
 * that already has its columns. getWritableDatabase is overridden to return null on failure
 * instead of throwing.
 */
package io.fruitful.aussiecabs.passenger.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import io.fruitful.aussiecabs.common.log.HLog;

import java.util.HashMap;

/**
 * Helper to operate database of app AussieCab
 */
public class AussieCabDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "AussieCabDbHelper";
    public static final String DB_NAME = "aussiecab.sqlite";

    /*
    Version history:
        * 2: add column picked_up to table booking
        * 3: add table POI address
        * 4: add unit flat to table pickup_address, dropoff and poi
        * 5: add unit code to table pickup_address, dropoff and poi
    * */
    public static final int VERSION_DB = 5;

    /**
     * Shared helper set on the first getInstance call; it keeps the Context passed then, and later
     * calls ignore their argument.
     */
    private static AussieCabDbHelper sSingleton;

    public AussieCabDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION_DB);
    }

    public static AussieCabDbHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new AussieCabDbHelper(context);
        }
        return sSingleton;
    }

    /**
     * Clears only the static reference; the helper already handed out is not closed here, and the
     * next getInstance builds a new one.
     */
    public static void destroy() {
        sSingleton = null;
    }

    /**
     * Runs the full current schema, so a new install starts at version 5 with every upgrade column
     * already present and needs no onUpgrade step.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(DropoffAddressTable.CREATE);
        db.execSQL(PickupAddressTable.CREATE);
        db.execSQL(BookingTable.CREATE);
        db.execSQL(DriverMessageTable.CREATE);
        db.execSQL(POIAddressTable.CREATE);
    }

    /**
     * The POI table is left out, so saved POI rows survive this wipe. A null database from
     * getWritableDatabase leaves the tables untouched.
     */
    public void clearAllTables() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) return;
            db.delete(DropoffAddressTable.NAME, null, null);
            db.delete(PickupAddressTable.NAME, null, null);
            db.delete(BookingTable.NAME, null, null);
            db.delete(DriverMessageTable.NAME, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Describes one column for ALTER TABLE ADD COLUMN. toString renders, for example, new
     * Column("picked_up", "integer", "0") as "picked_up integer not null  default 0", with a
     * double space from the empty extraVars. SQLite accepts an added not null column only with a
     * non-null default, so defValue must not be null.
     */
    private static class Column {
        public String name;
        public String type;
        public String extraVars;
        public String defValue;

        public Column(String name, String type, String defValue) {
            this.name = name;
            this.type = type;
            extraVars = "";
            this.defValue = defValue;
        }

        public Column(String name, String type, String extraVars, String defValue) {
            this.name = name;
            this.type = type;
            this.extraVars = extraVars;
            this.defValue = defValue;
        }

        @Override
        public String toString() {
            return String.format("%s %s not null %s default %s", name, type, extraVars, defValue);
        }
    }

    /**
     * Runs an unfiltered query only to read the result's column headers; the rows themselves are
     * never read. The map works as a set of names, every value true. It is empty for a null cursor
     * and holds the names read so far if reading fails. A missing table makes query throw, which
     * reaches the caller.
     */
    private HashMap<String, Boolean> getColumnNamesMap(SQLiteDatabase db, String tableName) {
        HashMap<String, Boolean> columns = new HashMap<>();

        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        if (cursor == null) return new HashMap<>();

        try {
            int num = cursor.getColumnCount();
            for (int i = 0; i < num; i++) {
                String columnName = cursor.getColumnName(i);
                columns.put(columnName, true);
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return columns;
    }

    /**
     * Adds each listed column whose name is absent, so re-running a step changes nothing; any SQL
     * error propagates to the calling upgrade step.
     */
    private void updateTable(SQLiteDatabase db, String tableName, Column[] columns) {
        HashMap<String, Boolean> columnNamesMap = getColumnNamesMap(db, tableName);
        for (int i = 0; i < columns.length; i++) {
            Column column = columns[i];
            if (!columnNamesMap.containsKey(column.name)) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN  " + column.toString());
            }
        }
    }

    /**
     * Returns null when opening fails with SQLException, so callers such as clearAllTables must
     * check the result.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    // =============================================================================================
    // region SQLite callbacks
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        HLog.w("Upgrade from version " + oldVersion + " to " + newVersion);

        // No case has a break, so each step falls through to the next: an oldVersion of 2 runs
        // steps 3, 4 and 5 in that order. Any oldVersion outside 1 to 4 matches nothing, and
        // newVersion is only logged. Every step catches its own exceptions, so one failing step
        // still lets the later ones run.
        switch (oldVersion) {
            case 1:
                initDatabaseVersion2(db);
            case 2:
                initDatabaseVersion3(db);
            case 3:
                initDatabaseVersion4(db);
            case 4:
                initDatabaseVersion5(db);
        }
    }

    // endregion

    // =============================================================================================
    // region Version initialisation

    /**
     * Version update 1>2
     */
    private void initDatabaseVersion2(SQLiteDatabase db) {
        try {
            updateTable(db, BookingTable.NAME, new Column[]{
                    new Column(BookingTable.PICKED_UP, "integer", "0")
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version update 2>3
     */
    private void initDatabaseVersion3(SQLiteDatabase db) {
        // Add new table POI address
        try {
            // The POI CREATE already includes the unit flat and unit code columns, so steps 4 and
            // 5 find them and add nothing to this table.
            db.execSQL(POIAddressTable.CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version update 3>4
     */
    private void initDatabaseVersion4(SQLiteDatabase db) {
        // Add unit flat to table pickup_address, dropoff and poi
        try {
            updateTable(db, PickupAddressTable.NAME, new Column[]{
                    new Column(PickupAddressTable.UNIT_FLAT, "text", "''")
            });
            updateTable(db, DropoffAddressTable.NAME, new Column[]{
                    new Column(DropoffAddressTable.UNIT_FLAT, "text", "''")
            });
            updateTable(db, POIAddressTable.NAME, new Column[]{
                    new Column(POIAddressTable.UNIT_FLAT, "text", "''")
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version update 4>5
     */
    @SuppressWarnings("all")
    private void initDatabaseVersion5(SQLiteDatabase db) {
        // Add unit code to table pickup_address, dropoff and poi
        try {
            // Rows existing at upgrade get unit code 1, while tables built by the CREATE
            // statements give new rows 0 unless a value is supplied.
            updateTable(db, POIAddressTable.NAME, new Column[]{
                    new Column(POIAddressTable.UNIT_CODE, "integer", "1")
            });
            updateTable(db, PickupAddressTable.NAME, new Column[]{
                    new Column(PickupAddressTable.UNIT_CODE, "integer", "1")
            });
            updateTable(db, DropoffAddressTable.NAME, new Column[]{
                    new Column(DropoffAddressTable.UNIT_CODE, "integer", "1")
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion
}
