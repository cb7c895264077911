/*
 * Keeps a capped log of local playback records in the SQLite table "localplaystatistics", mapping
 * each LocalPlayDBBean to and from a row. Writes go through insertLocalPlay2DataBase, which checks
 * the row count first. Once the cap is reached, it deletes the row with the oldest date, found by
 * fetchEarlyRowIdByDataTime, before inserting. getContentValues stamps every written row with the
 * current system time in the date column. fetchTableAllData reads rows back newest date first,
 * turning each cursor row into a bean through getFilledInstance, and every method opens the shared
 * database from the SQLiteHelper singleton.
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.iqiyi.video.download.database.pps.bean.LocalPlayDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;
import com.iqiyi.video.download.database.pps.utils.PPSDataBaseUtils;

import java.util.ArrayList;

public class LocalPlayTable extends BaseDBTable<LocalPlayDBBean> {
    /**
     * 数据库表名
     */
    private final static String DB_TABLE_LOCALPLAY_STATISTICS = "localplaystatistics";
    /**
     * "localplaystatistics"表—各条目字段
     */
    private static final String KEY_LOCALPLAY_STATISTICS_ERROR_TYPE = "localplay_errortype";
    private static final String KEY_LOCALPLAY_STATISTICS_DURATION = "localplay_duration";   //视频总时长
    private static final String KEY_LOCALPLAY_STATISTICS_PT_NEW = "localplay_pt_new";  //播放时长
    private static final String KEY_LOCALPLAY_STATISTICS_FILENAME = "localplay_filename"; //视频文件名
    private static final String KEY_LOCALPLAY_STATISTICS_EXT = "localplay_ext";  //视频文件后缀类型
    private static final String KEY_LOCALPLAY_STATISTICS_DATE = "localplay_date";  //写入数据库的时间，也是排序字段
    private static final String KEY_LOCALPLAY_STATISTICS_CLASSID = "localplay_classid";
    private static final String KEY_LOCALPLAY_STATISTICS_SUBCLASSID = "localplay_subclassid";
    private static final String KEY_LOCALPLAY_STATISTICS_CLASSNAME = "localplay_classname";
    private static final String KEY_LOCALPLAY_STATISTICS_SUBCLASSNAME = "localplay_subclassname";
    private static final String KEY_LOCALPLAY_STATISTICS_RECORDTIME = "localplay_recordtime";  //视频记录播放时长
    private static final String KEY_LOCALPLAY_STATISTICS_PLAYER = "localplay_player";  //视频播放器

    @Override
    public ArrayList<LocalPlayDBBean> fetchTableAllData() {
        // The list starts empty and is returned empty, never null, when the query gives no cursor
        // or no rows.
        ArrayList<LocalPlayDBBean> list = new ArrayList<LocalPlayDBBean>();
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        // Sorting the date column descending puts the most recently written row first. The
        // projection lists every column that getFilledInstance reads, and that method would get
        // index -1 for any column left out here.
        Cursor c = db.query(DB_TABLE_LOCALPLAY_STATISTICS, new String[]{BaseColumns._ID, KEY_LOCALPLAY_STATISTICS_ERROR_TYPE, KEY_LOCALPLAY_STATISTICS_DURATION, KEY_LOCALPLAY_STATISTICS_PT_NEW,
                KEY_LOCALPLAY_STATISTICS_FILENAME, KEY_LOCALPLAY_STATISTICS_EXT, KEY_LOCALPLAY_STATISTICS_DATE, KEY_LOCALPLAY_STATISTICS_CLASSID, KEY_LOCALPLAY_STATISTICS_SUBCLASSID,
                KEY_LOCALPLAY_STATISTICS_CLASSNAME, KEY_LOCALPLAY_STATISTICS_SUBCLASSNAME, KEY_LOCALPLAY_STATISTICS_RECORDTIME, KEY_LOCALPLAY_STATISTICS_PLAYER},
                null, null, null, null, KEY_LOCALPLAY_STATISTICS_DATE + " desc");
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    LocalPlayDBBean bean = getFilledInstance(c);
                    list.add(bean);
                } while (c.moveToNext());
            }
            // The cursor is closed only after every row has been copied into a bean, so the
            // returned list does not depend on it.
            c.close();
        }
        return list;
    }

    @Override
    public long fetchEarlyRowIdByDataTime() {
        // Stays 0 when the table is empty or no cursor comes back, so an empty table yields 0
        // rather than an exception.
        long rowId = 0;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        // Rows are sorted oldest date first, so the first row is the earliest stored one.
        Cursor c = db.query(true, DB_TABLE_LOCALPLAY_STATISTICS, new String[]{BaseColumns._ID, KEY_LOCALPLAY_STATISTICS_DATE},
                null, null, null, null, KEY_LOCALPLAY_STATISTICS_DATE + " asc", null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Only the first row's _ID is read; it comes from getInt and is widened to the
                // long return value.
                rowId = c.getInt(c.getColumnIndexOrThrow(BaseColumns._ID));
            }
            c.close();
        }

        return rowId;
    }

    // 表中最多保留100条，已满时先删除最早的一条
    public void insertLocalPlay2DataBase(LocalPlayDBBean lpb) {
        // Worked cases: with a count of 42 the bean is simply inserted. With exactly 100, one row
        // is deleted and one inserted, so the count stays 100. A count of 120 also loses only one
        // row per call, so it stays at 120. A negative count matches neither branch and nothing is
        // written.
        long count = fetchTableAllSize();
        if (count >= 0 && count < 100) {
            insertTable(lpb);
        } else if (count >= 100) {
            deleteTableByRowId(fetchEarlyRowIdByDataTime());
            insertTable(lpb);
        }
    }

    @Override
    public String getTableString() {
        // Every column is TEXT except the date, declared DATETIME. _ID is the INTEGER PRIMARY KEY
        // that fetchEarlyRowIdByDataTime returns and eviction deletes by.
        return "CREATE TABLE IF NOT EXISTS " + DB_TABLE_LOCALPLAY_STATISTICS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + KEY_LOCALPLAY_STATISTICS_ERROR_TYPE + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_DURATION + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_PT_NEW + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_FILENAME + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_EXT + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_DATE + " DATETIME,"
                + KEY_LOCALPLAY_STATISTICS_CLASSID + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_SUBCLASSID + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_CLASSNAME + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_SUBCLASSNAME + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_RECORDTIME + " TEXT,"
                + KEY_LOCALPLAY_STATISTICS_PLAYER + " TEXT)";
    }

    @Override
    public ContentValues getContentValues(LocalPlayDBBean lpb) {
        // Null bean fields are left out of the values, so an inserted row keeps NULL in those
        // columns and reads back as null through getFilledInstance.
        ContentValues values = new ContentValues();
        if (lpb.getDbError() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_ERROR_TYPE, lpb.getDbError());
        }
        if (lpb.getDbTotalDuration() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_DURATION, lpb.getDbTotalDuration());
        }
        if (lpb.getDbPlayDuration() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_PT_NEW, lpb.getDbPlayDuration());
        }
        if (lpb.getDbFileName() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_FILENAME, lpb.getDbFileName());
        }
        if (lpb.getDbFileType() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_EXT, lpb.getDbFileType());
        }
        // The date is set unconditionally from the system time when the values are built, not
        // taken from the bean. That makes it the write time, which drives both the newest-first
        // listing and the oldest-first eviction.
        values.put(KEY_LOCALPLAY_STATISTICS_DATE, PPSDataBaseUtils.getSystemTime());
        if (lpb.getDbClassId() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_CLASSID, lpb.getDbClassId());
        }
        if (lpb.getDbSubClassId() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_SUBCLASSID, lpb.getDbSubClassId());
        }
        if (lpb.getDbClassName() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_CLASSNAME, lpb.getDbClassName());
        }
        if (lpb.getDbSubClassName() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_SUBCLASSNAME, lpb.getDbSubClassName());
        }
        if (lpb.getDbRecordtime() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_RECORDTIME, lpb.getDbRecordtime());
        }
        if (lpb.getDbPlayer() != null) {
            values.put(KEY_LOCALPLAY_STATISTICS_PLAYER, lpb.getDbPlayer());
        }
        return values;
    }

    @Override
    public LocalPlayDBBean getFilledInstance(Cursor data) {
        // Only the bean-backed columns are read; _ID and the date are not copied, so a bean read
        // here carries no row identity.
        LocalPlayDBBean lpb = new LocalPlayDBBean();
        lpb.setDbError(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_ERROR_TYPE)));
        lpb.setDbTotalDuration(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_DURATION)));
        lpb.setDbPlayDuration(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_PT_NEW)));
        lpb.setDbFileName(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_FILENAME)));
        lpb.setDbFileType(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_EXT)));
        lpb.setDbClassId(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_CLASSID)));
        lpb.setDbSubClassId(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_SUBCLASSID)));
        lpb.setDbClassName(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_CLASSNAME)));
        lpb.setDbSubClassName(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_SUBCLASSNAME)));
        lpb.setDbRecordtime(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_RECORDTIME)));
        lpb.setDbPlayer(data.getString(data.getColumnIndex(KEY_LOCALPLAY_STATISTICS_PLAYER)));
        return lpb;
    }

    @Override
    public void initialeColumes() {

    }

    /**
     * Left empty, so within this class rows are only inserted or evicted, never changed in place.
     */
    @Override
    public void updateTable(LocalPlayDBBean data) {

    }

    @Override
    public String getName() {
        // The same constant names the table in every query and in the CREATE statement.
        return DB_TABLE_LOCALPLAY_STATISTICS;
    }

}
