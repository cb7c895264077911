/*
 * Defines the user_tbl table for the app's content provider and tells the provider how to create,
 * upgrade and update it. The constructor registers this callback under the table name. Updates
 * match rows by userAccount. Upgrades from older versions add the phone and area_code columns.
 */
package com.velreren.video.child.baselinedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import logging.AppLogger;
import org.velreren.basecore.db.QiyiContentProvider;

public class UserRecordOperator extends AppLogger implements QiyiContentProvider.ProviderCallback {
    protected static final String TAG = UserRecordOperator.class.getSimpleName();
    /**
     * Column order matters: CREATE_TABLE_SQL and the upgrade code refer to columns by index, so 1
     * is userAccount, 18 is phone and 19 is area_code.
     */
    private static final String[] COLUMNS = new String[]{"id", "userAccount", "userPwd", "currentDayDownloadCount", "uid", "uname", "cookie_qencry", "deadline", "is_login", "update_time", "icon", "vip_code", "vip_type", "type", "vipstatus", "surplus", "etc1", "etc2", "phone", "area_code"};
    /**
     * id is an integer primary key and update_time a datetime. currentDayDownloadCount and
     * is_login are integers, and every other column is text.
     */
    private static final String CREATE_TABLE_SQL = new StringBuffer().append("create table ").append("user_tbl").append("(").append(COLUMNS[0]).append(" integer primary key, ").append(COLUMNS[1]).append(" text, ").append(COLUMNS[2]).append(" text, ").append(COLUMNS[3]).append(" integer, ").append(COLUMNS[4]).append(" text, ").append(COLUMNS[5]).append(" text, ").append(COLUMNS[6]).append(" text,").append(COLUMNS[7]).append(" text,").append(COLUMNS[8]).append(" integer, ").append(COLUMNS[9]).append(" datetime,").append(COLUMNS[10]).append(" text,").append(COLUMNS[11]).append(" text,").append(COLUMNS[12]).append(" text,").append(COLUMNS[13]).append(" text,").append(COLUMNS[14]).append(" text,").append(COLUMNS[15]).append(" text,").append(COLUMNS[16]).append(" text,").append(COLUMNS[17]).append(" text,").append(COLUMNS[18]).append(" text,").append(COLUMNS[19]).append(" text);").toString();
    private final Context context;

    public UserRecordOperator(Context application) {
        this.context = application;
        QiyiContentProvider.register(application, "user_tbl", this);
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // Every update is keyed on userAccount, whatever the values hold.
        return COLUMNS[1] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // A values set without userAccount yields the argument string null rather than failing.
        return new String[]{String.valueOf(values.get(COLUMNS[1]))};
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // From version 50 or earlier both blocks run, adding phone then area_code; from 51 only
        // area_code is added. Each alter is caught separately, so one failure does not stop the
        // other.
        if (oldVersion <= 50) {
            try {
                helper.execSql(db, "alter table user_tbl add column " + COLUMNS[18] + " text");
            } catch (Exception e) {
                AppLogger.e(TAG, "alter tableuser_tbl error!");
            }
        }
        if (oldVersion <= 51) {
            try {
                helper.execSql(db, "alter table user_tbl add column " + COLUMNS[19] + " text");
            } catch (Exception e2) {
                AppLogger.e(TAG, "alter tableuser_tbl error!");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, CREATE_TABLE_SQL);
    }

    @Override
    public boolean endRegister() {
        return true;
    }
}
