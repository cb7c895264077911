package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.DebugLog;

/**
 * The local record database (album, tv, favourite, object, download, user, play-record, search,
 * collection, apk and karaoke tables): creates the tables from the operators' create statements.
 */
public class DBHelper extends SQLiteOpenHelper {

	private final DBAdapter adapter;

	public DBHelper(DBAdapter adapter, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.adapter = adapter;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * A table that already stands makes its create statement fail, which is logged and skipped, so
	 * an upgrade only adds the tables the older schema lacks.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.log("DBAdapter", "DBHelper onUpgrade from version " + oldVersion + " to " + newVersion + " adapter: " + adapter);
		createTables(db);
	}

	/** Runs each operator's create statement, then its index statements one by one. */
	static void createTables(SQLiteDatabase db) {
		createTable(db, AlbumRecordOperator.createTableSql, AlbumRecordOperator.indexSql);
		createTable(db, AlbumIdListRecordOperator.createTableSql, AlbumIdListRecordOperator.indexSql);
		createTable(db, TvRecordOperator.createTableSql, TvRecordOperator.queryColumns);
		createTable(db, FavorRecordOperator.createTableSql, null);
		createTable(db, ObjectRecordOperator.createTableSql, null);
		createTable(db, DownloadRecordOperatorExt.createTableSql, DownloadRecordOperatorExt.queryColumnUris);
		createTable(db, UserRecordOperator.CREATE_TABLE_SQL, null);
		createTable(db, RCRecordOperator.CREATE_TABLE_SQL, null);
		createTable(db, LocalSearchRecordOperator.createTableSql, null);
		createTable(db, CollectionOperator.createTableSql, null);
		createTable(db, DownloadApkOperator.createTableSql, null);
		createTable(db, KaraOkOperator.createTableSql, null);
	}

	private static void createTable(SQLiteDatabase db, String createSql, String indexSql) {
		execSql(db, createSql);
		if (indexSql == null) {
			return;
		}
		// execSQL runs one statement, so the joined index statements are split at their ';'.
		for (String statement : indexSql.split(";")) {
			if (statement.trim().length() > 0) {
				execSql(db, statement);
			}
		}
	}

	private static void execSql(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			DebugLog.log("DBAdapter", "execSql failed: " + sql + " " + e);
		}
	}
}
