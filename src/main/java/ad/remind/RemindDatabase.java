/*
 * Stores ad reminder entries as rows of one SQLite table, keyed for deletion by column "a", which
 * holds the apk name. Each method opens the database through DBManager's openDatabase2, returns
 * early when that gives null, and calls closeDatabase2 once its work is done. A caught exception
 * is logged and does not skip that close. insert writes one AdApkInfo stamped with the current
 * time in "ac", query reads every row back newest first by that time, and delete removes rows by
 * apk name.
 */
package ad.remind;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.ads.internal.common.Logger;

import java.util.LinkedList;
import java.util.List;

import ads.core.AdApkInfo;

import app.database.DBManager;

class RemindDatabase {

    /**
     * Deletes every row whose "a" matches an apk name in the list. A null or empty list returns
     * without opening the database.
     */
    void delete(List<AdApkInfo> infos) {
        if (infos != null && infos.size() > 0) {
            SQLiteDatabase db = DBManager.getInstance().openDatabase2();
            if (db == null) {
                return;
            }

            try {
                StringBuilder s = new StringBuilder();
                // 每个apk名对应一个占位符
                StringBuilder placeholders = new StringBuilder();
                String[] args = new String[infos.size()];
                for (int i = 0; i < infos.size(); i++) {
                    AdApkInfo info = infos.get(i);
                    String apkName = info.apkName;
                    if (i != 0) {
                        s.append(",");
                        placeholders.append(",");
                    }
                    s.append("'").append(apkName).append("'");
                    placeholders.append("?");
                    // A null apkName becomes the text "null" here, which String.valueOf gives for
                    // a null object.
                    args[i] = String.valueOf(apkName);
                }
                // Each name is bound to one ? placeholder, so two infos give "a in (?,?)" with
                // args [name1, name2]. The quoted list in s is used only in the log line, and
                // count is the number of rows removed.
                int count = db.delete("a6e790f7623477355",
                        "a in (" + placeholders + ")",
                        args);
                Logger.logDebug("deleteRemindAppInfo(): " + s + "," + count);
            } catch (Exception e) {
                Logger.logError("deleteRemindAppInfo(): " + e);
            }

            DBManager.getInstance().closeDatabase2();
        }
    }

    void insert(AdApkInfo info) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase2();
        if (db == null) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("a", info.apkName);
            values.put("an", info.appName);
            values.put("ai", info.appIcon);
            values.put("ac", System.currentTimeMillis());
            values.put("at", info.tunnelData);
            values.put("asu", info.packageName);
            values.put("ati", info.downloadUrl);

            // replace inserts the row, or replaces the existing one when the table's constraints
            // report a conflict. It returns the new row id, or -1 on error.
            long count = db.replace("a6e790f7623477355", null, values);
            Logger.logDebug("insertRemindAppInfo(): " + info.apkName + ";" + count);
        } catch (Exception e) {
            Logger.logError("insertRemindAppInfo(): " + e);
        }

        DBManager.getInstance().closeDatabase2();
    }

    List<AdApkInfo> query() {
        List<AdApkInfo> infoList = new LinkedList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase2();
        if (db == null) {
            return infoList;
        }

        Cursor cursor = null;
        try {
            // Rows come back newest first by "ac", the time insert stored.
            String sql = "select * from a6e790f7623477355 order by  ac desc ";

            cursor = db.rawQuery(sql, null);

            String count = "";
            while (cursor.moveToNext()) {
                AdApkInfo info = new AdApkInfo();
                // Columns map back to the fields insert wrote them from. "ac" fills createTime,
                // which insert took from the clock rather than from the info.
                info.tunnelData = cursor.getString(cursor.getColumnIndex("at"));
                info.appName = cursor.getString(cursor.getColumnIndex("an"));
                info.apkName = cursor.getString(cursor.getColumnIndex("a"));
                info.appIcon = cursor.getString(cursor.getColumnIndex("ai"));
                info.downloadUrl = cursor.getString(cursor.getColumnIndex("ati"));
                info.packageName = cursor.getString(cursor.getColumnIndex("asu"));
                info.createTime = cursor.getLong(cursor.getColumnIndex("ac"));
                Logger.logDebug("popup_timer: " + info);
                infoList.add(info);
                // count grows by one character per row, so its length, logged below, equals the
                // number of rows read.
                count += "a";
            }

            Logger.logDebug("queryRemindAppInfo(): " + count.length());
        } catch (Exception e) {
            Logger.logError("queryRemindAppInfo(): " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The cursor is already closed in finally before the database is closed. An exception
        // still returns whatever rows were read before it.
        DBManager.getInstance().closeDatabase2();
        return infoList;
    }

}
