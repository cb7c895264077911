/*
 * Keeps one shared SQLite access point for two local tables in cartoon.db: favourites, and search
 * history. getInstance builds a single object around the application context. open or openReadable
 * then creates the helper and stores the database handle that every query, insert, delete and
 * update uses. Only the favourite insert, the search-history insert and findById(table, albumId)
 * open the database themselves; the other methods expect open() to have been called first. Those
 * two inserts call close() when done, which also closes the last cursor returned by findAll or
 * find, so a caller must finish reading that cursor first.
 */
package com.velreren.video.child.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velreren.video.child.utils.StringUtils;

public class DBManager {
    /**
     * Set by open or openReadable and null until then, so a method that doesn't open the database
     * itself throws a NullPointerException if it runs first.
     */
    private SQLiteDatabase database = null;
    private DatabaseHelper dbHelper = null;
    private Context context = null;
    public static final String FAVOR_TABLE = "favor_table";
    public static final String ALBUM_ID = "albumId";
    public static final String TV_ID = "tvId";
    public static final String ALBUM_NAME = "albumName";
    public static final String ALBUM_IMG = "albumImg";
    public static final String ALBUM_OTHER = "other";
    public static final String TABLE_ID = "id";
    /**
     * Holds the cursor most recently returned by findAll or find, so that close() can release it.
     */
    private Cursor lastCursor;

    private DBManager(Context context) {
        this.context = context;
    }

    private static DBManager instance = null;

    /**
     * Later calls ignore their context argument and return the first instance. Only the
     * application context is stored, so the singleton holds no reference to a short-lived caller.
     */
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    // 取得数据库操作实例
    public void open() {
        // getWritableDatabase creates the file and runs onCreate on first use, so opening here
        // also guarantees that both tables exist.
        dbHelper = new DatabaseHelper(this.context);
        database = dbHelper.getWritableDatabase();
    }

    // 取得数据库操作实例
    public void openReadable() {
        dbHelper = new DatabaseHelper(this.context);
        database = dbHelper.getReadableDatabase();
    }

    // 关闭数据库，释放所有资源
    public void close() {
        // Closing the helper closes its database, so isOpen() turns false and the self-opening
        // methods reopen it on their next call.
        if (dbHelper != null)
            dbHelper.close();
        if (lastCursor != null)
            lastCursor.close();
    }

    /**
     * Delegates straight to SQLiteDatabase.insert and returns the new row id, or -1. The database
     * must already be open.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {

        try {
            return database.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 保存到收藏表
     *
     * @param table
     * @param albumId
     * @param tv
     * @param name
     * @param img
     * @param o
     * @return
     */
    public long insert(String table, String albumId, String tv, String name, String img, String o) {
        if (database == null || !database.isOpen()) {
            this.open();
        }
        // Stays -1 when the insert fails or throws; the exception is only printed, not passed on.
        long count = -1;
        String tables = resolveTable(table);
        ContentValues cv = new ContentValues();
        String limit = albumId + "_" + tv;
        // Rows are written through the private ALBUM_ALBUMID and TV_TVID names, while queries and
        // deletes use ALBUM_ID. Both sets must stay the same strings, or saved rows won't be
        // found.
        cv.put(ALBUM_ALBUMID, albumId);
        cv.put(TV_TVID, tv);
        cv.put(ALBUM_ALBUMNAME, name);
        cv.put(ALBUM_ALBUMIMG, img);
        cv.put(ALBUM_OTHER, o);

        try {
            count = database.insert(tables, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because the database is closed after every favourite insert, the next call finds
            // isOpen() false and reopens it.
            this.close();
        }
        return count;
    }

    /**
     * Falls back to favor_table when StringUtils.isEmpty reports the given name as empty.
     */
    private String resolveTable(String table) {
        if (StringUtils.isEmpty(table))
            table = FAVOR_TABLE;
        return table;
    }

    /**
     * 保存到搜索历史
     *
     * @param table
     * @param name
     * @return
     */
    public long insert(String table, String name, boolean resetSearch) {
        if (database == null || !database.isOpen()) {
            this.open();
        }

        // 判断是否已存在
        String[] colums = {KEY_NAME};
        String[] keyVal = {name};
        // An earlier row with the same name is removed before the insert. A repeated term
        // therefore ends up as one row with a new, higher id, which puts it first in findAll's "id
        // desc" order.
        Cursor cur = database.query(table, colums, KEY_NAME + "=? ", keyVal, null, null, null);
        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.moveToNext();
                String searchVal = cur.getString(cur.getColumnIndex(KEY_NAME));
                try {
                    database.delete(SQLITE_TABLE_LOCALSEARCH, KEY_NAME + "=?", new String[]{searchVal});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed here when a match was found. An empty result is closed
                    // below.
                    cur.close();
                }
            } else {
                cur.close();
            }
        }

        long count = -1;
        String tables = resolveTable(table);
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, name);
        try {
            count = database.insert(tables, null, cv);
            // The history is trimmed only after an insert that actually added a row.
            if (resetSearch && count > 0) {
                // 控制搜索历史数量
                Cursor curor = findById(tables);
                if (curor != null) {
                    // Rows come back in "id asc" order, so the first row is the oldest. With 7
                    // rows after an insert, one delete leaves 6; since one row goes per insert, a
                    // table that held 6 stays at 6.
                    if (curor.getCount() > 6) {
                        curor.moveToFirst();
                        // the min id
                        delete(tables, curor.getInt(curor.getColumnIndex(TABLE_ID)));
                    }
                }
                curor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the count is discarded and -1 is returned; the finally block still
            // closes the database.
            return -1;
        } finally {
            this.close();
        }
        return count;

    }

    /**
     * The id is concatenated into the clause: column "id" with 5 gives "id = 5". The database must
     * already be open.
     */
    public long delete(String table, String column, int id) {

        try {
            String tables = resolveTable(table);
            return database.delete(tables, column + " = " + id, null);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Removes the single row whose primary key equals rowIndex; the search-history trim uses it
     * with the oldest id.
     */
    public long delete(String table, int rowIndex) {
        try {
            String tables = resolveTable(table);
            String[] keyVal = {String.valueOf(rowIndex)};
            return database.delete(tables, TABLE_ID + "=?", keyVal);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 根据albumId和tvId删除
     *
     * @param table
     * @param col
     * @param key
     * @return
     */
    public long delete(String table, String col, String key) {
        try {
            String tables = resolveTable(table);
            // The col argument is bound as the albumId value and key as the tvId value, in that
            // order.
            String[] keyVal = {col, key};
            return database.delete(tables, "albumId=? and tvId=?", keyVal);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 只根据albumId删除
     *
     * @param table
     * @param albumid
     * @return
     */
    public long delete(String table, String albumid) {
        try {
            String tables = resolveTable(table);
            String[] keyVal = {albumid};
            // Removes every row stored under the album, whatever its tvId.
            return database.delete(tables, ALBUM_ID + "=? ", keyVal);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Ids autoincrement, so "id desc" returns the newest rows first. The cursor is also kept in
     * lastCursor and is closed by the next close().
     */
    public Cursor findAll(String table, String[] columns) {
        try {
            String tables = resolveTable(table);
            lastCursor = database.query(tables, columns, null, null, null, null, "id desc");
            return lastCursor;
        } catch (Exception e) {
            throw e;
        }
    }

    public Cursor findById(String table, String column, int id, String[] strings) {
        String tables = resolveTable(table);
        try {
            // Like the delete above, the int id is concatenated into the clause rather than bound.
            Cursor cursor = database.query(tables, strings, column + " = " + id, null, null, null, null);
            return cursor;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns all columns of every row, oldest first; the caller owns this cursor and must close
     * it.
     */
    public Cursor findById(String table) {
        String tables = resolveTable(table);
        try {
            Cursor cursor = database.query(tables, null, null, null, null, null, "id asc");
            return cursor;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 根据albumId和tvId查询
     *
     * @param table
     * @param albumId
     * @param type
     * @return
     */
    public Cursor findById(String table, String albumId, String type) {
        // Does not open the database itself. Returns null if the query throws, so check for null
        // before reading.
        String tables = resolveTable(table);
        Cursor cursor = null;
        try {
            String[] keyArray = {ALBUM_ID, TV_TVID};
            String[] valueArray = {albumId, type};
            cursor = database.query(tables, keyArray, ALBUM_ID + "=? and " + TV_TVID + "=?", valueArray, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 根据albumId查询
     *
     * @param table
     * @param albumId
     * @return
     */
    public Cursor findById(String table, String albumId) {
        // Opens the database on demand, unlike the three-argument lookup. A cursor with rows means
        // the album has at least one saved entry.
        if (database == null || !database.isOpen()) {
            this.open();
        }
        String tables = resolveTable(table);
        Cursor cursor = null;
        try {
            String[] valueArray = {albumId};
            String[] keyArray = {ALBUM_ID};
            cursor = database.query(tables, keyArray, ALBUM_ID + "=? ", valueArray, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * filed and fieldValue pair up by index: {"albumId","tvId"} gives "albumId = ? and tvId = ?",
     * bound to fieldValue[0] and fieldValue[1]. The query is DISTINCT, with order and slice used
     * as ORDER BY and LIMIT. The cursor is moved to its first row before it is returned.
     */
    public Cursor find(String table, String[] filed, String[] fieldValue, String[] filterField, String order, String slice) {
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < filed.length; i++) {
                sb.append(filed[i]);
                sb.append(" = ?");
                if (i != filed.length - 1)
                    sb.append(" and ");
            }

            lastCursor = database.query(true, table, filterField, sb.toString(), fieldValue, null, null, order, slice);
            lastCursor.moveToFirst();
            return lastCursor;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds the same "a = ? and b = ?" clause as find, and returns true when at least one row
     * changed.
     */
    public boolean udpate(String table, String[] whereClause, String[] whereValues, ContentValues values) {
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < whereClause.length; i++) {
                sb.append(whereClause[i]);
                sb.append(" = ?");
                if (i != whereClause.length - 1)
                    sb.append(" and ");
            }
            long res = database.update(table, values, sb.toString(), whereValues);
            if (res > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs raw SQL on the open database and returns nothing.
     */
    public void executeSql(String sql) {
        database.execSQL(sql);
    }

    /**
     * onCreate runs only when cartoon.db doesn't exist yet, and both statements also use "if not
     * exists".
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQLITE_CREATE_FAVOR_TABLE);
            db.execSQL(SQLITE_CREATE_LOCALSEARCHTABLE);
        }

        /**
         * Runs nothing, so raising DATABASE_VERSION by itself changes no table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /********** 搜索历史 **********/
    private static final String SQLITE_TABLE_LOCALSEARCH = "localsearch";
    /**
     * The same "id" string as TABLE_ID, which the history trim reads from localsearch rows.
     */
    private static final String KEY_ROWID = "id";
    private static final String KEY_NAME = "name";
    /**
     * SQLite does not enforce the varchar(50) length.
     */
    private static final String SQLITE_CREATE_LOCALSEARCHTABLE = "CREATE TABLE if not exists " + SQLITE_TABLE_LOCALSEARCH + "("
            + KEY_ROWID + " Integer primary key " + " autoincrement,"
            + KEY_NAME + " varchar(50) not null" + ");";
    /**********
     * 收藏表
     **********/
    private static final String ALBUM_ALBUMID = "albumId";
    /**
     * Must equal TV_ID, because queries and deletes name this column through the public constant.
     */
    private static final String TV_TVID = "tvId";
    private static final String ALBUM_ALBUMNAME = "albumName";
    private static final String ALBUM_ALBUMIMG = "albumImg";
    private static final String SQLITE_CREATE_FAVOR_TABLE = "create table "
            + " if not exists "
            + FAVOR_TABLE
            + "( " + TABLE_ID + "  integer  PRIMARY KEY  autoincrement, " + ALBUM_ALBUMID + " TEXT, "
            + TV_TVID + " TEXT, "
            + ALBUM_ALBUMNAME + "  TEXT , "
            + ALBUM_ALBUMIMG + "  TEXT , "
            + ALBUM_OTHER + " TEXT " + " );";

    private static final String DATABASE_NAME = "cartoon.db";
    private static final int DATABASE_VERSION = 1;

}
