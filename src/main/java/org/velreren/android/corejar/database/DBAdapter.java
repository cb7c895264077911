/*
 * Wraps one SQLiteDatabase obtained from a DBHelper and builds SQL text for update, insert, select
 * and delete from maps and string fragments. The shared database field is filled by openDatabase,
 * either directly or through isOpen, and most operations check it before running. Write methods
 * catch failures and report them through return codes or booleans, printing the stack trace
 * instead of throwing. The transaction helpers are meant to be called in the order begin,
 * setTransactionSuccessful, end.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;

public class DBAdapter {
	public static final Object sLock = new Object();
	Context context;
	private DBHelper dbHelper;
	/**
	 * Null until openDatabase succeeds, and set back to null when opening throws.
	 */
	private SQLiteDatabase database;
	public static int sCount = 0;
	public static boolean sEnabled = true;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DebugLog.log("DBAdapter", "初始化DataBase目录数据库helper ");
		// Passes this adapter and the context to the helper; no database is opened until
		// openDatabase runs.
		dbHelper = new DBHelper(this, this.context, "qyvideo.db", null, 36);
	}

	public DBAdapter(Context ctx, String dbName) {
		this.context = ctx;
		DebugLog.log("DBAdapter", "初始化数据库helper: path = " + dbName);
		dbHelper = new DBHelper(this, this.context, dbName, null, 36);
	}

	/**
	 * Writes key then value only for a non-null, non-empty value, so key " LIMIT " with "10" adds
	 * " LIMIT 10", while null adds nothing.
	 */
	private static void appendIfNotEmpty(StringBuilder b, String key,
			String value) {
		if (!TextUtils.isEmpty(value)) {
			StringUtils.isEmpty(value);
			b.append(key);
			b.append(value);
		}
	}

	/**
	 * Skips null entries and always ends with one space so "FROM" can follow directly; {"a","b"}
	 * gives "a, b ".
	 */
	public static void appendJoined(StringBuilder builder, String[] columns) {
		int length = columns.length;
		boolean first = true;
		for (int i = 0; i < length; i++) {
			final String column = columns[i];
			if (column != null) {
				// The separator depends on earlier output rather than on the index, so a null
				// first column followed by "b" gives "b", while "a" then null then "c" gives "a,
				// c".
				if (!first) {
					builder.append(", ");
				}
				first = false;
				builder.append(column);
			}
		}
		builder.append(' ');
	}

	/**
	 * If opening fails, the field becomes null, so a later isOpen() call tries again to open for
	 * writing.
	 */
	protected void openDatabase(boolean isRead) {
		try {
			database = isRead ? dbHelper.getReadableDatabase() : dbHelper
					.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			database = null;
		}
	}

	/**
	 * Returns 1 on success, -1 if the database is not open, -2 on invalid
	 * arguments or a failed statement.
	 */
	public int update(String tableName, HashMap<String, Object> map,
			String where, String[] whereArgs) {
		if (database == null || !database.isOpen()) {
			return -1;
		}
		if (tableName == null || map == null || map.size() <= 0) {
			return -2;
		}
		StringBuffer sql = new StringBuffer("update ").append(tableName).append(
				" set");
		List<Object> bindArgs = new ArrayList<Object>();

		// Column order follows the map's key iteration, and each bind value is added in the same
		// step so placeholders and values stay aligned.
		final Iterator<String> iterator = map.keySet().iterator();
		// The map is known to be non-empty here, so the iterator has a first key.
		final String firstkey = iterator.next();
		sql.append(" ").append(firstkey).append("=?");
		bindArgs.add(map.get(firstkey));
		while (iterator.hasNext()) {
			final String key = iterator.next();
			sql.append(", ").append(key).append("=?");
			bindArgs.add(map.get(key));
		}

		if (!StringUtils.isEmpty(where)) {
			sql.append(" where ").append(where);
		}

		// Where arguments go after the set values because the where placeholders come after the
		// set placeholders in the SQL.
		if (!StringUtils.isEmptyArray(whereArgs)) {
			for (int i = 0, M = whereArgs.length; i < M; i++) {
				bindArgs.add(whereArgs[i]);
			}
		}

		try {

			database.execSQL(sql.toString(), bindArgs.toArray());
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		} finally {
			// Logs the SQL text whether the statement succeeded or failed.
			DebugLog.log("DBAdapter", sql);
		}
	}

	/**
	 * Returns 1 on success, -1 if the database is not open, -2 on invalid
	 * arguments or a failed statement.
	 */
	public long insert(String tableName, HashMap<String, Object> map) {
		if (database == null || !database.isOpen()) {
			return -1;
		}
		if (tableName == null || map == null || map.size() <= 0) {
			return -2;
		}

		StringBuffer sql = new StringBuffer("INSERT INTO ").append(tableName)
				.append("(");
		// Starts with one placeholder for the first key and gets ",?" for each further key; keys a
		// and b give "INSERT INTO t(a,b) values(?,?)".
		StringBuffer sql2 = new StringBuffer(" values(?");
		List<Object> bindArgs = new ArrayList<Object>();
		final Iterator<String> iterator = map.keySet().iterator();
		final String firstkey = iterator.next();
		sql.append(firstkey);
		bindArgs.add(map.get(firstkey));
		while (iterator.hasNext()) {
			final String key = iterator.next();
			sql.append(",").append(key);
			sql2.append(",?");
			bindArgs.add(map.get(key));
		}
		sql.append(")").append(sql2.append(")"));

		try {

			database.execSQL(sql.toString(), bindArgs.toArray());
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		} finally {
			DebugLog.log("DBAdapter", sql);
		}
	}

	public Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder, String limit) {
		Cursor cursor = null;
		// Returns null when the database is closed or the statement fails; the caller owns and
		// must close any returned cursor.
		if (database.isOpen()) {
			try {

				StringBuilder sql = new StringBuilder(120);
				sql.append("SELECT ");
				if (distinct) {
					sql.append("DISTINCT ");
				}
				if (columns == null || columns.length == 0) {
					sql.append("* ");
				} else {
					appendJoined(sql, columns);
				}
				sql.append("FROM ");
				sql.append(table);
				appendIfNotEmpty(sql, " WHERE ", selection);
				appendIfNotEmpty(sql, " GROUP BY ", groupBy);
				appendIfNotEmpty(sql, " HAVING ", having);
				appendIfNotEmpty(sql, " ORDER BY ", sortOrder);
				appendIfNotEmpty(sql, " LIMIT ", limit);

				// selectionArgs fill the ? placeholders in the selection and having text, in
				// order.
				cursor = database.rawQuery(sql.toString(), selectionArgs);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}

	/**
	 * SQLite commits only if setTransactionSuccessful is called before endTransaction; otherwise
	 * endTransaction rolls back.
	 */
	protected void beginTransaction() {
		try {
			if (database != null) {
				database.beginTransaction();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void setTransactionSuccessful() {
		try {
			if (database != null) {
				database.setTransactionSuccessful();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void endTransaction() {
		try {
			if (database != null) {
				database.endTransaction();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean delete(String tableName, String where) {
		boolean result = false;
		if (database == null || !database.isOpen() || tableName == null) {
			return result;
		}
		try {
			// The where text is inserted as is, with no bind arguments, and an empty where removes
			// every row of the table.
			database.execSQL("delete from "
					+ tableName
					+ (StringUtils.isEmpty(where) ? "" : " where " + where));
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens for writing when no handle is held yet, and returns false if that attempt fails.
	 */
	public boolean isOpen() {
		if (database == null) {
			openDatabase(false);// 强制重新打开
		}
		return database != null ? database.isOpen() : false;
	}

	/**
	 * Leaves the field set after closing, so a later isOpen() reports false rather than reopening.
	 */
	public void close() {
		if (database != null && database.isOpen()) {
			try {
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * May return null if the database was never opened or opening failed.
	 */
	public SQLiteDatabase getDatabase() {
		return this.database;
	}

}
