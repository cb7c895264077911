/*
 * Opens and manages one shared SQLite database through Android's SQLiteOpenHelper and builds its
 * schema from nine table definitions. initiate must run before getInstance returns anything but
 * null. The framework calls onCreate for a new file, onUpgrade for a higher version and
 * onDowngrade for a lower one. onUpgrade hands off to update, which runs version-gated steps in
 * order, while onDowngrade drops and recreates every table, so their rows are lost. The table
 * helpers run DROP and CREATE statements built from each DBTable's name and creation string, and
 * the query helpers open the writable database on every call.
 */
package com.iqiyi.video.download.database.pps.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iqiyi.video.download.database.pps.table.FavTable;
import com.iqiyi.video.download.database.pps.table.HisTable;
import com.iqiyi.video.download.database.pps.table.HomeTable;
import com.iqiyi.video.download.database.pps.table.ListTable;
import com.iqiyi.video.download.database.pps.table.LocalPlayTable;
import com.iqiyi.video.download.database.pps.table.LocalTable;
import com.iqiyi.video.download.database.pps.table.MarkTable;
import com.iqiyi.video.download.database.pps.table.QuickTable;
import com.iqiyi.video.download.database.pps.table.SearchTable;
import com.iqiyi.video.download.database.pps.utils.PPSDataBaseUtils;
import logging.DebugLog;

public class SQLiteHelper extends SQLiteOpenHelper implements SQLite {
    /**
     * sqlite_master is SQLite's built-in catalog of schema objects; isTableExist looks up a
     * table's name there.
     */
    private static final String SYSTEM_TABLE = "sqlite_master";
    private static final String TABLE_NAME = "name";
    /**
     * Assigned only by initiate, so it stays null until that call; each later call replaces it.
     */
    private static SQLiteHelper instance = null;
    private static final String TAG = SQLiteHelper.class.getName();

    /**
     * A null cursor factory selects the default; the database file is not opened until a method
     * such as getWritableDatabase asks for it.
     */
    private SQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Shared by onCreate, onDowngrade and update's full rebuild, so all three paths produce the
     * same nine tables.
     */
    private void createAllTables(SQLiteDatabase db) {
        createTable(db, new FavTable());
        createTable(db, new HisTable());
        createTable(db, new LocalPlayTable());
        createTable(db, new MarkTable());
        createTable(db, new QuickTable());
        createTable(db, new SearchTable());
        createTable(db, new ListTable());
        createTable(db, new LocalTable());
        createTable(db, new HomeTable());
    }

    /**
     * Covers the same nine tables as createAllTables; DROP TABLE IF EXISTS turns each missing
     * table into a no-op, so a partial older schema is handled too.
     */
    private void dropAllTables(SQLiteDatabase db) {
        dropTable(db, new FavTable());
        dropTable(db, new HisTable());
        dropTable(db, new LocalPlayTable());
        dropTable(db, new MarkTable());
        dropTable(db, new QuickTable());
        dropTable(db, new SearchTable());
        dropTable(db, new ListTable());
        dropTable(db, new LocalTable());
        dropTable(db, new HomeTable());
    }

    public static SQLiteHelper getInstance() {
        return instance;
    }

    /**
     * name is the database file name, and version is compared with the stored version to choose
     * between onCreate, onUpgrade and onDowngrade.
     */
    public static void initiate(Context context, String name, int version) {
        instance = new SQLiteHelper(context, name, version);
    }

    // Applies every schema migration step that lies between the old and the new version.
    private void update(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade, or any upgrade from a version below 4, first drops every table. It then
        // creates the full current schema and skips the later steps.
        if (oldVersion > newVersion || (oldVersion < 4 && newVersion > oldVersion)) {
            DebugLog.log(TAG, "发现数据库版本号小于4，删除所有表");
            dropAllTables(db);
            createAllTables(db);
            return;
        }
        // Versions 4, 5 and 6 take the same history and favourites rebuild, and only the branch
        // that matches oldVersion runs; the newVersion-gated steps below then run as well.
        if (oldVersion == 4 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，旧版本号等于4，重新创建历史收藏表");
            PPSDataBaseUtils.updateHistoryAndCollectTable(db);
        }
        if (oldVersion == 5 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，旧版本号等于5，重新创建历史收藏表");
            PPSDataBaseUtils.updateHistoryAndCollectTable(db);
        }
        if (oldVersion == 6 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，旧版本号等于6，重新创建历史收藏表");
            PPSDataBaseUtils.updateHistoryAndCollectTable(db);
        }
        // From here on, each step is gated only on newVersion, since oldVersion < newVersion
        // always holds at this point. For example, 15→16 still runs the LocalPlayTable,
        // SearchTable, version-11, LocalTable, ListTable and version-16 steps.
        if (newVersion > 7 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于7，创建本地历史记录表");
            createTable(db, new LocalPlayTable());
        }
        if (newVersion > 8 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于8，创建历史搜索记录表");
            createTable(db, new SearchTable());
        }
        if (newVersion > 10 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于10，重新创建历史表");
            PPSDataBaseUtils.updateHistoryTo11(db);
            PPSDataBaseUtils.updateLocalplayStatisticsTo11(db);
        }
        if (newVersion > 11 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于11，重新创建本地表");
            createTable(db, new LocalTable());
        }
        if (newVersion > 12 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于12，重新创建列表信息表");
            createTable(db, new ListTable());
        }
        if (newVersion > 15 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于15，重新创建历史表");
            PPSDataBaseUtils.updateHistoryTo16(db);
        }
        if (newVersion > 16 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于16，重新创建历史表");
            PPSDataBaseUtils.updateHistoryTo17(db);
        }
        if (newVersion > 17 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于17，创建视频快传历史表");
            createTable(db, new QuickTable());
        }
        if (newVersion > 18 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于18，创建本地视频表");
            // Dropping and then recreating LocalTable discards its rows and replaces the
            // LocalTable created by the version-11 step earlier in the same pass.
            LocalTable localTable = new LocalTable();
            dropTable(db, localTable);
            createTable(db, localTable);
        }
        if (newVersion > 19 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于19，创建首页和反馈表");
            createTable(db, new HomeTable());
        }
        if (newVersion > 20 && oldVersion < newVersion) {
            DebugLog.log(TAG, "发现数据库版本号新版本号>旧版本号，新版本大于19，迁移历史和收藏表");
        }
    }

    @Override
    public void closeDataBase() {
        // getWritableDatabase opens the database first if it is not open yet, which can trigger
        // the create or version callbacks before the close.
        getWritableDatabase().close();
    }

    @Override
    public void createTable(SQLiteDatabase db, DBTable table) {
        // Runs the table's creation SQL exactly as given; whether it tolerates an existing table
        // depends on that string.
        db.execSQL(table.getTableString());
    }

    @Override
    public void deleteTable(DBTable table) {
        // Uses the helper's own writable database, so it must not be called from inside onCreate
        // or onUpgrade, where getWritableDatabase would recurse.
        if (isTableExist(table)) {
            getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + table.getName());
        }
    }

    @Override
    public void dropTable(SQLiteDatabase db, DBTable table) {
        // Takes the callback's db instead of opening one, which is what lets the migration paths
        // call it.
        db.execSQL("DROP TABLE IF EXISTS " + table.getName());
    }

    @Override
    public boolean isTableEmpty(DBTable table) {
        // Returns false both when the table has rows and when it does not exist.
        boolean isEmpty = false;
        if (isTableExist(table)) {
            // getCount has to walk the result to count it, so the cost grows with the table's
            // size.
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + table.getName(), null);
            if (cursor.getCount() == 0) {
                isEmpty = true;
            }
            cursor.close();
        }
        return isEmpty;
    }

    @Override
    public boolean isTableExist(DBTable table) {
        // Because the type is not filtered, an index or view with the same name also counts as a
        // match.
        Cursor cursor = getWritableDatabase().query(SYSTEM_TABLE, new String[]{"name"}, "name = ?", new String[]{table.getName()}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new file gets the full current schema at once, so none of update's migration steps
        // run.
        createAllTables(db);
        DebugLog.log(TAG, "完成创建所有数据表");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.log(TAG, "onDowngrade-新版本：" + newVersion);
        DebugLog.log(TAG, "onDowngrade-旧版本：" + oldVersion);
        // Wipes instead of migrating; without this override, SQLiteOpenHelper's default
        // onDowngrade throws.
        dropAllTables(db);
        createAllTables(db);
        DebugLog.log(TAG, "完成onDowngrade");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.log(TAG, "onUpgrade-新版本：" + newVersion);
        DebugLog.log(TAG, "onUpgrade-旧版本：" + oldVersion);
        // The framework calls this inside a transaction and records newVersion only after it
        // returns normally.
        update(db, oldVersion, newVersion);
        DebugLog.log(TAG, "完成onUpgrade");
    }
}
