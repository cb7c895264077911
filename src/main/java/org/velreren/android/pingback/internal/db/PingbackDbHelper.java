/*
 * Single SQLiteOpenHelper for "pingback.db" at schema version 4, holding pingback_storage and
 * pingback_qos_data. open and close are reference counted: the first open obtains the database and
 * the close that brings the count to zero closes it. While it is not open, each row method returns
 * 0, -1 or null instead of touching SQLite, and most SQL errors are logged and swallowed. Upgrades
 * step through versions; a downgrade drops and recreates both tables.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger2;
import app.util3.ErrorLogger;

import java.util.concurrent.atomic.AtomicInteger;

class PingbackDbHelper extends SQLiteOpenHelper {
    private static final String TAG_PINGBACK_DATABASE = "PingbackManager.SQLiteHelper";
    /**
     * The UNIQUE NOT NULL uuid is what sends a repeated insert into insertRow's update path.
     */
    private static final String SQL_CREATE_TABLE_STORAGE =
            "CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,uuid TEXT UNIQUE NOT NULL,state INTEGER,type INTEGER,target_timestamp INTEGER,create_at INTEGER,object BLOB)";
    private static final String SQL_CREATE_TABLE_QOS_DATA =
            "CREATE TABLE IF NOT EXISTS pingback_qos_data (_id INTEGER PRIMARY KEY,start_time INTEGER,end_time INTEGER,content_json TEXT)";

    private SQLiteDatabase database;
    private static volatile PingbackDbHelper instance;
    /**
     * Number of open calls not yet matched by a close.
     */
    private AtomicInteger refCount = new AtomicInteger();

    private PingbackDbHelper(Context context) {
        super(context, "pingback.db", null, 4);
    }

    private void createTables(SQLiteDatabase db) {
        try {
            execSql(db, SQL_CREATE_TABLE_STORAGE);
            execSql(db, SQL_CREATE_TABLE_QOS_DATA);
        } catch (Throwable t) {
            Logger2.error(TAG_PINGBACK_DATABASE, t.getMessage());
        }
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        execSql(db, "DROP TABLE IF EXISTS " + tableName);
    }

    private boolean execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
            return true;
        } catch (SQLException e) {
            ErrorLogger.logError(TAG_PINGBACK_DATABASE, e);
            Logger2.logError(TAG_PINGBACK_DATABASE, e);
        }
        return false;
    }

    /**
     * The context given on the first call builds the helper; contexts from later calls are
     * ignored.
     */
    public static synchronized PingbackDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PingbackDbHelper.class) {
                if (instance == null) {
                    instance = new PingbackDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns early if the database is not open; otherwise the close that brings the count to zero
     * closes it.
     */
    @Override
    public synchronized void close() {
        if (!isOpen()) {
            return;
        }
        int count = refCount.decrementAndGet();
        if (count == 0) {
            database.close();
        }
    }

    public int deleteRows(
            String table,
            String selection,
            String[] args) {
        if (!isOpen() || table == null) {
            return 0;
        }

        try {
            return database.delete(table, selection, args);
        } catch (IllegalStateException | SQLException e) {
            Logger2.logError(TAG_PINGBACK_DATABASE, e);
        }
        return 0;
    }

    public boolean isOpen() {
        SQLiteDatabase db = database;
        return db != null && db.isOpen();
    }

    /**
     * Any _id is taken out of values, which changes the caller's object, and is only used as the
     * result on the update path. Example: uuid "a" already stored and _id 7 given: the insert
     * fails, the row with uuid "a" is updated, and 7 is returned; with no _id, Long.MAX_VALUE. Any
     * other update count gives -1.
     */
    public long insertRow(final String table, final ContentValues values) {
        if (!isOpen()) {
            return -1L;
        }

        long uid = -1L;
        long uuid = -1L;
        if (values.containsKey("_id")) {
            uid = values.getAsLong("_id");
            values.remove("_id");
        }

        try {
            try {
                uuid = database.insertWithOnConflict(
                        table,
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_FAIL);
            } catch (SQLiteConstraintException sqlite) {
                // uuid exists, try update it
                int count = database.updateWithOnConflict(
                        table,
                        values,
                        "uuid=?",
                        new String[]{ values.getAsString("uuid") },
                        SQLiteDatabase.CONFLICT_REPLACE);

                // update successfully
                if (count == 1) {
                    uuid = uid > 0 ? uid : Long.MAX_VALUE;
                }
            }
        } catch (IllegalStateException | SQLException e) {
            Logger2.logError(TAG_PINGBACK_DATABASE, e);
        }
        return uuid;
    }

    /**
     * Only the first open picks readable or writable; later calls just raise the count. A failure
     * leaves database null, so isOpen reports false.
     */
    public synchronized void open(boolean readOnly) {
        int count = refCount.incrementAndGet();
        if (count == 1) {
            try {
                database = readOnly ? getReadableDatabase() : getWritableDatabase();
            } catch (Exception e) {
                Logger2.logError(TAG_PINGBACK_DATABASE, e);
                database = null;
            }
        }
    }

    public Cursor queryRows(
            String table,
            String[] columns,
            String selection,
            String[] args,
            String orderBy,
            String limit) {
        if (!isOpen()) {
            return null;
        }
        try {
            // distinct is true, with no grouping; the provider passes a null limit.
            return database.query(true, table, columns, selection, args, null, null, orderBy, limit);
        } catch (IllegalStateException | SQLException e) {
            Logger2.logError(TAG_PINGBACK_DATABASE, e);
        }
        return null;
    }

    public long countRows(String table, String selection, String[] args) {
        if (!isOpen()) {
            return -1L;
        }
        // Unlike the other row methods, exceptions from queryNumEntries are not caught here and
        // reach the provider's call().
        return DatabaseUtils.queryNumEntries(database, table, selection, args);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * A downgrade keeps no data: both tables are dropped and recreated with the current schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After downgrade, all the tables are dropped and recreated.
        dropTable(db, "pingback_storage");
        dropTable(db, "pingback_qos_data");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run in sequence: a version 1 database runs all three blocks, a version 3 one only
        // the ALTER. After a recreate the table already has create_at, so the ALTER's SQLException
        // is logged and swallowed by execSql.
        if (oldVersion <= 1) {
            execSql(db, SQL_CREATE_TABLE_STORAGE);
        }

        if (oldVersion <= 2) {
            dropTable(db, "pingback_storage");
            execSql(db, SQL_CREATE_TABLE_STORAGE);
        }

        if (oldVersion <= 3) {
            execSql(db, "ALTER TABLE pingback_storage ADD create_at INTEGER");
        }
    }

    public int updateRows(
            String table,
            ContentValues values,
            String selection,
            String[] args) {
        // Empty or null values return 0 before reaching SQLiteDatabase.update, which rejects an
        // empty value set.
        if (!isOpen() || table == null || values == null || values.size() <= 0) {
            return 0;
        }

        try {
            return database.update(table, values, selection, args);
        } catch (IllegalStateException | SQLException e) {
            Logger2.logError(TAG_PINGBACK_DATABASE, e);
        }
        return 0;
    }
}
