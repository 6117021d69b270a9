/*
 * Exposes the app's local database through content URIs, so lists of pickups, drop-offs, points of
 * interest and new bookings can be loaded through a ContentResolver. onCreate builds the table
 * that maps URIs to codes and opens the database once. query then maps each incoming URI to a code
 * and calls the matching database read. insert, update and delete change nothing and return null
 * or 0.
 */
package io.fruitful.aussiecabs.passenger.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.fruitful.aussiecabs.passenger.database.AussieCabDB;

public class AussieCabProvider extends ContentProvider {

    /**
     * Opened once in onCreate and shared by every later query for the provider's lifetime.
     */
    private AussieCabDB mDb;

    /**
     * These are the codes handed to the UriMatcher. Each must be distinct, and UriMatcher.NO_MATCH
     * (-1) stands for an unknown path.
     */
    private static final int MATCH_PICKUP = 1;
    private static final int MATCH_PICKUP_RECENT = 2;
    private static final int MATCH_PICKUP_FAVORITE = 3;
    private static final int MATCH_DROP_OFF = 4;
    private static final int MATCH_BOOKING_NEW = 5;
    private static final int MATCH_DROP_OFF_HAS_ADDRESS = 6;
    private static final int MATCH_POI = 7;

    private UriMatcher uriMatcher;

    public AussieCabProvider() {
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // The null check means the table is built only once. Its paths come from AussieCabUri, so
        // the URIs clients build and the URIs matched here stay in step.
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(AussieCabUri.AUTHORITY, AussieCabUri.PICKUP_SUFFIX, MATCH_PICKUP);
            uriMatcher.addURI(AussieCabUri.AUTHORITY, AussieCabUri.PICKUP_RECENT_SUFFIX, MATCH_PICKUP_RECENT);
            uriMatcher.addURI(AussieCabUri.AUTHORITY, AussieCabUri.PICKUP_FAVORITE_SUFFIX, MATCH_PICKUP_FAVORITE);
            uriMatcher.addURI(AussieCabUri.AUTHORITY, AussieCabUri.DROP_OFF_SUFFIX, MATCH_DROP_OFF);
            uriMatcher.addURI(AussieCabUri.AUTHORITY, AussieCabUri.BOOKING_NEW_SUFFIX, MATCH_BOOKING_NEW);
            uriMatcher.addURI(AussieCabUri.AUTHORITY, AussieCabUri.DROP_OFF_FULL_SUFFIX, MATCH_DROP_OFF_HAS_ADDRESS);
            uriMatcher.addURI(AussieCabUri.AUTHORITY, AussieCabUri.POI_SUFFIX, MATCH_POI);
        }
        // query needs this database to be open before its first call.
        mDb = new AussieCabDB(context).open();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        // An unrecognised URI matches no case, so cursor stays null and null is returned. Each
        // case forwards only the arguments its database read takes. For example, pickup_recent
        // passes selection and sortOrder, while pickup_favorite and booking_new pass neither.
        switch (uriMatcher.match(uri)) {
            case MATCH_PICKUP:
                cursor = mDb.getListPickup(sortOrder);
                break;
            case MATCH_PICKUP_RECENT:
                cursor = mDb.getListPickupRecent(selection, sortOrder);
                break;
            case MATCH_PICKUP_FAVORITE:
                cursor = mDb.getListPickupFavorite();
                break;
            case MATCH_DROP_OFF:
                cursor = mDb.getListDropoffRecent(sortOrder);
                break;
            case MATCH_DROP_OFF_HAS_ADDRESS:
                cursor = mDb.getDropoffWithAddress(selection, sortOrder);
                break;
            case MATCH_BOOKING_NEW:
                cursor = mDb.getNumBookingNew();
                break;
            case MATCH_POI:
                cursor = mDb.getPOIAddress(selection, sortOrder);
                break;
        }
        if (cursor != null) {
            // Registering the requested URI means a later notifyChange on that URI tells
            // observers, such as loaders, to run the query again.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

}
