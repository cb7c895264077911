/*
 * Creates and migrates the SQLite table app_install_table, keyed by package name, with a reported
 * flag, an operation time, an event type and a tunnel data column. onCreate builds the table, and
 * onUpgrade from version 1 adds two columns with separate ALTER statements. A failed upgrade or
 * any downgrade drops and recreates the table, discarding its rows. Errors inside createTable and
 * dropTable are logged rather than thrown.
 */
package com.norvabex.ads.internal.persist;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.norvabex.ads.internal.common.Logger;

public class InstallDbHelper extends SQLiteOpenHelper {
    // 数据库名
    private static final String DATABASE_NAME = "gcupid_app_install_observer.db";
    // 数据库版本号
    // 如果有新增字段，需提高版本号
    private static final int DATABASE_VERSION = 2;


    InstallDbHelper(Context context) {
        // The null cursor factory selects default cursors; the file name and version 2 decide
        // which of onCreate, onUpgrade or onDowngrade SQLiteOpenHelper calls.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    private void createTable(SQLiteDatabase db) {
        // db_pkg is the primary key, so a second row for one package is rejected. The db_opt_time
        // default is the clock value read when this statement is built, so every later row
        // inserted without a time gets that same creation-time value.
        try {
            // db_pkg :包名 ；
            // db_reported：是否上报
            // db_opt_time：操作时间
            // db_tunnel_data：透传数据内容
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "app_install_table" +
                            "(" +
                            "db_pkg" + " TEXT" + " PRIMARY KEY NOT NULL" + ", " +
                            "db_reported" + " INTEGER" + " NOT NULL " + "DEFAULT 0" + ", " +
                            "db_opt_time" + " LONG" + " NOT NULL " + "DEFAULT " + System.currentTimeMillis() + ", " +
                            "db_event_type" + " INTEGER" + " ," +
                            "db_tunnel_data" + " TEXT" +
                            " )"
            );
        } catch (Exception e) {

            Logger.logErrorWithThrowable("createDownloadApkFileTable: ", e);
        }
    }

    private void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + "app_install_table");
        } catch (Exception e) {
            Logger.logErrorWithThrowable("dropDownloadApkFileTable: ", e);
        }
    }

    /**
     * Returns an empty string for any version other than 1, and the caller then skips execSQL. In
     * the version 1 case each ADD clause is its own ALTER statement, separated by ';'.
     */
    private String buildAlterSql(int oldVersion) {
        StringBuilder alterSql = new StringBuilder();
        alterSql.append("ALTER TABLE ").append("app_install_table");

        switch (oldVersion) {
            case 1:
                // Neither added column is NOT NULL, so existing rows hold NULL in them after the
                // upgrade.
                alterSql.append(" ADD ").append("db_opt_time").append(" LONG ");
                alterSql.append(";ALTER TABLE ").append("app_install_table");
                alterSql.append(" ADD ").append("db_event_type").append(" INTEGER ");
                break;
            default:
                // 其他版本不做修改
                alterSql.setLength(0);
                break;
        }

        return alterSql.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!db.isOpen()) {
            Logger.logDebugChunked("DownloadApkFileTable database is invalid or not opened.");
            return;
        }

        Logger.logDebugChunked("DownloadApkFileTable " + "onCreate():");

        // SQLiteOpenHelper calls onCreate only for a fresh database, so the table starts with all
        // version 2 columns and onUpgrade is not called for it.
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Dropping first discards every row, so a downgrade from, for example, version 3 to 2
            // leaves an empty table.
            dropTable(db);
            createTable(db);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("DownloadApkFileTable onDowngrade: ", e);
        }
    }

    /**
     * Only SQLException is caught; a failed ALTER is logged and the table is dropped and recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logDebugChunked("DownloadApkFileTable " + "onUpgrade()");

        // SQLiteOpenHelper calls onUpgrade only when the new version is higher, so it never
        // reaches this branch itself.
        if (oldVersion >= newVersion) {
            Logger.logDebugChunked("onUpgrade error, oldVersion bigger then newVersion");
            return;
        }

        Logger.logDebugChunked("onUpgrade DB version from :" + oldVersion + " to " + newVersion);

        try {
            String alterSql = buildAlterSql(oldVersion);
            if (!TextUtils.isEmpty(alterSql)) {
                // execSQL runs one statement per call, so the ';'-separated string is split; for
                // version 1 this runs the two ALTER statements in order.
                for (String statement : alterSql.split(";")) {
                    db.execSQL(statement);
                }
            }
        } catch (SQLException e) {
            Logger.logDebugChunked("onUpgrade error: " + e.getMessage());
            // If the first ALTER succeeded and the second failed, the partly altered table is
            // dropped as well, so the recreated table has the full version 2 columns but no rows.
            dropTable(db);
            createTable(db);
        }
    }
}
