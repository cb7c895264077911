package com.norvabex.ads.internal.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.ads.internal.common.Logger;

/**
 * Rows of the app install table (InstallDbHelper's app_install_table): one per package, with its
 * reported flag, the time it was written, the event type and the tunnel data. Every call runs on
 * AppInstallDataSource's worker thread.
 */
public final class AppInstallDBManager {

    private static final String TABLE = "app_install_table";

    private InstallDbHelper dbHelper;

    /** One stored row of the install table. */
    public static final class InstallRecord {
        public String packageName;
        public boolean reported;
        public long optTime;
        public int eventType;
        public String tunnelData;
    }

    public synchronized void init(Context context) {
        if (dbHelper == null && context != null) {
            dbHelper = new InstallDbHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    /** Whether the package's install was already reported; false when it has no row. */
    public Boolean isReportedInstall(String packageName) {
        InstallRecord record = queryRecord(packageName, Boolean.FALSE);
        return record != null && record.reported;
    }

    /** Adds an unreported row for the package, keeping an existing row as it is. */
    public void insertRecord(String packageName) {
        if (dbHelper == null || packageName == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("db_pkg", packageName);
            values.put("db_reported", 0);
            values.put("db_opt_time", System.currentTimeMillis());
            dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("insertRecord: ", e);
        }
    }

    /**
     * The package's row, or null when there is none (or, with reportedOnly TRUE, when it is not
     * reported yet).
     */
    public InstallRecord queryRecord(String packageName, Boolean reportedOnly) {
        if (dbHelper == null || packageName == null) {
            return null;
        }
        String selection = Boolean.TRUE.equals(reportedOnly) ? "db_pkg = ? AND db_reported = 1" : "db_pkg = ?";
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(TABLE,
                    new String[]{"db_pkg", "db_reported", "db_opt_time", "db_event_type", "db_tunnel_data"},
                    selection, new String[]{packageName}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            InstallRecord record = new InstallRecord();
            record.packageName = cursor.getString(0);
            record.reported = cursor.getInt(1) == 1;
            record.optTime = cursor.getLong(2);
            record.eventType = cursor.isNull(3) ? 0 : cursor.getInt(3);
            record.tunnelData = cursor.getString(4);
            return record;
        } catch (Exception e) {
            Logger.logErrorWithThrowable("queryRecord: ", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Sets the package's reported flag; true when a row was changed. */
    public Boolean updateReportedInstall(String packageName, Boolean reported) {
        if (dbHelper == null || packageName == null) {
            return Boolean.FALSE;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("db_reported", Boolean.TRUE.equals(reported) ? 1 : 0);
            values.put("db_opt_time", System.currentTimeMillis());
            int rows = dbHelper.getWritableDatabase().update(TABLE, values, "db_pkg = ?",
                    new String[]{packageName});
            return rows > 0;
        } catch (Exception e) {
            Logger.logErrorWithThrowable("updateReportedInstall: ", e);
            return Boolean.FALSE;
        }
    }
}
