package org.velreren.basecore.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's table provider. Each table is registered by its operator with a
 * {@link ProviderCallback}, which creates and upgrades the table and names the row an insert
 * replaces; rows are reached through {@link #getTableUri(String)}.
 */
public class QiyiContentProvider extends ContentProvider {

    private static final String TAG = "QiyiContentProvider";

    public static final String AUTHORITY = "com.velreren.video.child";

    /** The provider's own file, apart from the older local adapter's database. */
    static final String DATABASE_NAME = "qiyi_provider.db";

    /** Above every version the registered tables' upgrade steps test for. */
    static final int DATABASE_VERSION = 111;

    private static final Map<String, ProviderCallback> CALLBACKS = new ConcurrentHashMap<>();

    private static volatile boolean registerEnded;

    /** The helper of the provider instance (one a process). */
    private static volatile DatabaseHelper helper;

    /**
     * What a table's operator hands the provider: the table's schema steps, and the selection
     * that finds the row an inserted row replaces (null: always a new row).
     */
    public interface ProviderCallback {

        /** True for the callback that marks the end of the app's registrations. */
        default boolean endRegister() {
            return false;
        }

        String getSelectionForUpdate(ContentValues contentValues);

        String[] getSelectionArgsForUpdate(ContentValues contentValues);

        void onCreate(SQLiteDatabase database, AppAdapter.AdapterHelper adapterHelper);

        void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion, AppAdapter.AdapterHelper adapterHelper);
    }

    /** The database side of the provider: schema helpers for the callbacks. */
    public static class AppAdapter {

        /** Whether table has a column of that name. */
        public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
            if (db == null || table == null || column == null) {
                return false;
            }
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                        return true;
                    }
                }
            } catch (SQLException e) {
                Log.w(TAG, "hasColumn " + table + "." + column, e);
            }
            return false;
        }

        /** Runs the callbacks' schema statements; a failing statement is logged and skipped. */
        public static class AdapterHelper {

            public void execSql(SQLiteDatabase db, String sql) {
                try {
                    db.execSQL(sql);
                } catch (SQLException e) {
                    Log.w(TAG, "execSql failed: " + sql, e);
                }
            }

            /** Creates the table, then runs each ';'-ended index statement of indexSql. */
            public void createTable(SQLiteDatabase db, String createSql, String indexSql) {
                execSql(db, createSql);
                if (indexSql == null) {
                    return;
                }
                for (String statement : indexSql.split(";")) {
                    if (statement.trim().length() > 0) {
                        execSql(db, statement);
                    }
                }
            }

            /** Creates every registered table again, as on a fresh database. */
            public void onCreate(SQLiteDatabase db) {
                for (ProviderCallback callback : CALLBACKS.values()) {
                    callback.onCreate(db, this);
                }
            }
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        private final AppAdapter.AdapterHelper adapterHelper = new AppAdapter.AdapterHelper();
        private volatile boolean opened;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (ProviderCallback callback : CALLBACKS.values()) {
                callback.onCreate(db, adapterHelper);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (ProviderCallback callback : CALLBACKS.values()) {
                callback.onUpgrade(db, oldVersion, newVersion, adapterHelper);
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            opened = true;
        }
    }

    /**
     * Registers table with its callback. A table registered after the database is open is
     * created on it at once. The first registration of a name owns the table: a later one under
     * the same name (another operator of that table) leaves its schema steps as they are.
     */
    public static void register(Context context, String table, ProviderCallback callback) {
        if (table == null || callback == null) {
            return;
        }
        ProviderCallback prior = CALLBACKS.putIfAbsent(table, callback);
        if (callback.endRegister()) {
            registerEnded = true;
        }
        DatabaseHelper open = helper;
        if (prior == null && open != null && open.opened) {
            callback.onCreate(open.getWritableDatabase(), open.adapterHelper);
        }
    }

    /** Whether the app's registrations have ended (the end marker was registered). */
    public static boolean isRegisterEnded() {
        return registerEnded;
    }

    public static Uri getTableUri(String tableName) {
        return Uri.parse("content://" + AUTHORITY + "/provider/" + tableName);
    }

    /** CREATE INDEX column_table ON table(column); */
    public static String createIndexSql(String tableName, String columnName) {
        return "CREATE INDEX " + columnName + "_" + tableName + " ON " + tableName + "(" + columnName + ");";
    }

    private SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    /** The registered table that uri names, or null. */
    private static String getTableName(Uri uri) {
        if (uri == null || !AUTHORITY.equals(uri.getAuthority())) {
            return null;
        }
        String table = uri.getLastPathSegment();
        return table != null && CALLBACKS.containsKey(table) ? table : null;
    }

    @Override
    public boolean onCreate() {
        // The database opens on first use, once the operators have registered their tables.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTableName(uri);
        if (table == null) {
            return null;
        }
        return database().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Replaces the row the table's callback selects for values, or adds a new row when none
     * matches. The returned uri ends with the new row id, or with the count of rows replaced.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTableName(uri);
        if (table == null || values == null) {
            return null;
        }
        ProviderCallback callback = CALLBACKS.get(table);
        long rowId = -1L;
        int updated = 0;
        // One writer at a time per table, so two writers can't both find no row and both insert.
        synchronized (callback) {
            String where = callback.getSelectionForUpdate(values);
            if (where != null) {
                updated = database().update(table, values, where, callback.getSelectionArgsForUpdate(values));
            }
            if (updated == 0) {
                rowId = database().insert(table, null, values);
            }
        }
        return ContentUris.withAppendedId(uri, rowId == -1L && updated != 0 ? updated : rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        return table == null ? 0 : database().delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        return table == null ? 0 : database().update(table, values, selection, selectionArgs);
    }

    /** Applies the operations in one transaction. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        String table = getTableName(uri);
        return table == null ? null : "vnd.android.cursor.dir/" + table;
    }
}
