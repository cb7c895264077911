/*
 * Extends DBAdapter with a helper that builds CREATE INDEX statements, plus helpers that close
 * cursors and the database.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

public class AppAdapter extends DBAdapter {

	public AppAdapter(Context context) {
		super(context);
	}

	public AppAdapter(Context context, String path) {
		super(context, path);
	}

	/**
	 * The index is named column_table so the same column on two tables gets distinct names; e.g.
	 * ("album_tbl", "_id") gives "CREATE INDEX _id_album_tbl ON album_tbl(_id);".
	 */
	public static String createIndexSql(String table, String column) {
		return new StringBuffer().append("CREATE INDEX ").append(column)
		.append("_").append(table).append(" ON ").append(table)
		.append("(").append(column).append(");").toString();
	}

	public void closeAndRelease() {
		close();
	}

	public void closeCursor(Cursor cursor) {
		closeCursorOptionally(cursor, true);
	}

	/**
	 * The cursor is closed only when it is non-null and still open. When release is true the
	 * adapter is closed even if the cursor was null, and closeCursor always passes true.
	 */
	public void closeCursorOptionally(Cursor cursor, boolean release) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if (release) close();
	}

	public void closeWithoutRelease() {
		openDatabase(false);
	}

}
