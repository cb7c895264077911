/*
 * Migrates old SQLite tables to newer column layouts. Each step renames the existing table to a
 * temporary name, recreates it under the original name from the matching table class's
 * getTableString, copies the old rows across, fills new columns with NULL (or 0), and drops the
 * temporary table. A sqlite_master lookup runs first, so a database without the table is left
 * untouched. It also provides the formatted current time that SearchTable stores as a search date.
 */
package com.iqiyi.video.download.database.pps.utils;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iqiyi.video.download.database.pps.table.FavTable;
import com.iqiyi.video.download.database.pps.table.HisTable;
import com.iqiyi.video.download.database.pps.table.LocalPlayTable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据库表升级工具类.
 */
@SuppressLint("SimpleDateFormat")
public class PPSDataBaseUtils {

    /** 收藏表：表名. */
    private static final String DB_TABLE_COLLECT = "collectlist";

    /** 收藏表：临时表名. */
    private static final String TEMP_DB_TABLE_COLLECT = "tempcollectlist";

    /** 播放记录表：表名. */
    private static final String DB_TABLE_HISTORY = "historylist";

    /** 播放记录表：临时表名. */
    private static final String TEMP_DB_TABLE_HISTORY = "temphistorylist";

    /**
     * These are the live and temporary names for the local-play statistics table, used by the
     * existing-table check and its migration.
     */
    private static final String DB_TABLE_LOCALPLAY_STATISTICS = "localplaystatistics";
    private static final String TEMP_DB_TABLE_LOCALPLAY_STATISTICS = "templocalplaystatisticslist";

    
    
    /**
     * 检查表是否存在.
     */
    public static boolean IsExistCollectTable(SQLiteDatabase db) {
        // count(*) always returns exactly one row, so moveToNext lands on it, and the result is
        // true only when the count is at least 1. The name match is the literal constant, compared
        // as text.
        boolean isExist = false;
        Cursor cursor = db.rawQuery(
                "select count(*) as c from Sqlite_master  where type ='table' and name ='" + DB_TABLE_COLLECT
                        + "' ", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                isExist = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return isExist;
    }

    /**
     * 检查表是否存在.
     */
    public static boolean IsExistHistoryTable(SQLiteDatabase db) {
        // This is the same sqlite_master count query, run against the history table name.
        boolean isExist = false;
        Cursor cursor = db.rawQuery(
                "select count(*) as c from Sqlite_master  where type ='table' and name ='" + DB_TABLE_HISTORY + "' ",
                null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                isExist = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return isExist;
    }
    
    /**
     * 检查表是否存在.
     */
    public static boolean IsExistLocalplayStatisticsTable(SQLiteDatabase db) {
        // This is the same sqlite_master count query, run against the local-play statistics table
        // name.
        boolean isExist = false;
        Cursor cursor = db.rawQuery(
                "select count(*) as c from Sqlite_master  where type ='table' and name ='" + DB_TABLE_LOCALPLAY_STATISTICS + "' ",
                null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                isExist = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return isExist;
    }

    /**
     * 取得系统时间.
     */
    public static String getSystemTime() {
        // A new formatter is built on each call, so no formatter state is shared between callers.
        // The pattern gives a 19-character local-time string, zero-padded, so strings sort in time
        // order.
        Date date = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf1.format(date);
    }
    /**
     * 升级收藏表和历史记录表.
     */
    public static void updateHistoryAndCollectTable(SQLiteDatabase db) {
        // 判断是否存在收藏表
        if (IsExistCollectTable(db)) {
            // The order is fixed: the rename must come before the CREATE so the new table can take
            // the original name, and the copy must run before the DROP or the rows are lost. The
            // statements run one after another with no transaction opened here.
            FavTable tempTable = new FavTable();
            String alterstring = "ALTER TABLE " + DB_TABLE_COLLECT + " RENAME TO " + TEMP_DB_TABLE_COLLECT;
            db.execSQL(alterstring);
            db.execSQL(tempTable.getTableString());
            // There are 15 target columns and 15 values. The old table must already have the ten
            // columns selected by name. collectMovieDate becomes NULL rather than carrying an old
            // value, collectMovieTotal starts at 0, and Dp, BpKey, Style and FollowId start as
            // NULL.
            String insertString = "INSERT INTO " + DB_TABLE_COLLECT + " (collectMovieId, collectMovieName, "
                    + "collectMovieImage, collectMovieType, collectMovieVote, collectMovieDate, collectClassId, "
                    + "collectClassName, collectSubClassId, collectSubClassName, collectMovieTotal, collectMovieDp, "
                    + "collectBpKey, collectMovieStyle,collectFollowId)"
                    + " SELECT collectMovieId, collectMovieName, collectMovieImage, collectMovieType, "
                    + "collectMovieVote, null, collectClassId, collectClassName, collectSubClassId, "
                    + "collectSubClassName, 0, null, null, null,null"
                    + " FROM " + TEMP_DB_TABLE_COLLECT + "";
            db.execSQL(insertString);
            String dropString = "DROP TABLE IF EXISTS " + TEMP_DB_TABLE_COLLECT;
            db.execSQL(dropString);
        }

        if (IsExistHistoryTable(db)) {
            HisTable tempTable = new HisTable();
            String alterstring = "ALTER TABLE " + DB_TABLE_HISTORY + " RENAME TO " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(alterstring);
            db.execSQL(tempTable.getTableString());

            // There are 19 target columns: 17 are copied by name from the old history table, and
            // historyBpKey and historyFollowId become NULL.
            String insertString = "INSERT INTO " + DB_TABLE_HISTORY + " (historyMovieId, historyMovieName, "
                    + "historyMovieIndex, historyMovieType, historyMovieImage, historyMoviePlayDate, "
                    + "historyMoviePlayPosition, historyMovieTotal, historyMoviePlayUrl, historyMovieLanguage, "
                    + "historyMovieCoderate, historyMovieStyle, historyMovieDp, historyClassId, historyClassName, "
                    + "historySubClassId, historySubClassName, historyBpKey, historyFollowId)"
                    + " SELECT historyMovieId, historyMovieName, historyMovieIndex, historyMovieType, "
                    + "historyMovieImage, historyMoviePlayDate, historyMoviePlayPosition, historyMovieTotal, "
                    + "historyMoviePlayUrl, historyMovieLanguage, historyMovieCoderate, historyMovieStyle, "
                    + "historyMovieDp, historyClassId, historyClassName, historySubClassId, historySubClassName, "
                    + "null, null"
                    + " FROM " + TEMP_DB_TABLE_HISTORY + "";
            db.execSQL(insertString);
            String dropString = "DROP TABLE IF EXISTS " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(dropString);

        }
    }
    /**
     * 升级历史记录表，增加来源类型字段.
     */
    public static void updateHistoryTo11(SQLiteDatabase db) {

        if (IsExistHistoryTable(db)) {
            HisTable tempTable = new HisTable();
            String alterstring = "ALTER TABLE " + DB_TABLE_HISTORY + " RENAME TO " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(alterstring);
            db.execSQL(tempTable.getTableString());

            // There are 20 target columns: 19 are copied, including historyBpKey and
            // historyFollowId, so the old table must already contain them. historySourceType
            // starts as NULL.
            String insertString = "INSERT INTO " + DB_TABLE_HISTORY + " (historyMovieId, historyMovieName, "
                    + "historyMovieIndex, historyMovieType, historyMovieImage, historyMoviePlayDate, "
                    + "historyMoviePlayPosition, historyMovieTotal, historyMoviePlayUrl, historyMovieLanguage, "
                    + "historyMovieCoderate, historyMovieStyle, historyMovieDp, historyClassId, historyClassName, "
                    + "historySubClassId, historySubClassName, historyBpKey, historyFollowId, historySourceType)"
                    + " SELECT historyMovieId, historyMovieName, historyMovieIndex, historyMovieType, "
                    + "historyMovieImage, historyMoviePlayDate, historyMoviePlayPosition, historyMovieTotal, "
                    + "historyMoviePlayUrl, historyMovieLanguage, historyMovieCoderate, historyMovieStyle, "
                    + "historyMovieDp, historyClassId, historyClassName, historySubClassId, historySubClassName, "
                    + "historyBpKey, historyFollowId, null"
                    + " FROM " + TEMP_DB_TABLE_HISTORY + "";
            db.execSQL(insertString);
            String dropString = "DROP TABLE IF EXISTS " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(dropString);

        }
    }
    
    /**
     * 升级历史记录表，增加来源类型和aid字段.
     */
    public static void updateHistoryTo16(SQLiteDatabase db) {

        // 判断是否存在历史表
        if (IsExistHistoryTable(db)) {
            HisTable tempTable = new HisTable();
            String alterstring = "ALTER TABLE " + DB_TABLE_HISTORY + " RENAME TO " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(alterstring);
            db.execSQL(tempTable.getTableString());

            // There are 21 target columns. historySourceType is not read from the old table even
            // if it exists there; it becomes NULL, as does historyAid. The other 19 are copied.
            String insertString = "INSERT INTO " + DB_TABLE_HISTORY + " (historyMovieId, historyMovieName, "
                    + "historyMovieIndex, historyMovieType, historyMovieImage, historyMoviePlayDate, "
                    + "historyMoviePlayPosition, historyMovieTotal, historyMoviePlayUrl, historyMovieLanguage, "
                    + "historyMovieCoderate, historyMovieStyle, historyMovieDp, historyClassId, historyClassName, "
                    + "historySubClassId, historySubClassName, historyBpKey, historyFollowId, historySourceType, "
                    + "historyAid)"
                    + " SELECT historyMovieId, historyMovieName, historyMovieIndex, historyMovieType, "
                    + "historyMovieImage, historyMoviePlayDate, historyMoviePlayPosition, historyMovieTotal, "
                    + "historyMoviePlayUrl, historyMovieLanguage, historyMovieCoderate, historyMovieStyle, "
                    + "historyMovieDp, historyClassId, historyClassName, historySubClassId, historySubClassName, "
                    + "historyBpKey, historyFollowId, null, null"
                    + " FROM " + TEMP_DB_TABLE_HISTORY + "";
            db.execSQL(insertString);
            String dropString = "DROP TABLE IF EXISTS " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(dropString);

        }
    }
    
    /**
     * 升级历史记录表，增加来源类型、aid和is_sys字段.
     */
    public static void updateHistoryTo17(SQLiteDatabase db) {

        // 判断是否存在历史表
        if (IsExistHistoryTable(db)) {
            HisTable tempTable = new HisTable();
            String alterstring = "ALTER TABLE " + DB_TABLE_HISTORY + " RENAME TO " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(alterstring);
            db.execSQL(tempTable.getTableString());

            // There are 22 target columns. historySourceType, historyAid and history_is_sys are
            // all written as NULL, and the first 19 are copied from the old table.
            String insertString = "INSERT INTO " + DB_TABLE_HISTORY + " (historyMovieId, historyMovieName, "
                    + "historyMovieIndex, historyMovieType, historyMovieImage, historyMoviePlayDate, "
                    + "historyMoviePlayPosition, historyMovieTotal, historyMoviePlayUrl, historyMovieLanguage, "
                    + "historyMovieCoderate, historyMovieStyle, historyMovieDp, historyClassId, historyClassName, "
                    + "historySubClassId, historySubClassName, historyBpKey, historyFollowId, historySourceType, "
                    + "historyAid,history_is_sys)"
                    + " SELECT historyMovieId, historyMovieName, historyMovieIndex, historyMovieType, "
                    + "historyMovieImage, historyMoviePlayDate, historyMoviePlayPosition, historyMovieTotal, "
                    + "historyMoviePlayUrl, historyMovieLanguage, historyMovieCoderate, historyMovieStyle, "
                    + "historyMovieDp, historyClassId, historyClassName, historySubClassId, historySubClassName, "
                    + "historyBpKey, historyFollowId, null, null, null"
                    + " FROM " + TEMP_DB_TABLE_HISTORY + "";
            db.execSQL(insertString);
            String dropString = "DROP TABLE IF EXISTS " + TEMP_DB_TABLE_HISTORY;
            db.execSQL(dropString);

        }
    }
    
    /**
     * 升级本地播放统计表.
     */
    public static void updateLocalplayStatisticsTo11(SQLiteDatabase db) {

        // 判断是否存在本地播放统计表
        if (IsExistLocalplayStatisticsTable(db)) {
            LocalPlayTable tempTable = new LocalPlayTable();
            String alterstring = "ALTER TABLE " + DB_TABLE_LOCALPLAY_STATISTICS + " RENAME TO " + TEMP_DB_TABLE_LOCALPLAY_STATISTICS;
            db.execSQL(alterstring);
            db.execSQL(tempTable.getTableString());

            // There are 11 target columns. Only the first five are copied, so the old table must
            // hold error type, pt_new, file name, ext and date. The class ids and names, record
            // time and player all become NULL.
            String insertString = "INSERT INTO " + DB_TABLE_LOCALPLAY_STATISTICS + " (localplay_errortype, "
                    + "localplay_pt_new, localplay_filename, localplay_ext, localplay_date, localplay_classid, "
                    + "localplay_subclassid, localplay_classname, localplay_subclassname, localplay_recordtime, "
                    + "localplay_player)"
                    + " SELECT localplay_errortype, localplay_pt_new, localplay_filename, localplay_ext, "
                    + "localplay_date, null, null, null, null, null, null"
                    + " FROM " + TEMP_DB_TABLE_LOCALPLAY_STATISTICS + "";
            // As with the other tables, the copy runs before the DROP. If any earlier statement
            // throws, the statements after it do not run.
            db.execSQL(insertString);
            String dropString = "DROP TABLE IF EXISTS " + TEMP_DB_TABLE_LOCALPLAY_STATISTICS;
            db.execSQL(dropString);

        }
    }
    
    
}
