/*
 * Reads and writes appointment rows in table a6e7, whose columns ai, a, at, ap and ad hold
 * resource id, package name, tunnel, publish time and source. Each method opens the shared handle
 * through DBManager and closes it before returning, unless opening yielded null. SQL failures are
 * logged and swallowed, so callers cannot tell whether a write happened.
 */
package com.norvabex.ads.widget;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norvabex.ads.internal.common.Logger;

import app.database.DBManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class AppointmentDao {
    void deleteAppointments(List<AppointmentBean> toDelete) {
        if (toDelete == null || toDelete.isEmpty()) return;
        SQLiteDatabase db = DBManager.getInstance().openDatabase2();
        if (db == null) return;
        // Each IN list starts with the literal '0' so it stays valid SQL when no bean adds a
        // value; beans {apkName "p", apkResourceId ""} give a in ('0',?) or ai in ('0').
        StringBuilder builder1 = new StringBuilder("'0'");
        StringBuilder builder2 = new StringBuilder("'0'");
        List<Object> nameArgs = new ArrayList<>();
        List<Object> idArgs = new ArrayList<>();
        int limit = toDelete.size();
        try {
            for (int i = 0; i < limit; i++) {
                AppointmentBean destBean = toDelete.get(i);
                // Empty values are kept out of the IN lists, where they would match rows whose
                // column is blank.
                if (!TextUtils.isEmpty(destBean.apkName)) {
                    builder1.append(",?");
                    nameArgs.add(destBean.apkName);
                }
                if (!TextUtils.isEmpty(destBean.apkResourceId)) {
                    builder2.append(",?");
                    idArgs.add(destBean.apkResourceId);
                }
            }
            String sql = "delete from a6e7 where a in (" + builder1 + ") or ai in (" + builder2 + ")";
            Logger.logDebugChunked("appoint " + sql);
            // 参数顺序与占位符顺序一致：先 a，后 ai
            nameArgs.addAll(idArgs);
            db.execSQL(sql, nameArgs.toArray());
        } catch (Exception e) {
            Logger.logError("delete appoint: " + e);
        }
        DBManager.getInstance().closeDatabase2();
    }

    void saveAppointment(AppointmentBean appointmentBean) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase2();
        if (db == null) return;
        try {
            ContentValues values = new ContentValues();
            values.put("ai", appointmentBean.apkResourceId);
            values.put("a", appointmentBean.apkName);
            values.put("at", appointmentBean.tunnel);
            values.put("ap", appointmentBean.gamePublishTime);
            values.put("ad", appointmentBean.source);
            // replace inserts the row, or on a uniqueness conflict defined by the table schema
            // deletes the old row and inserts this one; the result is the new row id or -1.
            long insert = db.replace("a6e7", null, values);
            Logger.logDebugChunked("insert appoint: " + appointmentBean + ";" + insert);
        } catch (Exception e) {
            Logger.logError("insert appoint : " + e);
        }
        DBManager.getInstance().closeDatabase2();
    }

    LinkedList<AppointmentBean> loadAppointments() {
        LinkedList<AppointmentBean> appointmentBeans = new LinkedList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase2();
        if (db == null) return appointmentBeans;

        try {
            // Rows are ordered by publish time ascending, which AppointmentManager relies on when
            // it treats the first entry as the earliest.
            Cursor cursor = db.rawQuery("select * from a6e7 order by  ap asc ", null);
            int i = 0;
            while (cursor.moveToNext()) {
                // Loaded beans start with appName null and reported and warned false, since those
                // fields are not stored.
                AppointmentBean bean = new AppointmentBean();
                bean.tunnel = cursor.getString(cursor.getColumnIndex("at"));
                bean.source = cursor.getString(cursor.getColumnIndex("ad"));
                bean.apkName = cursor.getString(cursor.getColumnIndex("a"));
                bean.apkResourceId = cursor.getString(cursor.getColumnIndex("ai"));
                bean.gamePublishTime = cursor.getLong(cursor.getColumnIndex("ap"));
                Logger.logDebugChunked("query appoint : " + bean);
                appointmentBeans.add(bean);
                i++;
            }
            Logger.logDebugChunked("query appoint : " + i);
            cursor.close();
        } catch (Exception e) {
            Logger.logError("query appoint  " + e);
        }
        DBManager.getInstance().closeDatabase2();
        return appointmentBeans;
    }
}
