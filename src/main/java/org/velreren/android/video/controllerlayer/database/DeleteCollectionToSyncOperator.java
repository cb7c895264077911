/*
 * Keeps a local list of subType and subKey pairs in sync_delete_collection_tb1, reached through
 * the shared content provider, with no cap on its size. The constructor registers the table, and
 * the provider then calls onCreate or onUpgrade and matches updates on the pair. Entries are
 * listed in provider order, saved as one insert batch and removed by pair, and reads and saves
 * share the class lock.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.collection.exbean.QidanInfor;

import app.util6.TextHelper;

import logging.Logger2;

public class DeleteCollectionToSyncOperator implements QiyiContentProvider.ProviderCallback {
	private static final String TABLE_NAME = "sync_delete_collection_tb1";

	private Context context;

	public DeleteCollectionToSyncOperator(Context context) {
		this.context = context;
		QiyiContentProvider.register(context, TABLE_NAME, this);
	}

	@Override
	public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
		helper.execSql(db, createTableSql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
		// The table is created only for databases from version 52 or earlier. IF NOT EXISTS makes
		// this harmless if the table is already there, and a failure is logged rather than thrown.
		if (oldVersion <= 52) {
			try {
				helper.execSql(db, createTableSql);
				Logger2.info("DeleteCollectionToSyncOperator", "create table" + TABLE_NAME + " success!");
			} catch (Exception e) {
				Logger2.info("DeleteCollectionToSyncOperator", "create table" + TABLE_NAME + " error!");
			}
		}
	}
	@Override
	public String getSelectionForUpdate(ContentValues values) {
		// Updates match on the pair, not on subKey alone. The arguments come from the same values
		// in the order subType then subKey, so a missing value becomes the text "null".
		return columns[1] + " = ? and " + columns[2] + " = ?";
	}
	@Override
	public String[] getSelectionArgsForUpdate(ContentValues values) {
		return new String[] { String.valueOf(values.get(columns[1])), String.valueOf(values.get(columns[2])) };
	}

	@Override
	public boolean endRegister() {
		return false;
	}
	private static final String[] columns = { "id", "subType", "subKey" };
	private static final String createTableSql = new StringBuffer().append("create table ").append("if not exists ").append(TABLE_NAME).append("(").append(columns[0]).append(" integer primary key, ").append(columns[1]).append(" integer, ").append(
			columns[2]).append(" text ").append(");").toString();
	/**
	 * Reads only subType and subKey; the id column is not read.
	 */
	private QidanInfor.DeletedCollectionToSync readEntry(Cursor cursor) {
		if (null == cursor) {
			return null;
		}
		QidanInfor.DeletedCollectionToSync entry = new QidanInfor.DeletedCollectionToSync();
		entry.subType = cursor.getInt(cursor.getColumnIndex(columns[1]));
		entry.subkey = cursor.getString(cursor.getColumnIndex(columns[2]));
		return entry;
	}
	private ContentValues toContentValues(QidanInfor.DeletedCollectionToSync entry) {
		ContentValues values = new ContentValues();
		if (null == entry) {
			return values;
		}

		values.put(columns[1], entry.subType);
		values.put(columns[2], entry.subkey);
		return values;
	}
	// 获取删除的收藏列表数据
	public List<QidanInfor.DeletedCollectionToSync> getCollectionList() {

		// Returns all stored entries in no specified order, since the query passes no sort; a
		// failed query gives an empty list.
		List<QidanInfor.DeletedCollectionToSync> list = new ArrayList<QidanInfor.DeletedCollectionToSync>();

		QidanInfor.DeletedCollectionToSync entry = null;

		synchronized (DeleteCollectionToSyncOperator.class) {

			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), columns, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != cursor) {
				try {
					while (cursor.moveToNext()) {
						entry = readEntry(cursor);
						if (null != entry) {
							list.add(entry);
						}
					}
				} finally {
					cursor.close();
				}
			}
		}
		Logger2.debug("DeleteCollectionToSyncOperator", "getCollectionList: size=" + list.size());

		return list;

	}
	
	/**
	 * Returns -1 for an empty list or a failed batch, and otherwise the number of inserts whose
	 * URI ends in an id other than -1. No trimming follows, so the log always writes 0 as the
	 * delete count.
	 */
	public int saveCollectionList(List<QidanInfor.DeletedCollectionToSync> list) {
		if (TextHelper.isListEmpty(list)) {
			return -1;
		}
		Logger2.debug("DeleteCollectionToSyncOperator", "saveCollectionList: in size=" + list.size());
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (QidanInfor.DeletedCollectionToSync entry : list) {
			ContentProviderOperation operation = ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME)).withValues(toContentValues(entry)).build();
			operations.add(operation);
		}
		int saveCount = 0;
		synchronized (DeleteCollectionToSyncOperator.class) {
			ContentProviderResult[] results = null;
			try {
				results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
			} catch (Exception e) {
				return -1;
			}

			if (results != null) {
				for (ContentProviderResult result : results) {
					long id = ContentUris.parseId(result.uri);
					if (id != -1) {
						saveCount++;
					}
				}
			}
		}

		Logger2.debug("DeleteCollectionToSyncOperator", "saveCollectionList: saved size=" + saveCount + ", delete exceed size=" + 0);

		return saveCount;
	}

	/**
	 * Deletes every row matching any listed pair in one call and returns the provider's count.
	 * Entries that are null, have a rejected subkey or have a zero subType are skipped, and if
	 * none remain 0 is returned without a query.
	 */
	public int removeCollectionList(List<QidanInfor.DeletedCollectionToSync> list) {
		if (TextHelper.isListEmpty(list)) {
			return 0;
		}
		Logger2.debug("DeleteCollectionToSyncOperator", "removeCollectionList: in size=" + list.size());
		StringBuilder sb = new StringBuilder();
		List<String> whereArgs = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			QidanInfor.DeletedCollectionToSync entry = list.get(i);
			if (null == entry || TextHelper.isNullString(entry.subkey) || TextHelper.isZero(entry.subType)) {
				continue;
			}
			
			if (sb.length() > 0) {
				sb.append(" OR ");
			}
			// Pairs are joined without parentheses, and SQL binds AND tighter than OR. So the
			// pairs (1, x) and (2, y) give subType = ? and subKey = ? OR subType = ? and subKey =
			// ? with arguments 1, x, 2, y, which matches either pair.
			if (!TextHelper.isNullString(entry.subkey) && !TextHelper.isZero(entry.subType)) {
				sb.append(columns[1]);
				sb.append(" = ?");
				sb.append(" and ");
				sb.append(columns[2]);
				sb.append(" = ?");
				whereArgs.add(String.valueOf(entry.subType));
				whereArgs.add(entry.subkey);
			}
		}
		int deleteCount = 0;
		String where = sb.toString();
		if (where.length() == 0) {
			return 0;
		}
		try {
			deleteCount = context.getContentResolver().delete(QiyiContentProvider.getTableUri(TABLE_NAME), where, whereArgs.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger2.debug("DeleteCollectionToSyncOperator", "removeCollectionList # where=" + where);
		Logger2.debug("DeleteCollectionToSyncOperator", "removeCollectionList: delete size=" + deleteCount);

		return deleteCount;
	}
}
