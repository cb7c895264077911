package com.norvabex.ads.internal.persist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvabex.ads.internal.common.Logger;

/**
 * The ad storage database behind StorageManager: native video ad items (by identifier), boot
 * screen creatives (by creative url) and cached tracking pingbacks. Each table can also be
 * created on demand through its create method.
 */
class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cupid_ads_storage.db";
    private static final int DATABASE_VERSION = 1;

    DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createNativeVideoTable(db);
        createBootScreenTable(db);
        createTrackingPingbackTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void createNativeVideoTable(SQLiteDatabase db) {
        execute(db, "CREATE TABLE IF NOT EXISTS native (identifier TEXT PRIMARY KEY NOT NULL, "
                + "playType INTEGER, playCount INTEGER, sendRecord INTEGER, lastUpdateTime INTEGER)");
    }

    void createBootScreenTable(SQLiteDatabase db) {
        execute(db, "CREATE TABLE IF NOT EXISTS bootScreen (startTime TEXT, creativeUrl TEXT, "
                + "downloadState INTEGER)");
    }

    void createTrackingPingbackTable(SQLiteDatabase db) {
        execute(db, "CREATE TABLE IF NOT EXISTS trackingPingbackCache (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cacheUrl TEXT, cacheType INTEGER, cacheIdentifier TEXT, cacheRealNetwork INTEGER)");
    }

    private static void execute(SQLiteDatabase db, String sql) {
        if (db == null) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("create table: ", e);
        }
    }
}
