package org.velreren.android.corejar.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class QiyiContentProvider extends ContentProvider {

	/**
	 * The addURI calls below repeat this literal, so changing AUTHORITY alone would stop URIs from
	 * getTableUri matching any table.
	 */
	static final String AUTHORITY = "com.velreren.video.child";
	/**
	 * The "provider/" segment must match the paths registered with uriMatcher, or getTableName
	 * returns null.
	 */
	public static final String TABLE_NAME_BASE = "content://" + AUTHORITY + "/provider/";

	public static final String TABLE_NAME_USER = "user_tbl";// 用户记录表
	/**
	 * Each table name is paired with a match code; the codes must stay distinct because both
	 * switches dispatch on them.
	 */
	private static final int USER_UIR_CODE = 1;
	private static final String TABLE_DOWNLOAD_APK_TABLE = "download_apk_table";
	private static final int TABLE_DOWNLOAD_APK_TABLE_CODE = 2;
	public static final String TABLE_NAME_LS = "ls_tbl";// 本地搜索数据存储数据表
	private static final int LS_URI_CODE = 3;
	public static final String TABLE_NAME_OBJECT = "object_tbl";
	private static final int OBJECT_URI_CODE = 4;
	private static final String TABLE_NAME_RC = "rc_tbl";// 浏览播放记录
	private static final int RC_URI_CODE = 5;
	public static final String TABLE_NAME_DOWNLOAD = "download_tbl";// 我的-下载
	private static final int DOWNLOAD_URI_CODE = 6;
	private static final String TABLE_NAME_COLLECTION = "collection_tb1";// 我的-收藏
	private static final int COLLECTION_URI_CODE = 7;
	private static final String TABLE_NAME_PINGBACK = "pingback_tbl";// 指标表
	private static final int TABLE_NAME_PINGBACK_CODE = 8;
	private static final int KARAOK_URI_CODE = 9;
	private static final UriMatcher uriMatcher;
	private DatabaseHelper dbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.velreren.video.child", "provider/user_tbl", USER_UIR_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/download_apk_table", TABLE_DOWNLOAD_APK_TABLE_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/ls_tbl", LS_URI_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/object_tbl", OBJECT_URI_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/rc_tbl", RC_URI_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/download_tbl", DOWNLOAD_URI_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/collection_tb1", COLLECTION_URI_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/pingback_tbl", TABLE_NAME_PINGBACK_CODE);
		uriMatcher.addURI("com.velreren.video.child", "provider/karaok_tb1", KARAOK_URI_CODE);
	}

	/**
	 * Example: createIndexSql("ls_tbl", "content") gives "CREATE INDEX content_ls_tbl ON
	 * ls_tbl(content);", so the index name is column, underscore, table.
	 */
	public static String createIndexSql(String tableName, String columnName) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE INDEX ").append(columnName).append("_").append(tableName).append(" ON ").append(tableName).append("(").append(columnName).append(");");
		return sb.toString();
	}

	@Override
	public boolean onCreate() {
		// The helper gets this provider and the context, and the database is opened here before
		// any query, insert, update or delete can reach it.
		dbHelper = new DatabaseHelper(this, getContext());
		dbHelper.openDatabase();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String tableName = getTableName(uri);
		Cursor cursor = null;
		if (tableName != null) {
			// An unregistered URI leaves tableName null, and query then returns a null cursor
			// without calling the helper.
			cursor = dbHelper.query(tableName, projection, selection, selectionArgs, sortOrder);
		}
		Log.d("DBAdapter", "query, currentThread: " + Thread.currentThread().getName() + " cursor: " + (cursor != null ? cursor.getCount() : null) + " tableName: " + tableName);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Class cls = null;
		String table = null;
		String where = null;
		String args[] = null;
		long rowID = -1L;
		// Each case picks the table, the operator class to lock, and a key clause with arguments
		// read from the incoming values. Example: for ls_tbl the clause is "content = ? and type =
		// ?", filled with the content and type values being inserted.
		switch (uriMatcher.match(uri)) {
			case USER_UIR_CODE:
				table = TABLE_NAME_USER;
				cls = UserRecordOperator.class;
				where = (new StringBuilder()).append(UserRecordOperator.columns[1]).append(" = ?").toString();
				args = (new String[] { String.valueOf(values.get(UserRecordOperator.columns[1])) });
				break;

			case TABLE_DOWNLOAD_APK_TABLE_CODE:
				table = TABLE_DOWNLOAD_APK_TABLE;
				cls = DownloadApkOperator.class;
				where = (new StringBuilder()).append(DownloadApkOperator.columnNames[0]).append(" = ?").toString();
				args = (new String[] { String.valueOf(values.get(DownloadApkOperator.columnNames[0])) });
				break;

			case LS_URI_CODE:
				table = TABLE_NAME_LS;
				cls = LocalSearchRecordOperator.class;
				where = (new StringBuilder()).append(LocalSearchRecordOperator.columns[1]).append(" = ?").append(" and ").append(LocalSearchRecordOperator.columns[3]).append(" = ?").toString();
				args = (new String[] { String.valueOf(values.get(LocalSearchRecordOperator.columns[1])), String.valueOf(values.get(LocalSearchRecordOperator.columns[3])) });
				break;

			case OBJECT_URI_CODE:
				table = TABLE_NAME_OBJECT;
				cls = ObjectRecordOperator.class;
				where = (new StringBuffer()).append(ObjectRecordOperator.columns[0]).append("=?").toString();
				args = (new String[] { String.valueOf(values.get(ObjectRecordOperator.columns[0])) });
				break;

			case COLLECTION_URI_CODE:
				table = TABLE_NAME_COLLECTION;
				cls = CollectionOperator.class;
				where = (new StringBuilder()).append(CollectionOperator.columnNames[3]).append(" = ?").toString();
				args = (new String[] { String.valueOf(values.get(CollectionOperator.columnNames[3])) });
				break;

			case DOWNLOAD_URI_CODE:
				table = TABLE_NAME_DOWNLOAD;
				cls = DownloadRecordOperatorExt.class;
				where = (new StringBuilder()).append(DownloadRecordOperatorExt.columnNames[1]).append("=?").append(" AND ").append(DownloadRecordOperatorExt.columnNames[2]).append("=?").toString();
				args = (new String[] { String.valueOf(values.get(DownloadRecordOperatorExt.columnNames[1])), String.valueOf(values.get(DownloadRecordOperatorExt.columnNames[2])) });
				break;

			case RC_URI_CODE:
				table = TABLE_NAME_RC;
				cls = RCRecordOperator.class;
				// The value in column 19 chooses the key column: 1 uses column 1, while 0 and
				// every other value use column 6. The cast unboxes it, so values without an
				// Integer there throw instead of inserting.
				switch ((Integer) values.get(RCRecordOperator.columns[19])) {
					case 0:
						where = (new StringBuilder()).append(RCRecordOperator.columns[6]).append(" = ?").toString();
						args = (new String[] { String.valueOf(values.get(RCRecordOperator.columns[6])) });
						break;

					case 1:
						where = (new StringBuilder()).append(RCRecordOperator.columns[1]).append(" = ?").toString();
						args = (new String[] { String.valueOf(values.get(RCRecordOperator.columns[1])) });
						break;

					default:
						where = (new StringBuilder()).append(RCRecordOperator.columns[6]).append(" = ?").toString();
						args = (new String[] { String.valueOf(values.get(RCRecordOperator.columns[6])) });
						break;
				}
				break;

			case TABLE_NAME_PINGBACK_CODE:
				table = TABLE_NAME_PINGBACK;
				cls = PingbackOperator.class;
				where = (new StringBuilder()).append(PingbackOperator.columns[0]).append(" = ?").toString();
				args = (new String[] { String.valueOf(values.get(PingbackOperator.columns[0])) });
				break;

			case KARAOK_URI_CODE:
				table = "karaok_tb1";
				cls = KaraOkOperator.class;
				where = (new StringBuilder()).append(KaraOkOperator.columns[0]).append(" = ?").toString();
				args = (new String[] { String.valueOf(values.get(KaraOkOperator.columns[0])) });
				break;

			default:
				break;
		}
		int updated;
		if (cls != null) {
			// Locking on the operator class keeps another insert into the same table in this
			// process from running between the update and the insert. KaraOkOperator locks the
			// same object around its reads and batch saves.
			synchronized (cls) {
				// 先尝试更新已有记录，没有匹配的记录时才插入
				updated = update(getTableUri(table), values, where, args);
				if (updated == 0) {
					rowID = dbHelper.insert(table, values);
				}
				Log.d("DBAdapter", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowID + " tableName: " + table + " updatedRowId: " + updated);
			}
		} else {
			// Every matched case above sets cls, so this branch is reached only from the default
			// case, where table is null and nothing is inserted.
			if (table != null) {
				rowID = dbHelper.insert(table, values);
				Log.d("DBAdapter", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowID + " tableName: " + table);
			}
			updated = 0;
		}
		// Example: a fresh insert as row 12 returns .../12; an update of one existing row leaves
		// rowID at -1 and returns .../1; an unknown URI or an insert reporting -1 with no update
		// returns .../-1, which callers read as failure.
		return ContentUris.withAppendedId(uri, rowID == -1L && updated != 0 ? updated : rowID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		// Unlike query, this does not check for a null table name before calling the helper.
		int count = dbHelper.delete(tableName, selection, selectionArgs);
		Log.d("DBAdapter", "delete: " + Thread.currentThread().getName() + " tableName: " + tableName + " deletedNum: " + count);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		int count = dbHelper.update(tableName, values, selection, selectionArgs);
		Log.d("DBAdapter", "update: " + Thread.currentThread().getName() + " affected: " + count + " tableName: " + tableName);
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		int size = operations.size();
		ContentProviderResult[] results = new ContentProviderResult[size];
		dbHelper.beginTransaction();
		try {
			for (int i = 0; i < size; i++) {
				results[i] = operations.get(i).apply(this, results, i);
			}
			dbHelper.setTransactionSuccessful();
		} finally {
			dbHelper.endTransaction();
		}
		return results;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI; no MIME types are declared.
		Log.d("DBAdapter", "getType: " + Thread.currentThread().getName());
		return null;
	}

	public static Uri getTableUri(String tableName) {
		return Uri.parse(TABLE_NAME_BASE + tableName);
	}

	/**
	 * The reverse of getTableUri for the nine registered tables; any other URI yields null.
	 */
	private String getTableName(Uri uri) {
		String tableName = null;
		switch (uriMatcher.match(uri)) {
			case USER_UIR_CODE:
				tableName = TABLE_NAME_USER;
				break;
			case TABLE_DOWNLOAD_APK_TABLE_CODE:
				tableName = TABLE_DOWNLOAD_APK_TABLE;
				break;
			case LS_URI_CODE:
				tableName = TABLE_NAME_LS;
				break;
			case OBJECT_URI_CODE:
				tableName = TABLE_NAME_OBJECT;
				break;
			case RC_URI_CODE:
				tableName = TABLE_NAME_RC;
				break;
			case DOWNLOAD_URI_CODE:
				tableName = TABLE_NAME_DOWNLOAD;
				break;
			case COLLECTION_URI_CODE:
				tableName = TABLE_NAME_COLLECTION;
				break;
			case TABLE_NAME_PINGBACK_CODE:
				tableName = TABLE_NAME_PINGBACK;
				break;
			case KARAOK_URI_CODE:
				tableName = "karaok_tb1";
				break;
			default:
				break;
		}
		return tableName;
	}
}
