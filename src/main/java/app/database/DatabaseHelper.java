/*
 * Defines the SQLite file, at schema version 1, that DBManager opens, and builds its two tables
 * when that file is first created. onCreate runs only for a fresh file and calls both table
 * builders; each uses create-if-not-exists and only logs any failure, so a missing table surfaces
 * later at query time rather than here. Upgrades and downgrades leave the schema unchanged.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvabex.ads.internal.common.Logger;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "_sdk_x6t1f.db";
    private static final int DB_VERSION = 1;

    /**
     * Package-private so DBManager in the same package can build it; a null cursor factory gives
     * the default cursors.
     */
    DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (!sqLiteDatabase.isOpen()) {
            Logger.logDebugChunked("database is invalid or not opened.");
            return;
        }

        Logger.logDebugChunked("onCreate():");
        createSecondaryTable(sqLiteDatabase);
        createRemindTable(sqLiteDatabase);
    }

    public void createSecondaryTable(SQLiteDatabase database) {
        try {

            //database已开启时建表
            if (database != null && database.isOpen()) {
                // Column a is the primary key; ac is declared LONG, which SQLite gives NUMERIC
                // affinity.
                String sqlForAd = "create table if not exists a6e790f7623477355(a TEXT PRIMARY KEY , an TEXT , ai TEXT , at TEXT , ati TEXT , asu TEXT , ac LONG );";
                Logger.logDebugChunked("createRemindOpenAppInfoTable(): " + sqlForAd);
                database.execSQL(sqlForAd);
            }
        } catch (SQLiteFullException e) {
            Logger.logDebugChunked("createRemindOpenAppInfoTable(): sql: ");
        } catch (Exception e) {
            Logger.logDebugChunked("createRemindOpenAppInfoTable(): sql: ");
        }
    }

    public void createRemindTable(SQLiteDatabase database) {
        try {

            //database已开启时建表
            if (database != null && database.isOpen()) {
                // This table is keyed on ai rather than a.
                String sqlForRemind = "create table if not exists a6e7(ai TEXT PRIMARY KEY , a TEXT , ad TEXT , ap LONG , at TEXT );";
                Logger.logDebugChunked("createRemindOpenAppInfoTable(): " + sqlForRemind);
                database.execSQL(sqlForRemind);
            }
        } catch (SQLiteFullException e) {
            Logger.logDebugChunked("createRemindOpenAppInfoTable(): sql: ");
        } catch (Exception e) {
            Logger.logDebugChunked("createRemindOpenAppInfoTable(): sql: ");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs when versions do not ascend; a real upgrade also does nothing, so version 1
        // tables stay as they are.
        if (oldVersion >= newVersion) {
            Logger.logWarning("onUpgrade error, oldVersion bigger then newVersion");
        }
    }

    /**
     * Empty override so a downgrade does not throw, as the SQLiteOpenHelper default does.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
