/*
 * Serves one SQLite table named recom through a ContentProvider, opening the database on the first
 * data call instead of in onCreate. checkInit registers the single URI pattern under an authority
 * derived from the package name, builds the inner adapter and opens it for writing; query, insert,
 * update, delete and applyBatch all call it first. The adapter owns the SQLiteDatabase and returns
 * 0, -1 or null whenever the database is missing or closed. insert updates an existing row by its
 * first column before inserting, and applyBatch runs all operations in one transaction.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.ArrayList;

public class RecomContentProvider extends ContentProvider {
    /**
     * Cached authority, built once from the package name by getAuthority; RecomOperator reads it
     * directly when it calls applyBatch.
     */
    protected static String AUTHORITY = null;
    /**
     * Cached base URI; createUri appends the table name to it.
     */
    private static String CONTENT_URI = null;
    public static final int DATABASE_VERSION = 1;
    public static final String DB_NANE = "recom.db";
    private static final int OPERATOR_DB_RECOM = 1;
    public static final String TAG = "RecommendController";
    /**
     * -1 is UriMatcher.NO_MATCH, so any URI other than provider/recom matches -1 and getTableName
     * returns null for it.
     */
    private static final UriMatcher URL_MATCHER = new UriMatcher(-1);
    /**
     * Created once by checkInit and then reused even if its database is null or closed, in which
     * case the adapter methods return their empty results.
     */
    private RecomDBAdapter mAppAdapter;

    /**
     * Holds the open database and checks each operation against a null or closed handle before it
     * touches SQLite.
     */
    private class RecomDBAdapter {
        private static final String TAG = "RecommendController";
        private SQLiteDatabase mDatabase;
        private Context mContext = null;
        private RecomDBHelper mHelper = null;

        /**
         * Opens recom.db at version 1 and creates the table from RecomOperator.CREATE_RECOM_TABLE;
         * onUpgrade only logs, so it applies no schema change.
         */
        private class RecomDBHelper extends SQLiteOpenHelper {
            public RecomDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
                super(context, name, factory, version);
            }

            private void execSQL(SQLiteDatabase db, String sql) {
                execSQL(db, sql, null);
            }

            /**
             * Runs sql, then listener as a second statement; either one is skipped when empty, and
             * nothing runs when db is null.
             */
            private void execSQL(SQLiteDatabase db, String sql, String listener) {
                if (db != null) {
                    if (!TextUtils.isEmpty(sql)) {
                        db.execSQL(sql);
                    }
                    if (!TextUtils.isEmpty(listener)) {
                        db.execSQL(listener);
                    }
                }
            }

            @Override // android.database.sqlite.SQLiteOpenHelper
            public void onCreate(SQLiteDatabase db) {
                execSQL(db, RecomOperator.CREATE_RECOM_TABLE);
            }

            @Override // android.database.sqlite.SQLiteOpenHelper
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DlLog.log("RecommendController", "onUpgrade from version " + oldVersion + " to " + newVersion);
            }

            @Override // android.database.sqlite.SQLiteOpenHelper
            public void onOpen(SQLiteDatabase db) {
                super.onOpen(db);
            }
        }

        public RecomDBAdapter(Context contxt) {
            this.mDatabase = null;
            this.mContext = contxt;
            this.mHelper = new RecomDBHelper(this.mContext, RecomContentProvider.DB_NANE, null, 1);
        }

        /**
         * A LIMIT 0 select returns no rows but still exposes column names, so getColumnIndex is -1
         * exactly when the column is absent. tableName goes into the SQL text as given.
         */
        private boolean existsColumnInTable(SQLiteDatabase db, String tableName, String columnName) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
                return cursor.getColumnIndex(columnName) != -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        protected void beginTransaction() {
            if (this.mDatabase != null) {
                this.mDatabase.beginTransaction();
            }
        }

        public void close() {
            if (this.mDatabase != null && this.mDatabase.isOpen()) {
                this.mDatabase.close();
            }
        }

        public int delete(String table, String selection, String[] selectionArgs) {
            if (this.mDatabase == null || !this.mDatabase.isOpen() || table == null) {
                return 0;
            }
            return this.mDatabase.delete(table, selection, selectionArgs);
        }

        protected void endTransaction() {
            if (this.mDatabase != null) {
                this.mDatabase.endTransaction();
            }
        }

        public long insert(String table, ContentValues values) {
            if (this.mDatabase == null || !this.mDatabase.isOpen()) {
                return -1L;
            }
            // 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row with the same primary key is replaced
            // instead of failing; the result is the new row id, or -1 on error.
            return this.mDatabase.insertWithOnConflict(table, null, values, 5);
        }

        /**
         * Makes one writable open attempt when no database is held yet, and returns false if that
         * attempt failed.
         */
        public boolean isOpen() {
            if (this.mDatabase == null) {
                open(false);
            }
            if (this.mDatabase == null) {
                return false;
            }
            return this.mDatabase.isOpen();
        }

        protected void open(boolean isReadOnly) {
            try {
                this.mDatabase = isReadOnly ? this.mHelper.getReadableDatabase() : this.mHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                this.mDatabase = null;
            }
        }

        public void openWithWriteMethod() {
            open(false);
        }

        public Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (this.mDatabase == null || !this.mDatabase.isOpen()) {
                return null;
            }
            // distinct is true, so duplicate result rows are dropped; no group, having or limit is
            // passed.
            return this.mDatabase.query(true, tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
        }

        public void release(Cursor cursor) {
            release(cursor, true);
        }

        protected void setTransactionSuccessful() {
            if (this.mDatabase != null) {
                this.mDatabase.setTransactionSuccessful();
            }
        }

        public int update(String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
            if (this.mDatabase == null || !this.mDatabase.isOpen() || table == null || contentValues == null || contentValues.size() <= 0) {
                return 0;
            }
            return this.mDatabase.update(table, contentValues, whereClause, whereArgs);
        }

        /**
         * Closes the cursor if it is still open and, when adapter is true, the database too;
         * release(cursor) does both, after which the guarded methods return empty results.
         */
        public void release(Cursor cursor, boolean adapter) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (adapter) {
                close();
            }
        }
    }

    public static Uri createUri(Context context, String artifactTable) {
        if (CONTENT_URI == null) {
            CONTENT_URI = "content://" + getAuthority(context) + "/provider";
        }
        return Uri.parse(CONTENT_URI + "/" + artifactTable);
    }

    public static String getAuthority(Context context) {
        if (AUTHORITY == null) {
            AUTHORITY = context.getPackageName() + ".recom";
        }
        return AUTHORITY;
    }

    /**
     * synchronized so that concurrent first calls register the pattern and create the adapter only
     * once; the static matcher is empty until registerURI runs.
     */
    private synchronized void checkInit() {
        if (this.mAppAdapter == null) {
            registerURI(getContext());
            this.mAppAdapter = new RecomDBAdapter(getContext());
            this.mAppAdapter.openWithWriteMethod();
        }
    }

    @Override // android.content.ContentProvider
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        checkInit();
        // There is one result slot per operation, and the array goes to each apply so that later
        // operations can refer back to earlier results.
        ContentProviderResult[] result = new ContentProviderResult[operations.size()];
        this.mAppAdapter.beginTransaction();
        try {
            // Each apply calls back into this provider's insert, update or delete on the same
            // database, so all of them join this transaction. If any one throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
            for (int i = 0; i < result.length; i++) {
                result[i] = operations.get(i).apply(this, result, i);
            }
            this.mAppAdapter.setTransactionSuccessful();
        } finally {
            this.mAppAdapter.endTransaction();
        }
        return result;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkInit();
        String tableName = getTableName(uri);
        int number = this.mAppAdapter.delete(tableName, selection, selectionArgs);
        DlLog.log("RecommendController", "delete,currentThread:" + Thread.currentThread().getName() + " deletedNum: " + number);
        return number;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues values) {
        long rowId;
        checkInit();
        String tableName = null;
        Class<?> servTag = null;
        String where = null;
        String[] whereArgs = null;
        int updateId = 0;
        // Only the recom URI sets servTag. For any other URI, servTag and tableName both stay null
        // and the returned URI ends in -1.
        switch (URL_MATCHER.match(uri)) {
            case 1:
                servTag = RecomOperator.class;
                tableName = "recom";
                where = RecomOperator.TABLE_COLUMNS[0] + " = ?";
                // The where argument is the bizId taken from values; if values has no such key,
                // the argument becomes the text null.
                whereArgs = new String[]{String.valueOf(values.get(RecomOperator.TABLE_COLUMNS[0]))};
                break;
        }
        if (servTag != null) {
            // Update an existing row first; insert only when nothing was updated.
            synchronized (servTag) {
                // Locking on RecomOperator.class keeps this update-then-insert pair from
                // interleaving with another insert in the same process.
                Uri updateUri = createUri(getContext(), tableName);
                updateId = update(updateUri, values, where, whereArgs);
                if (updateId == 0) {
                    rowId = this.mAppAdapter.insert(tableName, values);
                } else {
                    rowId = -1;
                }
                DlLog.log("RecommendController", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId + " updatedRowId: " + updateId);
            }
        } else if (tableName != null) {
            rowId = this.mAppAdapter.insert(tableName, values);
            DlLog.log("RecommendController", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId);
        } else {
            rowId = -1;
        }
        // Example: inserting bizId 7 when no row has it gives 0 updated rows, and insert returns
        // row id 7 because an integer primary key is the rowid, so the URI ends in /7. If row 7
        // exists, update returns 1, rowId is -1, and the URI ends in /1, the count of updated
        // rows.
        if (rowId == -1 && updateId != 0) {
            rowId = updateId;
        }
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return false;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        checkInit();
        String tableName = getTableName(uri);
        if (tableName != null) {
            cursor = this.mAppAdapter.query(tableName, projection, selection, selectionArgs, sortOrder);
        } else {
            cursor = null;
        }
        DlLog.log("RecommendController", "query, currentThread: " + Thread.currentThread().getName() + " cursor: " + (cursor != null ? Integer.valueOf(cursor.getCount()) : null));
        return cursor;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkInit();
        String tableName = getTableName(uri);
        int number = this.mAppAdapter.update(tableName, values, selection, selectionArgs);
        DlLog.log("RecommendController", "update,currentThread:" + Thread.currentThread().getName() + " updateNum: " + number);
        return number;
    }

    private String getTableName(Uri uri) {
        switch (URL_MATCHER.match(uri)) {
            case 1:
                return "recom";
            default:
                return null;
        }
    }

    /**
     * Called only from checkInit. It adds the provider/recom pattern with code 1, which
     * getTableName and insert both switch on.
     */
    private static void registerURI(Context context) {
        AUTHORITY = getAuthority(context);
        CONTENT_URI = "content://" + AUTHORITY + "/provider";
        URL_MATCHER.addURI(AUTHORITY, "provider/recom", 1);
    }
}
