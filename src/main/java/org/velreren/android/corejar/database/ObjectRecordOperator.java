/*
 * Stores serialized objects in object_tbl under fixed per-type ids, and because id is the table's
 * primary key each type keeps at most one row. The one write shown serializes an
 * ErrorCodeInfoReturn with AppChecker.objectToBytes and sends it through the provider, which
 * updates the row for that id when it already exists.
 */
package org.velreren.android.corejar.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import logging.DebugLog;
import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.android.corejar.utils.AppChecker;

public class ObjectRecordOperator extends DebugLog {
	/**
	 * Maps each object kind to its fixed row id; these values are stored as primary keys, so two
	 * kinds must never share a number.
	 */
	private static Map<String, Integer> typeCodes = new HashMap<String, Integer>();
	static {
		typeCodes.put("SEARCH_HOT_KEY", 3);
		typeCodes.put("HELP_INFO_KEY", 4);
		typeCodes.put("SEARCH_HOT_KEY_FOR_GAME", 6);
		typeCodes.put("ERROR_CODE_INFO_KEY", 7);
	}

	protected final static String[] columns = { "id", /*数据ID*/"blob", /*数据*/
			"create_time"/*数据获取、存入object_tbl表的时间*/
	};

	/**
	 * The date column receives dateFormat output, the formatter this class inherits from DebugLog.
	 */
	public static String createTableSql = new StringBuffer().append("create table ").append(QiyiContentProvider.TABLE_NAME_OBJECT).append("(").append(columns[0]).append(" integer primary key, ").append(columns[1]).append(" blob, ").append(columns[2]).append(" date);").toString();
	private final Context context;

	public ObjectRecordOperator(Context context) {
		this.context = context;
	}

	/**
	 * Returns the id part of the provider's result URI, or -1 for a null argument or a failed
	 * call. Example: the first save inserts row 7 and returns 7; a later save updates that row and
	 * returns 1, the updated-row count.
	 */
	public long insertErrorCodeInfo(ErrorCodeInfoReturn errorCodeInfo) {
		long result = -1;
		if (errorCodeInfo != null) {
			ContentValues values = new ContentValues();
			values.put(columns[0], typeCodes.get("ERROR_CODE_INFO_KEY"));
			values.put(columns[1], AppChecker.objectToBytes(errorCodeInfo));
			values.put(columns[2], dateFormat.format(new Date()));
			try {
				result = ContentUris.parseId(context.getContentResolver().insert(QiyiContentProvider.getTableUri(QiyiContentProvider.TABLE_NAME_OBJECT), values));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
