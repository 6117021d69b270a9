/*
 * Stores and queries the passenger's pickup, drop-off and point-of-interest addresses, bookings
 * and driver messages in an SQLite database reached through the AussieCabDbHelper singleton.
 * open() or openToRead() must run before any other instance method, because every query goes
 * through mDb, which they set. One pickup_address row serves both the recent and favourite lists:
 * pr_sid and pf_sid hold the list ids, and a removal writes -1 to one of them instead of deleting
 * the row while the other column is still non-negative. Successful writes notify AussieCabUri
 * content URIs so that observers of the affected lists re-query.
 */
package io.fruitful.aussiecabs.passenger.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.CursorUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.common.Constants.AddressType;
import io.fruitful.aussiecabs.passenger.provider.AussieCabUri;

import java.util.List;

public class AussieCabDB {
	/**
	 * Matches each drop-off to a pickup row with the same unit, street number, street name,
	 * designation, suburb and state. Because the join is a left outer join, a drop-off without a
	 * match still appears, with null pr_sid and pf_sid. In SQL, a NULL in any of these columns
	 * never equals anything, so such a drop-off never gets pickup columns.
	 */
	private static final String DROPOFF_JOIN_TABLE = "dropoff_address"
			+ " left outer join "
			+ "pickup_address"
			+ " on "
			+ "dropoff_address.st_un_fl"
			+ "="
			+ "pickup_address.st_un_fl" + " and "
			+ "dropoff_address.st_nu"
			+ "="
			+ "pickup_address.st_nu"
			+ " and " + "dropoff_address."
			+ "st_na" + "="
			+ "pickup_address."
			+ "st_na" + " and "
			+ "dropoff_address."
			+ "designation" + "="
			+ "pickup_address."
			+ "designation" + " and "
			+ "dropoff_address."
			+ "suburb" + "="
			+ "pickup_address."
			+ "suburb" + " and "
			+ "dropoff_address."
			+ "state" + "="
			+ "pickup_address." + "state";
	/**
	 * Queries split this text on commas to make the column array, so no single column expression
	 * may contain a comma of its own. The aliases give cursor columns plain names such as "_id"
	 * and "lat". _id and the address fields come from dropoff_address, and pr_sid and pf_sid come
	 * from the joined pickup row.
	 */
	private static final String DROPOFF_JOIN_SELECT = "dropoff_address"
			+ "._id" + " as _id, " + "dropoff_address"
			+ ".st_un_fl" + " as "
			+ "st_un_fl" + ", " + "dropoff_address."
			+ "st_nu" + " as "
			+ "st_nu" + ", " + "dropoff_address"
			+ "." + "st_na" + " as "
			+ "st_na" + ","
			+ "dropoff_address." + "lat"
			+ " as " + "lat" + ", "
			+ "dropoff_address." + "lng"
			+ " as " + "lng" + ", "
			+ "dropoff_address." + "designation"
			+ " as " + "designation" + ", "
			+ "dropoff_address." + "suburb" + " as "
			+ "suburb" + ", " + "dropoff_address."
			+ "state" + " as " + "state" + ", "
			+ "dropoff_address." + "psc" + " as "
			+ "psc" + ", " + "dropoff_address."
			+ "add_name" + " as "
			+ "add_name" + ", " + "pickup_address"
			+ "." + "pr_sid" + " as "
			+ "pr_sid" + ", "
			+ "pickup_address."
			+ "pf_sid" + " as "
			+ "pf_sid";
	/**
	 * Holds the application context so that holding this object does not keep an Activity alive;
	 * it is also used to send change notifications.
	 */
	private Context mContext;
	/**
	 * Stays null until open() or openToRead() succeeds.
	 */
	private SQLiteDatabase mDb;
	private AussieCabDbHelper mDbHelper;

	public AussieCabDB(Context ctx) {
		mContext = ctx.getApplicationContext();
	}

	/**
	 * Open a writable database connection
	 *
	 * @return this (self reference), or null if the database could not be opened
	 * @throws android.database.SQLException
	 */
	public AussieCabDB open() throws SQLException {
		// The helper is a shared singleton. getWritableDatabase may create or upgrade the schema
		// before returning.
		mDbHelper = AussieCabDbHelper.getInstance(mContext
				.getApplicationContext());
		mDb = mDbHelper.getWritableDatabase();
		if (mDb != null) {
			return this;
		} else {
			return null;
		}
	}

	/**
	 * Close database connection
	 */
	public void close() {
		// close() does not reset mDb, so open() must be called again before this object is reused.
		if (mDb != null) {
			mDb.close();
		}
	}

	/**
	 * Works like open() but asks the helper for a readable connection.
	 */
	public AussieCabDB openToRead() throws SQLException {
		mDbHelper = AussieCabDbHelper.getInstance(mContext
				.getApplicationContext());
		mDb = mDbHelper.getReadableDatabase();
		if (mDb != null) {
			return this;
		} else {
			return null;
		}
	}

	/**
	 * Get number of rows from table name
	 *
	 * @return Number of rows or 0 if it's not exist
	 */
	private int getTableRowCount(String table, String filter, String[] arguments) {
		// Builds the count query and appends the caller's filter after "where". Its "?"
		// placeholders are bound from arguments, so for example ("booking", "is_new=?", {"1"})
		// counts the new bookings.
		StringBuilder selectCount = new StringBuilder();
		selectCount.append("select count(*) from ").append(table);
		if (!TextUtils.isEmpty(filter)) {
			selectCount.append(" where ").append(filter);
		}
		Cursor cs = mDb.rawQuery(selectCount.toString(), arguments);
		if (cs != null && cs.getCount() != 0) {
			cs.moveToFirst();
			int count = cs.getInt(0);
			cs.close();
			return count;
		}
		return 0;
	}

	private int getTableRowCount(String table) {
		return getTableRowCount(table, null, null);
	}

	/**
	 * Get pickup list
	 *
	 * @return list cursor
	 */
	public Cursor getListPickup(String orderBy) {
		// The caller's text is appended straight after "pr_sid DESC ", so it must be something
		// that can follow there. For example, ", st_na ASC" gives "pr_sid DESC , st_na ASC".
		if (!TextUtils.isEmpty(orderBy)) {
			orderBy = "pr_sid" + " DESC " + orderBy;
		} else {
			orderBy = "pr_sid" + " DESC";
		}
		return mDb.query("pickup_address", null, null, null, null, null,
				orderBy);
	}

	/**
	 * Only rows with pr_sid strictly above 0 count as recent. The caller's filter is joined with
	 * AND, so a filter that uses OR needs its own parentheses to keep the pr_sid test applied to
	 * every row.
	 */
	public Cursor getListPickupRecent(String filter, String orderBy) {
		if (!TextUtils.isEmpty(filter)) {
			filter = "pr_sid" + "> "
					+ 0 + " AND " + filter;
		} else {
			filter = "pr_sid" + "> " + 0;
		}
		if (!TextUtils.isEmpty(orderBy)) {
			orderBy = "pr_sid" + " DESC " + orderBy;
		} else {
			orderBy = "pr_sid" + " DESC";
		}
		return mDb.query("pickup_address", null, filter, null, null, null,
				orderBy);
	}

	/**
	 * Only rows with a positive pf_sid count as favourites, and the highest pf_sid comes first.
	 */
	public Cursor getListPickupFavorite() {
		String filter = "pf_sid" + "> "
				+ 0;
		return mDb.query("pickup_address", null, filter, null, null, null,
				"pf_sid" + " DESC");
	}

	/**
	 * Sorts by the drop-off's _id, highest first. addToDropoffRecent sets that _id from the
	 * address id. The caller's orderBy follows "_id DESC " in the same way as in getListPickup.
	 */
	public Cursor getListDropoffRecent(String orderBy) {
		if (!TextUtils.isEmpty(orderBy)) {
			orderBy = "_id" + " DESC "
					+ orderBy;
		} else {
			orderBy = "_id" + " DESC";
		}

		return mDb.query(DROPOFF_JOIN_TABLE, DROPOFF_JOIN_SELECT.split(","),
				null, null, null, null, orderBy);
	}

	public Cursor getDropoffWithAddress(String filter, String orderBy) {
		if (!TextUtils.isEmpty(orderBy)) {
			orderBy = "_id" + " DESC "
					+ orderBy;
		} else {
			orderBy = "_id" + " DESC";
		}
		// keep only drop-offs that have a street number and name, or an address name
		String addressFilter = "NOT (" + "ifnull(dropoff_address.st_nu, '') = ''" + " OR "
				+ "ifnull(dropoff_address.st_na, '') = ''" + ") OR NOT ("
				+ "ifnull(dropoff_address.add_name, '') = ''" + ")";
		// addressFilter is wrapped in parentheses because it contains OR. Without them, "A OR B
		// AND filter" would keep every row that satisfies A, whatever the caller's filter says.
		filter = TextUtils.isEmpty(filter) ? addressFilter
				: ("(" + addressFilter + ") AND " + filter);
		return mDb.query(DROPOFF_JOIN_TABLE, DROPOFF_JOIN_SELECT.split(","),
				filter, null, null, null, orderBy);
	}

	/**
	 * Finds an existing pickup row by unit, street number, street name and suburb only; state and
	 * designation are ignored. Returns that row's _id, or -1 when there is no match.
	 */
	public int getPickupAddressFromDb(FullAddress address) {
		String[] filterValues = new String[4];
		filterValues[0] = address.getUnitNumber();
		filterValues[1] = address.getStreetNumber();
		filterValues[2] = address.getStreetName();
		filterValues[3] = address.getSuburbName();
		Cursor cursor = mDb.query("pickup_address",
				new String[]{"_id"},
				"st_un_fl=? AND st_nu=? AND st_na=? AND suburb=?", filterValues, null, null,
				null);
		if (!CursorUtils.isEmpty(cursor) && cursor.moveToFirst()) {
			int pickupId = cursor.getInt(0);
			CursorUtils.close(cursor);
			return pickupId;
		}
		return -1;
	}

	/**
	 * Unlike getPickupAddressFromDb, this also matches on state. For the recent or favourite type
	 * it also requires that list's column to be 0 or above; any other type accepts a matching row
	 * whatever its list columns hold. Returns the first matching _id, or -1.
	 */
	public int isAddressSaved(FullAddress address, AddressType addType) {
		StringBuilder filter = new StringBuilder();
		filter.append("st_un_fl").append("=? AND ").
				append("st_nu").append("=? AND ").
				append("st_na").append("=? AND ").
				append("state").append("=? AND ").
				append("suburb").append("=?");
		if (addType == AddressType.PICKUP_RECENT_TYPE) {
			filter.append(" AND ").append("pr_sid")
					.append(">=0");
		} else if (addType == AddressType.PICKUP_FAVORITE_TYPE) {
			filter.append(" AND ").append("pf_sid").append(">=0");
		}
		String[] filterValues = new String[5];
		filterValues[0] = address.getUnitNumber();
		filterValues[1] = address.getStreetNumber();
		filterValues[2] = address.getStreetName();
		filterValues[3] = address.getState();
		filterValues[4] = address.getSuburbName();

		Cursor cursor = mDb.query("pickup_address",
				new String[]{"_id"},
				filter.toString(), filterValues, null, null, null);
		if (!CursorUtils.isEmpty(cursor) && cursor.moveToFirst()) {

			int pickupId = cursor.getInt(0);
			CursorUtils.close(cursor);
			return pickupId;
		}
		return -1;
	}

	/**
	 * Add full address to pick up list, or update the existing entry
	 *
	 * @param fullAddress full address item
	 * @return true if operation is successful
	 */
	public boolean addPickupAddress(FullAddress fullAddress,
									AddressType addressType) {
		// A new address gets a row with every address column plus the one list column. An address
		// that is already stored only has its list column set, so its other list membership is
		// kept. For example, a row with pr_sid 5 that is added as a favourite with id 9 ends with
		// pr_sid 5 and pf_sid 9. For a favourite, the drop-off URIs are notified too, because the
		// drop-off join exposes pf_sid.
		boolean isAddSuccess = true;
		int pickupId = getPickupAddressFromDb(fullAddress);
		ContentValues cv;
		if (pickupId < 0) {
			cv = AussieCabDB.fullAddressToContentValues(fullAddress);
		} else {
			cv = new ContentValues();
		}
		if (addressType == AddressType.PICKUP_RECENT_TYPE) {
			cv.put("pr_sid", fullAddress.getId());
		} else if (addressType == AddressType.PICKUP_FAVORITE_TYPE) {
			cv.put("pf_sid",
					fullAddress.getId());
		}
		if (pickupId < 0) {
			long result = mDb.insert("pickup_address", null, cv);
			if (result < 0) {
				isAddSuccess = false;
			}
		} else {
			String filter = "_id" + "=?";
			String[] filterValue = new String[]{String.valueOf(pickupId)};
			int result = mDb.update("pickup_address", cv, filter,
					filterValue);
			// update returns the number of rows changed, so 0 is treated as a failure.
			if (result <= 0) {
				isAddSuccess = false;
			}
		}
		// notify content change if operation is success
		if (isAddSuccess) {

			if (addressType == AddressType.PICKUP_RECENT_TYPE) {
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_RECENT_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_URI, null);
			} else if (addressType == AddressType.PICKUP_FAVORITE_TYPE) {
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_FAVORITE_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_RECENT_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_FULL_URI, null);
			}

		}
		return isAddSuccess;
	}

	/**
	 * Remove pickup destination based on address ID
	 */
	public boolean removeAddress(int id, AddressType addressType) {
		// For the pickup types, id is the list id stored in pr_sid or pf_sid. For
		// DROPOFF_RECENT_TYPE it is the drop-off _id. Any other type throws before the database is
		// touched.
		String filter;
		if (addressType == AddressType.PICKUP_RECENT_TYPE) {
			filter = "pr_sid" + "=? AND " + "pf_sid"
					+ " >= " + 0;
		} else if (addressType == AddressType.PICKUP_FAVORITE_TYPE) {
			filter = "pf_sid" + "=? AND "
					+ "pr_sid" + " >= " + 0;
		} else if (addressType == AddressType.DROPOFF_RECENT_TYPE) {
			filter = "_id" + "=?";
		} else {
			throw new UnsupportedOperationException("address type " + addressType + " is not supported");
		}
		boolean isSuccess = true;
		if (addressType == AddressType.PICKUP_RECENT_TYPE
				|| addressType == AddressType.PICKUP_FAVORITE_TYPE) {
			// Looks for the row with this list id that is still on the other list. If one is
			// found, the row is kept and only this list's column is set to -1. Otherwise every row
			// with this list id is deleted. For example, removeFromPickupRecent(7) on a row with
			// pr_sid 7 and pf_sid 4 leaves that row as a favourite with pr_sid -1.
			Cursor cursor = mDb.query("pickup_address",
					new String[]{"_id"}, filter, new String[]{String.valueOf(id)}, null,
					null, null);
			int pickupId = -1;
			if (!CursorUtils.isEmpty(cursor) && cursor.moveToFirst()) {
				pickupId = cursor.getInt(0);
			}
			CursorUtils.close(cursor);
			// A row whose _id is 0 is not treated as found, so it goes to the delete branch.
			if (pickupId > 0) {
				ContentValues cv = new ContentValues();
				if (addressType == AddressType.PICKUP_RECENT_TYPE) {
					cv.put("pr_sid", -1);
				} else {
					cv.put("pf_sid", -1);
				}
				filter = "_id" + "=?";
				int result = mDb.update("pickup_address", cv, filter,
						new String[]{String.valueOf(pickupId)});
				if (result <= 0) {
					isSuccess = false;
				}
			} else {
				if (addressType == AddressType.PICKUP_RECENT_TYPE) {
					filter = "pr_sid" + "=?";
				} else {
					filter = "pf_sid" + "=?";
				}
				int result = mDb.delete("pickup_address", filter, new String[]{String.valueOf(id)});
				if (result <= 0) {
					isSuccess = false;
				}
			}
		} else {
			int result = mDb.delete("dropoff_address", filter, new String[]{String.valueOf(id)});
			if (result <= 0) {
				isSuccess = false;
			}
		}
		if (isSuccess) {
			HLog.w("----------- notify pick up change from remove -------------");

			if (addressType == AddressType.PICKUP_RECENT_TYPE) {
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_RECENT_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_URI, null);
			} else if (addressType == AddressType.PICKUP_FAVORITE_TYPE) {
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_FAVORITE_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_RECENT_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.PICKUP_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_FULL_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_URI, null);
			} else if (addressType == AddressType.DROPOFF_RECENT_TYPE) {
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_FULL_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_URI, null);
			}
		}
		return isSuccess;
	}

	/**
	 * Remove all
	 */

	public boolean removeAllLocation(AddressType type) {
		// Deleting from an already empty drop-off table affects 0 rows, so it reports false and
		// sends no notification.
		if (type == AddressType.DROPOFF_RECENT_TYPE) {
			// use for drop-off recent (delete form drop-off)
			int result = mDb.delete("dropoff_address", null, null);
			boolean isSuccess = true;
			if (result <= 0) {
				isSuccess = false;
			}
			if (isSuccess) {
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_URI, null);
				mContext.getContentResolver().notifyChange(
						AussieCabUri.DROP_OFF_FULL_URI, null);
			}
			return isSuccess;
		} else {

			// use for pick up changes both delete & update
			ContentValues cv = new ContentValues();
			String filterForUpdate = null;
			String filterForDelete = null;
			if (type == AddressType.PICKUP_RECENT_TYPE) {
				cv.put("pr_sid", -1);
				filterForUpdate = "pf_sid" + " >= " + 0;
				filterForDelete = "pf_sid" + " < " + 0;
			} else if (type == AddressType.PICKUP_FAVORITE_TYPE) {
				cv.put("pf_sid", -1);
				filterForUpdate = "pr_sid" + " >= " + 0;
				filterForDelete = "pr_sid" + " < " + 0;
			}
			boolean isUpdateSuccess = true;
			boolean isDeleteSuccess = true;
			int result = mDb.update("pickup_address", cv,
					filterForUpdate, null);
			if (result <= 0) {
				isUpdateSuccess = false;
			}
			result = mDb
					.delete("pickup_address", filterForDelete, null);
			if (result <= 0) {
				isDeleteSuccess = false;
			}
			boolean isSuccess = true;
			// The call succeeds if either the update or the delete changed at least one row.
			if (!isUpdateSuccess && !isDeleteSuccess) {
				isSuccess = false;
			}
			if (isSuccess) {
				if (type == AddressType.PICKUP_RECENT_TYPE) {
					mContext.getContentResolver().notifyChange(
							AussieCabUri.PICKUP_RECENT_URI, null);
					mContext.getContentResolver().notifyChange(
							AussieCabUri.PICKUP_URI, null);
				} else if (type == AddressType.PICKUP_FAVORITE_TYPE) {
					mContext.getContentResolver().notifyChange(
							AussieCabUri.PICKUP_FAVORITE_URI, null);
					mContext.getContentResolver().notifyChange(
							AussieCabUri.PICKUP_RECENT_URI, null);
					mContext.getContentResolver().notifyChange(
							AussieCabUri.PICKUP_URI, null);
				}
			}
			return isSuccess;
		}
	}

	/**
	 * Add to pickup recent
	 *
	 * @param fullAddress full address
	 */
	public boolean addToPickupRecent(FullAddress fullAddress) {
		// Adds the address to the recent pickups under its own id, through addPickupAddress.
		return addPickupAddress(fullAddress, AddressType.PICKUP_RECENT_TYPE);
	}

	/**
	 * addressId is the pr_sid value, not the row _id.
	 */
	public boolean removeFromPickupRecent(int addressId) {
		return removeAddress(addressId, AddressType.PICKUP_RECENT_TYPE);
	}

	/**
	 * Adds the address to the favourite pickups under its own id.
	 */
	public boolean addToPickupFavorite(FullAddress fullAddress) {
		return addPickupAddress(fullAddress, AddressType.PICKUP_FAVORITE_TYPE);
	}

	/**
	 * addressId is the pf_sid value, not the row _id.
	 */
	public boolean removeFromPickupFavorite(int addressId) {
		return removeAddress(addressId, AddressType.PICKUP_FAVORITE_TYPE);
	}

	public boolean addToDropoffRecent(FullAddress address) {
		// A suburb of "As Directed", in any letter case, is never stored. The call returns false
		// and sends no notification.
		if ("As Directed".equalsIgnoreCase(address.getSuburbName())) {
			return false;
		}
		boolean isSuccess = true;
		int dropOffId = getDropoffAddressFromDb(address);
		// If a matching drop-off already exists, nothing is inserted, but the call still returns
		// true and notifies. insert returns -1 when the row cannot be added, for example when the
		// _id taken from the address id already exists.
		if (dropOffId < 0) {
			ContentValues cv = AussieCabDB.fullAddressToContentValues(address);
			cv.put("_id", address.getId());
			long id = mDb.insert("dropoff_address", null, cv);
			if (id < 0) {
				isSuccess = false;
			}
		}
		if (isSuccess) {
			// add as dropoff
			mContext.getContentResolver().notifyChange(
					AussieCabUri.DROP_OFF_URI, null);
			// add as drop-off-recent
			mContext.getContentResolver().notifyChange(
					AussieCabUri.DROP_OFF_FULL_URI, null);
		}
		return isSuccess;
	}

	public int getDropoffAddressFromDb(FullAddress fullAddress) {
		String[] filterValues = null;
		String filter = null;
		// Matches on all four fields only when none of them is null. Otherwise it falls back to
		// the suburb alone, so an address with no unit number matches the first stored drop-off in
		// the same suburb. With no suburb, it returns -1 without running a query.
		if (fullAddress.getUnitNumber() != null && fullAddress.getStreetNumber() != null
				&& fullAddress.getStreetName() != null && fullAddress.getSuburbName() != null) {
			filterValues = new String[4];
			filterValues[0] = fullAddress.getUnitNumber();
			filterValues[1] = fullAddress.getStreetNumber();
			filterValues[2] = fullAddress.getStreetName();
			filterValues[3] = fullAddress.getSuburbName();
			filter = "st_un_fl=? AND st_nu=? AND st_na=? AND suburb=?";
		} else if (fullAddress.getSuburbName() != null) {
			filterValues = new String[1];
			filterValues[0] = fullAddress.getSuburbName();
			filter = "suburb" + "=?";
		} else {
			return -1;
		}
		Cursor cursor = mDb.query("dropoff_address",
				new String[]{"_id"},
				filter, filterValues, null, null, null);
		if (!CursorUtils.isEmpty(cursor) && cursor.moveToFirst()) {
			int dropoffId = cursor.getInt(0);
			CursorUtils.close(cursor);
			return dropoffId;
		}
		return -1;
	}

	public Cursor getBookingById(int bookingId) {
		String filter = "_id" + "=?";
		// On a match, returns a cursor already moved to its only row, which the caller must close.
		// Returns null when the booking is not found.
		Cursor cursor = mDb.query("booking", null,
				filter, new String[]{String.valueOf(bookingId)}, null,
				null, null);
		if (!CursorUtils.isEmpty(cursor)
				&& cursor.moveToFirst()) {
			return cursor;
		}
		return null;
	}

	public void addPointOfInterest(List<FullAddress> addresses) {
		// remove current POI
		mDb.delete("poi_address", null, null);
		mDb.beginTransaction();
		try {
			for (FullAddress address : addresses) {
				ContentValues cv = AussieCabDB
						.fullAddressToContentValues(address);
				mDb.insert("poi_address", null, cv);
			}
			// The transaction is marked successful only for a non-empty list. A single insert that
			// fails returns -1 and does not stop the others.
			if (CollectionUtils.isEmpty(addresses) == false)
				mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
			HLog.i("Update POI");
		}
		mContext.getContentResolver().notifyChange(
				AussieCabUri.POI_URI, null);
	}

	/**
	 * Get POI list
	 */
	public Cursor getPOIAddress(String where, String orderBy) {
		// where is used as raw SQL with no bound arguments, so any values in it must already be
		// quoted.
		return mDb.query("poi_address", null, where, null, null,
				null, orderBy);
	}

	public static ContentValues fullAddressToContentValues(
			FullAddress fullAddress) {
		// lat, lng and suburb are always written, even when suburb is null. The other columns are
		// written only when they have a value, and unit_code only when it is above 0. No list
		// column (pr_sid, pf_sid) and no _id is set here.
		ContentValues cv = new ContentValues();
		cv.put("lat",
				fullAddress.getLat());
		cv.put("lng",
				fullAddress.getLng());
		if (fullAddress.getStreetNumber() != null)
			cv.put("st_un_fl",
					fullAddress.getUnitNumber());
		if (fullAddress.getStreetNumber() != null)
			cv.put("st_nu",
					fullAddress.getStreetNumber());
		if (fullAddress.getStreetName() != null)
			cv.put("st_na",
					fullAddress.getStreetName());
		if (fullAddress.getDesignation() != null)
			cv.put("designation",
					fullAddress.getDesignation());
		cv.put("suburb",
				fullAddress.getSuburbName());
		if (fullAddress.getState() != null)
			cv.put("state",
					fullAddress.getState());
		if (fullAddress.getPostCode() != null) {
			cv.put("psc",
					fullAddress.getPostCode());
		}
		if (fullAddress.getAddressName() != null) {
			cv.put("add_name",
					fullAddress.getAddressName());
		}
		if (fullAddress.getUnitCode() != null && fullAddress.getUnitCode() > 0) {
			cv.put("unit_code",
					fullAddress.getUnitCode());
		}

		return cv;
	}

	public boolean updateBookingCountDown(int bookingId, long countDownTime,
										  boolean isNew) {
		// An existing booking only has time_count_down updated, with no notification, and isNew is
		// ignored. A missing booking is inserted with is_new and the countdown, and
		// BOOKING_NEW_URI is notified.
		Cursor cs = getBookingById(bookingId);
		if (cs != null) {
			int id = cs.getInt(cs.getColumnIndex("_id"));
			CursorUtils.close(cs);
			String where = "_id" + "=?";
			String[] args = new String[]{String.valueOf(id)};
			ContentValues values = new ContentValues();
			values.put("time_count_down",
					countDownTime);
			int rows = mDb.update("booking", values,
					where, args);
			if (rows > 0)
				return true;
		} else {
			ContentValues values = new ContentValues();
			values.put("_id", bookingId);
			values.put("is_new",
					isNew ? 1 : 0);
			values.put("time_count_down",
					countDownTime);
			long result = mDb.insert("booking", null,
					values);
			if (result >= 0) {
				mContext.getContentResolver().notifyChange(
						AussieCabUri.BOOKING_NEW_URI, null);
				return true;
			}
		}
		return false;
	}

	public void updateBookingPickedup(int bookingId, boolean isPickedup,
									  boolean isNoShow) {
		// Nothing happens when the booking does not exist. picked_up is stored as the text "1" or
		// "0", and isNoShow is not written.
		Cursor cs = getBookingById(bookingId);
		if (cs != null) {
			int id = cs.getInt(cs.getColumnIndex("_id"));
			String where = "_id" + "=?";
			String[] args = new String[]{String.valueOf(id)};
			ContentValues values = new ContentValues();
			values.put("picked_up",
					isPickedup ? "1" : "0");
			mDb.update("booking", values, where,
					args);
		}
		CursorUtils.close(cs);
	}

	public boolean isBookingMarkAsPickedUp(int bookingId) {
		boolean isPicked = false;
		Cursor cs = getBookingById(bookingId);
		if (cs != null) {
			// getInt reads the stored text "1" as 1, so this is true only for a booking marked
			// through updateBookingPickedup with isPickedup true.
			int value = cs.getInt(cs
					.getColumnIndex("picked_up"));
			if (value == 1)
				isPicked = true;
		}
		CursorUtils.close(cs);
		return isPicked;
	}

	public void removeBooking(int bookingId) {
		String filter = "_id" + "=?";
		// Removes the booking row only; driver_message rows for this booking are deleted
		// separately through deleteDriverMessage.
		mDb.delete("booking", filter, new String[]{String
				.valueOf(bookingId)});
	}

	/**
	 * Returns a one-row, one-column count cursor. The caller must move to the first row before
	 * reading it and must close the cursor.
	 */
	public Cursor getNumBookingNew() {
		String where = "select count(*) from " + "booking"
				+ " where " + "is_new" + "=" + 1;
		return mDb.rawQuery(where, null);
	}

	public void removeAllNewFlagOfBookingTable() {
		ContentValues values = new ContentValues();
		values.put("is_new", 0);
		// Only rows that are currently flagged are updated, so the notification is sent only when
		// at least one flag actually changed.
		String where = "is_new" + "!= 0";
		int updateCount = mDb.update("booking", values,
				where, null);
		if (updateCount > 0) {
			HLog.w("removeAllNewFlagOfBookingTable notify");
			mContext.getContentResolver().notifyChange(AussieCabUri.BOOKING_NEW_URI,
					null);
		}
	}

	public void addDriverMessage(String message, int bookingId) {
		Cursor cs = getMessageOfBooking(bookingId);
		ContentValues cv = new ContentValues();
		// The first message for a booking is inserted with shown set to 1. Later messages replace
		// the text only, leaving shown as it is.
		if (CursorUtils.isEmpty(cs)) {
			cv.put("booking_id",
					bookingId);
			cv.put("message", message);
			cv.put("shown", 1);
			mDb.insert("driver_message", null, cv);
		} else {
			cv.put("message", message);
			mDb.update(
					"driver_message",
					cv,
					"booking_id"
							+ "=?",
					new String[]{String.valueOf(bookingId)});
		}
		CursorUtils.close(cs);
	}

	public void deleteDriverMessage(int bookingId) {
		// Deletes every message row for this booking, whether or not it exists.
		mDb.delete("driver_message",
				"booking_id" + "=?", new String[]{String
						.valueOf(bookingId)});
	}

	public Cursor getMessageOfBooking(int bookingId) {
		// Returns a cursor with every column of the booking's message rows; the caller must close
		// it.
		return mDb.query("driver_message", null,
				"booking_id" + "=?",
				new String[]{String.valueOf(bookingId)}, null, null, null);
	}

}
