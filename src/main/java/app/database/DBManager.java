/*
 * Hands out one shared writable SQLite database through a lazily created singleton, counting opens
 * so the connection closes only when the last user releases it. getInstance() builds the helper
 * from AdRequestManager.appContext; openDatabase2() opens on the first of nested calls and
 * closeDatabase2() closes on the matching last one, so each successful open should be paired with
 * one close.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import ads.core.AdRequestManager;

import com.norvabex.ads.internal.common.Logger;

/**
 * 数据库管理(单例)
 */
public class DBManager {
    /**
     * Number of outstanding opens, shared by open and close under the instance lock.
     */
    private static long openCount;
    private static volatile DBManager instance;
    /**
     * Stays null if helper construction failed, and then open and close both return early.
     */
    private static DatabaseHelper dbHelper;

    private SQLiteDatabase database;

    private DBManager() {
        try {
            dbHelper = new DatabaseHelper(AdRequestManager.appContext);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("DBManager init(): ", e);
        }
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }


    public synchronized SQLiteDatabase openDatabase2() {
        if (dbHelper == null) {
            Logger.logError("DBManager is not initialized, call initialize(..) method first.");
            return null;
        }

        // Only the open that moves the count from 0 to 1 opens the file; e.g. two opens then one
        // close leave the count at 1 and the database open.
        if (++openCount == 1) {
            // Opening new database
            try {
                database = dbHelper.getWritableDatabase();
                Logger.logDebugChunked("openDatabase()");
            } catch (Exception e) {
                Logger.logErrorWithThrowable("openDatabase():", e);
                database = null;
                // Undoes the increment so the next call tries to open again, and this call returns
                // null.
                --openCount;
            }
        }
        return database;
    }

    public synchronized void closeDatabase2() {
        if (dbHelper == null) {
            Logger.logError("DBManager is not initialized, call initialize(..) method first.");
            return;
        }

        // Only the close that brings the count back to zero closes the connection.
        if (--openCount == 0) {
            // Closing database
            if (null != database && database.isOpen()) {
                try {
                    database.close();
                    Logger.logDebugChunked("closeDatabase()");
                } catch (Exception e) {
                    Logger.logErrorWithThrowable("closeDatabase(): ", e);
                }
            }
        }
    }
}
