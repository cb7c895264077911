/*
 * Records per-user watch time per video in a private SQLite table and answers sum and list queries
 * over it. Every public operation first calls open(), which reuses the cached handle in mDataBase
 * or reopens it, and saves the database file path in shared preferences. Later opens go straight
 * to that path instead of through getWritableDatabase(). saveVideoTimeInfo appends rows,
 * getUserTotalVideoTime and getUserVideoTimeRecordInfoList read them, updateRecordWhenLogin moves
 * rows between user ids, and deleteUseLessRecordInfos prunes rows by age. SQL failures are
 * rethrown only when PlayerSdkLog reports a debug build; otherwise they are swallowed and the
 * method falls back to its default result.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class UserVideoTimeRecordDBHelper extends SQLiteOpenHelper {

    /*
     * 表名
     */
    private static final String TABLE_NAME = "user_video_time_info_table_2";
    /*
     * 数据库名
     */
    private static final String DATABASE_NAME = "user_video_time_info_new.db";
    /*
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 1;
    /*
     * 数据库路径sp键值
     */
    private static final String DATABASE_PATH_SP_KEY = "USER_DB_PATH_KEY";
    /*
     * 电影id
     */
    private static final String TV_ID = "tvid";
    /*
     * 专辑id
     */
    private static final String ALBUM_ID = "album_id";

    /**
     * 用户id
     */
    private static final String USER_ID = "user_id";
    /*
     * 频道id
     */
    private static final String CHANNEL_ID = "channel_id";

    /**
     * 视频播放时间
     */
    private static final String VIDEO_TIME = "video_time";

    /*
     * 记录更新时间
     */
    private static final String RECORD_TIME = "record_time";

    /**
     * 记录更新的日期 例 ： "20191101"
     */
    private static final String RECORD_DATE = "record_date";

    /**
     * Reserve field of table
     */
    private static final String RECORD_EXTRA_1 = "record_extra_1";
    /**
     * The column order in SQL_CREATE_TABLE must stay as it is, because
     * getUserVideoTimeRecordInfoList reads columns by position. A new column must go at the end,
     * after these reserve columns.
     */
    private static final String RECORD_EXTRA_2 = "record_extra_2";
    private static final String RECORD_EXTRA_3 = "record_extra_3";


    /*
     * 建表语句
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "id" + " INTEGER primary key autoincrement" + "," + TV_ID + " TEXT,"
            + ALBUM_ID + " TEXT," + USER_ID + " TEXT," + CHANNEL_ID + " TEXT," + VIDEO_TIME + " INTEGER," + RECORD_TIME
            + " INTEGER ," + RECORD_DATE + " TEXT," + RECORD_EXTRA_1 + " TEXT," + RECORD_EXTRA_2 + " TEXT," + RECORD_EXTRA_3 + " TEXT" + ")";

    private final static String TAG = "UserVideoTimeRecordDBHelper";
    /**
     * This is the handle shared by every method. It is null until the first open() and set to null
     * again only after closeDB() closes it successfully.
     */
    private SQLiteDatabase mDataBase;

    /**
     * 保存一天的记录
     */
    public static final long RECORD_SAVE_ONE_DAY = 60 * 60 * 24;
    /**
     * 保存3天的记录
     */
    public static final long RECORD_SAVE_ONE_THREE_DAY = 60 * 60 * 24 * 3;

    /**
     * 保存1周的记录
     */
    public static final long RECORD_SAVE_ONE_WEEK = 60 * 60 * 24 * 7;


    /**
     * 删除记录时间早于 (当前时间 - maxSaveTime) 秒的播放记录
     *
     * @return 数据库已打开时返回 true
     */
    public boolean deleteUseLessRecordInfos(long maxSaveTime) {
        // Rows are compared by record_time, which holds epoch seconds. So maxSaveTime is in
        // seconds, like the RECORD_SAVE_* constants.
        open();
        boolean result = false;
        if (mDataBase != null && mDataBase.isOpen()) {
            // For example, if now is 1,000,000 s and maxSaveTime is RECORD_SAVE_ONE_DAY (86,400),
            // the cutoff is 913,600. Every row recorded before that second is deleted.
            long timestamp = System.currentTimeMillis() / 1000 - maxSaveTime;
            String whereClause = RECORD_TIME + "<?";
            String[] whereArgs = {String.valueOf(timestamp)};
            try {
                mDataBase.delete(TABLE_NAME, whereClause, whereArgs);
            } catch (IllegalStateException e) {
                if (PlayerSdkLog.isDebug()) {
                    throw e;
                }
            } catch (SQLException e) {
                if (PlayerSdkLog.isDebug()) {
                    throw e;
                }
            }
            // This is reached even when the delete threw in a non-debug build, so true means only
            // that the database was open.
            result = true;
        }
        return result;
    }

    public ArrayList<UserVideoTimeRecordInfo> getUserVideoTimeRecordInfoList(String userId, String tvId) {
        open();
        ArrayList<UserVideoTimeRecordInfo> list = null;
        // The method returns null when the database cannot be opened and an empty list when no row
        // matches. Callers can tell these two cases apart.
        if (mDataBase != null && mDataBase.isOpen()) {
            list = new ArrayList<UserVideoTimeRecordInfo>();
            Cursor cursor = null;
            try {
                String whereClause = USER_ID + "=? "
                        + " AND " + TV_ID + "= ? ";
                String[] whereArgs = {userId, tvId};
                // Both userId and tvId must match exactly. If either argument is null, the query
                // throws instead of matching NULL columns.
                cursor = mDataBase.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null);
            } catch (SQLException e) {
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.e(TAG, e.getMessage());
                    throw e;
                }
            }
            // If the query threw in a non-debug build, the cursor is null and an empty list is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    UserVideoTimeRecordInfo temp = new UserVideoTimeRecordInfo();
                    // Columns are read by position. With a null projection the query returns every
                    // column in table order, so column 0 is the autoincrement id and tvid is column 1.
                    int index = 1;
                    temp.setTvId(cursor.getString(index++));
                    temp.setAlbumid(cursor.getString(index++));
                    temp.setUserId(cursor.getString(index++));
                    temp.setChannelId(cursor.getString(index++));
                    temp.setVideoTime(cursor.getInt(index++));
                    temp.setRecordTime(cursor.getInt(index++));
                    temp.setRecordDate(cursor.getString(index++));
                    // Index 8 is read into RecordExtra1, index 9 into RecordExtra2 and
                    // index 10 into RecordExtra3.
                    temp.setRecordExtra1(cursor.getString(index++));
                    temp.setRecordExtra2(cursor.getString(index++));
                    temp.setRecordExtra3(cursor.getString(index++));
                    list.add(temp);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return list;
        }
        return null;
    }


    public void updateRecordWhenLogin(String loginInUserId, String currentUserId) {
        open();
        if (mDataBase != null && mDataBase.isOpen()) {
            try {
                // Every row whose user_id equals loginInUserId is relabelled with currentUserId.
                // Rows for any other user are left unchanged.
                String sql = "update " + TABLE_NAME + " set " + USER_ID + "=?" + " where " + USER_ID + "=?";
                mDataBase.execSQL(sql, new String[]{currentUserId, loginInUserId});

            } catch (IllegalStateException e) {
                if (PlayerSdkLog.isDebug()) {
                    throw e;
                }
            } catch (SQLException e) {
                if (PlayerSdkLog.isDebug()) {
                    throw e;
                }
            }
        }
    }

    /**
     * 获取用户的所有式有效视频的播放时间，视频时长保存为秒数
     *
     * @param currentUserId
     * @return 返回获取的 总播放时长
     */
    public int getUserTotalVideoTime(String currentUserId, String currentTvId, String currentAlbumId,
                                     String currentChannelId, String currentRecordDate) {
        // The WHERE clause below always starts with the user_id test, so an empty user id returns
        // 0 before the database is opened.
        if (TextUtils.isEmpty(currentUserId)) {
            return 0;
        }
        open();
        Cursor cursor = null;
        int userTotalVideoTime = 0;

        if (mDataBase != null && mDataBase.isOpen()) {
            StringBuffer buffer = new StringBuffer();
            // Each filter that is not empty appends one "and column=?" and adds its value to list
            // in the same order, so the placeholders and the arguments line up. For example, user
            // "u1", tv "t1" and date "20191101", with album and channel empty, gives "where
            // user_id=? and tvid=? and record_date=?" with the arguments [u1, t1, 20191101].
            buffer.append("select sum(").append(VIDEO_TIME).append(") ").append("from ").append(TABLE_NAME).append(" where ");
            List<String> list = new ArrayList<String>();
            if (!TextUtils.isEmpty(currentUserId)) {
                list.add(currentUserId);
                buffer.append(USER_ID + "=?");
            }

            if (!TextUtils.isEmpty(currentTvId)) {
                list.add(currentTvId);
                buffer.append(" and " + TV_ID + "=?");
            }
            if (!TextUtils.isEmpty(currentAlbumId)) {
                list.add(currentAlbumId);
                buffer.append(" and " + ALBUM_ID + "=?");
            }
            if (!TextUtils.isEmpty(currentChannelId)) {
                list.add(currentChannelId);
                buffer.append(" and " + CHANNEL_ID + "=?");
            }
            if (!TextUtils.isEmpty(currentRecordDate)) {
                list.add(currentRecordDate);
                buffer.append(" and " + RECORD_DATE + "=?");
            }
            String[] selectionArgs = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                selectionArgs[i] = list.get(i);
            }

            try {
                cursor = mDataBase.rawQuery(buffer.toString(), selectionArgs);

            } catch (SQLException e) {
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.e(TAG, e.getMessage());
                    throw e;
                }
            }
            // SUM always returns exactly one row. When no row matches, its value is SQL NULL,
            // which getInt reads as 0.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    userTotalVideoTime = cursor.getInt(0);

                } while (cursor.moveToNext());
            }
            // When the query threw in a non-debug build, cursor stays null and 0 is returned.
            if (cursor != null) {
                cursor.close();
            }
            return userTotalVideoTime;
        }
        return 0;
    }

    /**
     * 打开数据库获取操作句柄
     */
    public void open() {
        // 有保存过的数据库路径时直接按路径打开，否则通过 getWritableDatabase 创建
        SQLiteDatabase tempDb = null;
        // The saved path is read on every call, even when the handle is already open. It is used
        // only when a reopen is needed.
        String path = SharedPrefs.getDefaultString(QyContext.getAppContext(), DATABASE_PATH_SP_KEY, "");
        if (mDataBase == null || !mDataBase.isOpen()) {
            if (!TextUtils.isEmpty(path)) {
                try {
                    // Opening by path skips SQLiteOpenHelper, so onCreate and the version check do
                    // not run on this branch. The table must already exist in that file.
                    tempDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (SQLException e) {
                    if (PlayerSdkLog.isDebug()) {
                        PlayerSdkLog.e(TAG, e.getMessage());
                        throw e;
                    }
                }
            } else {
                try {
                    // This branch is taken only when no path has been saved yet. On the first
                    // creation it runs onCreate, which creates the table and stores the path.
                    tempDb = getWritableDatabase();
                } catch (SQLException e) {
                    if (PlayerSdkLog.isDebug()) {
                        PlayerSdkLog.e(TAG, e.getMessage());
                        throw e;
                    }
                }
            }
        }
        if (tempDb != null) {
            mDataBase = tempDb;
        }
        // The path is written back with a commit on every call that has a handle, so the next
        // open() can take the direct-path branch.
        if (mDataBase != null && !TextUtils.isEmpty(mDataBase.getPath())) {
            PlayerSdkLog.d(TAG, " onCreate  db   path = " + mDataBase.getPath());
            SharedPrefs.putDefaultStringCommit(QyContext.getAppContext(), DATABASE_PATH_SP_KEY, mDataBase.getPath(), true);
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // mDataBase is cleared only when close succeeds. If close throws in a non-debug build, the
        // stale handle is kept, and the next open() replaces it because isOpen() checks the real
        // state.
        if (isOpen()) {
            try {
                mDataBase.close();
                mDataBase = null;
            } catch (IllegalStateException e) {
                if (PlayerSdkLog.isDebug()) {
                    throw e;
                }
            } catch (SQLException e) {
                if (PlayerSdkLog.isDebug()) {
                    throw e;
                }
            }
        }
    }

    /**
     * 数据库是否已打开
     *
     * @return <code>true</code> , is open; <code>false</code>, not open.
     */
    public boolean isOpen() {
        return null != mDataBase && mDataBase.isOpen();
    }


    /**
     * @param context @see {@link Context}
     */
    public UserVideoTimeRecordDBHelper(Context context) {
        // Passing DATABASE_NAME and version 1 means the framework calls onCreate only once, when
        // the file is first created.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The path is stored before the CREATE TABLE runs. Because CREATE TABLE uses IF NOT
            // EXISTS, running it again is harmless.
            PlayerSdkLog.d(TAG, " onCreate  db   path = " + db.getPath());
            SharedPrefs.putDefaultStringCommit(QyContext.getAppContext(), DATABASE_PATH_SP_KEY, db.getPath(), true);
            db.execSQL(SQL_CREATE_TABLE);
        } catch (SQLException e) {
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.e(TAG, e.getMessage());
                throw e;
            }
        }
    }

    /**
     * Nothing migrates here because DATABASE_VERSION is still 1. Raising the version needs real
     * upgrade logic, because the empty body would leave the old table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 存储电影的播放时间信息
     *
     * @param playTimeInfo
     */
    public void saveVideoTimeInfo(UserVideoTimeRecordInfo playTimeInfo) {
        // Both tvId and userId are required, and playTimeInfo itself must not be null. Rows
        // without either id are silently dropped.
        if (TextUtils.isEmpty(playTimeInfo.getTvId()) || TextUtils.isEmpty(playTimeInfo.getUserId()) ) {
            return;
        }
        open();
        if (null != mDataBase && mDataBase.isOpen()) {
            ContentValues value = new ContentValues();
            value.put(TV_ID, playTimeInfo.getTvId());
            if (!TextUtils.isEmpty(playTimeInfo.getAlbumid())) {
                value.put(ALBUM_ID, playTimeInfo.getAlbumid());
            }

            if (!TextUtils.isEmpty(playTimeInfo.getUserId())) {
                value.put(USER_ID, playTimeInfo.getUserId());
            }

            if (!TextUtils.isEmpty(playTimeInfo.getChannelId())) {
                value.put(CHANNEL_ID, playTimeInfo.getChannelId());
            }
            // The incoming video time is in milliseconds and is stored as whole seconds, with the
            // fraction discarded. For example, 90,500 ms becomes 90, and a value of 0 or below is
            // stored as 0.
            long videoTime = playTimeInfo.getVideoTime() > 0 ? ((int) playTimeInfo.getVideoTime() / 1000) : 0;
            value.put(VIDEO_TIME, (int) videoTime);
            value.put(RECORD_TIME, System.currentTimeMillis() / 1000); //保存时间戳（秒为单位）
            Date date = new Date();
            // The date is formatted in the device's default time zone as yyyyMMdd. This is the
            // format getUserTotalVideoTime's currentRecordDate must match.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            value.put(RECORD_DATE, format.format(date));
            if (!TextUtils.isEmpty(playTimeInfo.getRecordExtra1())) {
                value.put(RECORD_EXTRA_1, playTimeInfo.getRecordExtra1());
            }
            if (!TextUtils.isEmpty(playTimeInfo.getRecordExtra2())) {
                value.put(RECORD_EXTRA_2, playTimeInfo.getRecordExtra2());
            }
            if (!TextUtils.isEmpty(playTimeInfo.getRecordExtra3())) {
                value.put(RECORD_EXTRA_3, playTimeInfo.getRecordExtra3());
            }

            try {
                // The only unique column is the autoincrement id, which is never set here. So
                // REPLACE never triggers, and each call adds a new row that the sum query adds to
                // the total.
                mDataBase.insertWithOnConflict(TABLE_NAME, null, value, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (IllegalStateException e) {
                if (PlayerSdkLog.isDebug()) {
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                if (PlayerSdkLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
