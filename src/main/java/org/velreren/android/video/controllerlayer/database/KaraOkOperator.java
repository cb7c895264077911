/*
 * Maps KaraOkExtra objects to rows of the karaok_tb1 table and back, reaching the data only
 * through the app's content resolver. The constructor registers the instance with
 * QiyiContentProvider under that table name, so the provider calls back into onCreate and
 * onUpgrade to run createTableSql, and into the two selection methods when it builds updates.
 * Reads and batch inserts take the class-wide lock. toContentValues and fromCursor convert between
 * objects and rows using the shared columnNames array.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import logging.Logger2;
import org.velreren.basecore.db.QiyiContentProvider;

/**
 * 本地K歌视频的数据库操作
 */
public class KaraOkOperator implements QiyiContentProvider.ProviderCallback {

	/**
	 * Set once in the constructor; every query, insert and delete goes through its content
	 * resolver.
	 */
	private Context context = null;

	/**
	 * Position matters: the table SQL, toContentValues, fromCursor and the selection methods all
	 * index this array, with index 0 as the primary key and index 4 as the update match column, so
	 * reordering it changes which column each value lands in.
	 */
	public final static String[] columnNames = new String[]{"id", "videoDuration", "addtime", "videoName",
			"videoImageUrl", "fileSize", "fileDir", "localPicUri"};
	/**
	 * Built once at class load; the "if not exists" clause lets both onCreate and onUpgrade run it
	 * without failing on a table that is already there.
	 */
	public final static String createTableSql = new StringBuffer()
			.append("create table ")
			.append("if not exists ")
			.append("karaok_tb1")
			.append("(")
			.append(columnNames[0]).append(" integer primary key, ")
			.append(columnNames[1]).append(" long, ")
			.append(columnNames[2]).append(" addtime, ")
			.append(columnNames[3]).append(" text, ")
			.append(columnNames[4]).append(" text, ")
			.append(columnNames[5]).append(" long, ")
			.append(columnNames[6]).append(" text, ")
			.append(columnNames[7]).append(" text")
			.append(" );").toString();

	public KaraOkOperator(Context context) {
		this.context = context;
		// From here on the provider routes this table's create, upgrade and update-selection
		// callbacks to this object.
		QiyiContentProvider.register(context, "karaok_tb1", this);
		return;
	}

	/**
	 * Returns every row, with no selection or sort, in cursor order. A failed query or a null
	 * cursor yields an empty list rather than an exception.
	 */
	public List<KaraOkExtra> getKaraOkList() {
		Logger2.log("KaraOkOperator", (Object) "getKaraOkList #");
		List<KaraOkExtra> list = new ArrayList<KaraOkExtra>();
		// Locks on the class, not the instance, so reads and batch inserts from any KaraOkOperator
		// never overlap; deletes do not take this lock.
		synchronized (KaraOkOperator.class) {
			Cursor cursor = null;
			KaraOkExtra record;
			try {
				cursor = this.context.getContentResolver().query(
						QiyiContentProvider.getTableUri("karaok_tb1"), columnNames, null,
						null, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(cursor != null)try {
				while (cursor.moveToNext()) {
					record = fromCursor(cursor);
					if (record != null) {
						list.add(record);
					}
				}
			} finally {
				// Runs even if fromCursor throws, so the cursor is never left open on this path.
				cursor.close();
			}
		}
		Logger2.log("KaraOkOperator", (Object) ("getKaraOkList: size=" + list.size()));
		return list;
	}
	

	/**
	 * Inserts one row per list element in a single applyBatch and returns how many inserts
	 * produced a row id. It returns -1 when StringUtils.isEmptyList reports the list empty, and a
	 * batch failure is rethrown as a RuntimeException, unlike the read and delete methods, which
	 * swallow errors.
	 */
	public int saveKaraOKList(List<KaraOkExtra> list) 
	{
		int ret = -1;
		if(StringUtils.isEmptyList(list))return ret;
		Logger2.log("KaraOkOperator", "saveKaraOKList #", "To Save list size="+list.size());
		
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// A null element still becomes an insert, carrying the empty ContentValues that
		// toContentValues returns for null.
		for (KaraOkExtra cs : list) {
			ContentProviderOperation operation = ContentProviderOperation.newInsert(
					QiyiContentProvider.getTableUri("karaok_tb1")).withValues(
					toContentValues(cs)).build();
			operationList.add(operation);
		}
		ContentProviderResult[] result = null;
		synchronized (KaraOkOperator.class) {
			try {
				result = this.context.getContentResolver().applyBatch(
						QiyiContentProvider.AUTHORITY, operationList);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			// Starts at 0 here so a batch that produced no results reports 0, not -1. Example:
			// results whose uris end in ids 4, 9 and 12 give 3; a result whose uri parses to -1 is
			// not counted.
			ret = 0;
			if (result != null) {
				int len = result.length;
				for (int index = 0; index < len; index++) {
					if (ContentUris
							.parseId(result[index].uri) != -1L) {
						ret += 1;
					}
				}
			}
		}
		Logger2.log("KaraOkOperator", (Object) ("saveKaraOKList #saved size="+ret));
		return ret;
	}

	/**
	 * Deletes all listed items in one call using an OR chain of placeholders, e.g. ids "3" and "8"
	 * give "id = ? OR id = ?" with args ["3", "8"]. Returns the deleted row count, or 0 for empty
	 * input, no usable ids, or a failed delete.
	 */
	public int removeKaraOKItems(List<KaraOkExtra> list) 
	{
		if (StringUtils.isEmptyList(list)) return 0;
		Logger2.log("KaraOkOperator", "removeKaraOKItem #", " To remove size="+list.size());
		StringBuilder whereBuilder = new StringBuilder();
		List<String> whereArgs = new ArrayList<String>();

		KaraOkExtra cs;
		for (int i = 0; i < list.size(); i++) {
			cs = list.get(i);
			// Null items and items with an empty id add neither a clause nor an argument, keeping
			// placeholders and arguments in step.
			if ((cs != null) && (!StringUtils.isEmpty(cs._id))) {
				if (whereBuilder.length() > 0) {
					whereBuilder.append(" OR ");
				}
				whereBuilder.append(columnNames[0]);
				whereBuilder.append(" = ?");
				whereArgs.add(cs._id);
			}
		}
		// If every item was skipped the where clause is empty; an empty selection in a delete
		// would match every row, so nothing is deleted.
		String where = whereBuilder.toString();
		if (whereArgs.isEmpty()) return 0;

		int ret = 0;
		try {
			ret = this.context.getContentResolver().delete(
								QiyiContentProvider.getTableUri("karaok_tb1"), where,
								whereArgs.toArray(new String[0]));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger2.log("KaraOkOperator", (Object) ("removeCollectionList # where="+where));
		Logger2.log("KaraOkOperator", (Object) ("removeCollectionList: delete size=" + ret));
		return ret;
	}
	/**
	 * Deletes the single row whose id equals dubId; returns the row count, or 0 for an empty id or
	 * when the delete throws.
	 */
	public int removeKaraOKItem(String dubId) {
		if(StringUtils.isEmpty(dubId))return 0;
		String where = columnNames[0] + " = ?";
		int ret = 0;
		try {
			ret = this.context.getContentResolver().delete(
					QiyiContentProvider.getTableUri("karaok_tb1"), where,
					new String[]{dubId});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger2.log("KaraOkOperator", "removeKaraOKItem #", "where=" + where);
		return ret;
	}

	/**
	 * Updates match rows by the videoImageUrl column rather than by id.
	 */
	@Override
	public String getSelectionForUpdate(ContentValues values) {
		// The image url is passed as a selection arg, so any url string is matched as a value.
		return columnNames[4] + " = ?";
	}
	/**
	 * String.valueOf turns a missing or null image url into the text "null", which then becomes
	 * the match value.
	 */
	@Override
	public String[] getSelectionArgsForUpdate(ContentValues values) {
		return new String[]{String.valueOf(values.get(columnNames[4]))};
	}

	/**
	 * duration is stored boxed as an Integer; a null argument gives an empty ContentValues.
	 */
	private ContentValues toContentValues(KaraOkExtra cs) {
		ContentValues values = new ContentValues();
		if (cs != null) {
			values.put(columnNames[0], cs._id);
			values.put(columnNames[1], Integer.valueOf(cs.duration));
			values.put(columnNames[2], cs.date);
			values.put(columnNames[3], cs.name);
			values.put(columnNames[4], cs.imgUrl);
			values.put(columnNames[5], cs.fileSize);
			values.put(columnNames[6], cs.fileDir);
			values.put(columnNames[7], cs.localPicUri);
		}
		return values;
	}
	
	/**
	 * Looks every column up by name, so the cursor's column order does not matter, but each name
	 * must be in the projection. The integer id and fileSize come back as strings.
	 */
	private KaraOkExtra fromCursor(Cursor cursor) {
		KaraOkExtra vid = null;
		if (cursor != null) {
			vid = new KaraOkExtra();
			vid._id = cursor.getString(cursor
					.getColumnIndex(columnNames[0]));
			vid.duration = cursor.getInt(cursor
					.getColumnIndex(columnNames[1]));
			vid.date = cursor.getString(cursor
					.getColumnIndex(columnNames[2]));
			vid.name = cursor.getString(cursor
					.getColumnIndex(columnNames[3]));
			vid.imgUrl = cursor.getString(cursor
					.getColumnIndex(columnNames[4]));
			vid.fileSize = cursor.getString(cursor
					.getColumnIndex(columnNames[5]));
			vid.fileDir = cursor.getString(cursor
					.getColumnIndex(columnNames[6]));
			vid.localPicUri = cursor.getString(cursor
					.getColumnIndex(columnNames[7]));
		}
		return vid;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion,
                          QiyiContentProvider.AppAdapter.AdapterHelper syncer) {
		// Creates the table only when upgrading from a schema version below 48; an exception is
		// printed and swallowed so it does not leave this method.
		if (oldVersion < 48)
			try {
				syncer.execSql(db, createTableSql);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	@Override
	public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper syncer) {
		// On a fresh database the table is created unconditionally, without the version check used
		// in onUpgrade.
		syncer.execSql(db, createTableSql);
		return;
	}

	@Override
	public boolean endRegister() {
		return false;
	}

}
