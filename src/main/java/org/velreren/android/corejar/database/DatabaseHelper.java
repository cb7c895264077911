package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import logging.DebugLog;

/**
 * The provider's side of the local record database: the same file and schema as {@link DBAdapter}
 * ("qyvideo.db", version 36), opened once and used for every provider call. While the database
 * can't be opened, reads give null and writes change nothing (-1 or 0).
 */
class DatabaseHelper extends DBHelper {

	private final QiyiContentProvider provider;
	private SQLiteDatabase database;

	DatabaseHelper(QiyiContentProvider provider, Context context) {
		super(null, context, "qyvideo.db", null, 36);
		this.provider = provider;
	}

	void openDatabase() {
		try {
			database = getWritableDatabase();
		} catch (Exception e) {
			DebugLog.log("DBAdapter", "openDatabase failed for " + provider + ": " + e);
			database = null;
		}
	}

	private boolean isOpen() {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		return database != null && database.isOpen();
	}

	Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!isOpen()) {
			return null;
		}
		try {
			return database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	long insert(String table, ContentValues values) {
		if (!isOpen()) {
			return -1L;
		}
		try {
			return database.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1L;
		}
	}

	int delete(String table, String selection, String[] selectionArgs) {
		if (table == null || !isOpen()) {
			return 0;
		}
		try {
			return database.delete(table, selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	int update(String table, ContentValues values, String selection, String[] selectionArgs) {
		if (table == null || !isOpen()) {
			return 0;
		}
		try {
			return database.update(table, values, selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	void beginTransaction() {
		if (isOpen()) {
			database.beginTransaction();
		}
	}

	void setTransactionSuccessful() {
		if (database != null && database.inTransaction()) {
			database.setTransactionSuccessful();
		}
	}

	void endTransaction() {
		if (database != null && database.inTransaction()) {
			database.endTransaction();
		}
	}
}
