/*
 * Stores records of local video files in the SQLite table "localdata", matched by the full path
 * kept in local_full_name. fetchTableAllData lists the rows and, as it goes, deletes any row whose
 * full path no longer names an existing file, so reading also prunes the table. The existence
 * checks, deletes and update all match on that full-name column. getContentValues and
 * getFilledInstance convert the long size and time fields to and from text, and every method opens
 * the shared database from the SQLiteHelper singleton.
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.iqiyi.video.download.database.pps.bean.LocalDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;

import java.io.File;
import java.util.ArrayList;

public class LocalTable extends BaseDBTable<LocalDBBean> {

    /**
     * "localdata"表-各条目字段
     */
    private final static String DB_TABLE_LOCAL = "localdata";
    public static final String KEY_LOCAL_NAME = "local_name";
    public static final String KEY_LOCAL_FULL_NAME = "local_full_name";
    public static final String KEY_LOCAL_PATH = "local_path";
    public static final String KEY_LOCAL_PATH_NAME = "local_path_name";
    public static final String KEY_LOCAL_SIZE = "local_size";
    public static final String KEY_LOCAL_PLAY_TIME = "local_play_time";
    public static final String KEY_LOCAL_TOTAL_TIME = "local_total_time";
    @Override
    public ArrayList<LocalDBBean> fetchTableAllData()
    {
        // Holds only rows whose file is still on disk; rows for missing files are removed from the
        // table rather than returned.
        ArrayList<LocalDBBean> list = new ArrayList<LocalDBBean>();
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        // No ordering is given, so rows come back in SQLite's scan order.
        Cursor c = db.query(DB_TABLE_LOCAL, new String[] { BaseColumns._ID, KEY_LOCAL_NAME,
                        KEY_LOCAL_FULL_NAME, KEY_LOCAL_PATH, KEY_LOCAL_PATH_NAME, KEY_LOCAL_SIZE, KEY_LOCAL_PLAY_TIME, KEY_LOCAL_TOTAL_TIME }, null, null, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst())
            {
                do
                {
                    LocalDBBean localdb = getFilledInstance(c);
                    String pathName = localdb.getDbFullName();
                    // The full name is used as a file path; a row whose full name is NULL makes
                    // the File constructor throw a NullPointerException.
                    File file = new File(pathName);
                    if(file != null && file.exists()) {
                        list.add(localdb);
                    } else {
                        // Deleting by full name removes every row sharing that path, not just the
                        // current one.
                        deleteLocalDataByFullName(localdb);
                    }
                }
                while (c.moveToNext());
            }
            c.close();
        }
        return list;
    }

    /**
     * True as soon as one row matches the bean's full name exactly. The schema has no unique
     * constraint, so duplicates still give a single true.
     */
    public boolean isExistLocalData(LocalDBBean dbBean) {
        boolean isExist = false;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        Cursor c = db.query(DB_TABLE_LOCAL, new String[] { KEY_LOCAL_FULL_NAME},
                KEY_LOCAL_FULL_NAME+"=?", new String[]{dbBean.getDbFullName()}, null, null, null);
        if (c != null) {
            if(c.moveToFirst()){
                isExist = true;
            }
            c.close();
        }
        return isExist;
    }

    /**
     * Same check as the bean overload, taking the full path directly.
     */
    public boolean isExistLocalData(String fullDbName){
        boolean isExist = false;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        Cursor c = db.query(DB_TABLE_LOCAL, new String[] { KEY_LOCAL_FULL_NAME },
                KEY_LOCAL_FULL_NAME+"=?", new String[]{ fullDbName }, null, null, null);
        if (c != null) {
            if(c.moveToFirst()){
                isExist = true;
            }
            c.close();
        }
        return isExist;
    }

    @Override
    public long fetchEarlyRowIdByDataTime()
    {
        // The table has no date column, so there is no earliest row to find and 0 is returned.
        return 0;
    }

    @Override
    public String getTableString() {
        // Size and both time fields are TEXT columns; getContentValues writes them as decimal
        // strings of longs.
        return "CREATE TABLE IF NOT EXISTS " + DB_TABLE_LOCAL + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + KEY_LOCAL_NAME + " TEXT,"
                + KEY_LOCAL_FULL_NAME + " TEXT,"
                + KEY_LOCAL_PATH + " TEXT,"
                + KEY_LOCAL_PATH_NAME + " TEXT,"
                + KEY_LOCAL_SIZE + " TEXT,"
                + KEY_LOCAL_PLAY_TIME + " TEXT,"
                + KEY_LOCAL_TOTAL_TIME + " TEXT)";
    }

    @Override
    public ContentValues getContentValues(LocalDBBean DBBean)
    {
        // Null strings and zero numbers are left out. For example, a size of 2048 is stored as
        // "2048", but a size of 0 is never written, so it stays NULL on insert and the setter is
        // skipped when read back.
        ContentValues values = new ContentValues();
        if (DBBean.getDbName() != null)
        {
            values.put(KEY_LOCAL_NAME, DBBean.getDbName());
        }
        if (DBBean.getDbFullName() != null)
        {
            values.put(KEY_LOCAL_FULL_NAME, DBBean.getDbFullName());
        }
        if (DBBean.getDbPath() != null)
        {
            values.put(KEY_LOCAL_PATH, DBBean.getDbPath());
        }
        if (DBBean.getDbPathName() != null)
        {
            values.put(KEY_LOCAL_PATH_NAME, DBBean.getDbPathName());
        }
        if (DBBean.getDbSize() != 0)
        {
            values.put(KEY_LOCAL_SIZE, String.valueOf(DBBean.getDbSize()));
        }
        if (DBBean.getDbPlayTime() != 0)
        {
            values.put(KEY_LOCAL_PLAY_TIME, String.valueOf(DBBean.getDbPlayTime()));
        }
        if (DBBean.getDbTotalTime() != 0)
        {
            values.put(KEY_LOCAL_TOTAL_TIME, String.valueOf(DBBean.getDbTotalTime()));
        }
        return values;
    }

    @Override
    public LocalDBBean getFilledInstance(Cursor data)
    {
        LocalDBBean DBBean = new LocalDBBean();
        // Columns are looked up by name, so the cursor must include all seven data columns, as the
        // query in fetchTableAllData does.
        String name = data.getString(data.getColumnIndex(KEY_LOCAL_NAME));
        DBBean.setDbName(name);
        String fullName = data.getString(data.getColumnIndex(KEY_LOCAL_FULL_NAME));
        DBBean.setDbFullName(fullName);
        String path = data.getString(data.getColumnIndex(KEY_LOCAL_PATH));
        DBBean.setDbPath(path);
        String pathName = data.getString(data.getColumnIndex(KEY_LOCAL_PATH_NAME));
        DBBean.setDbPathName(pathName);
        String size = data.getString(data.getColumnIndex(KEY_LOCAL_SIZE));
        // A NULL column skips the setter and leaves the bean's default. Non-null text is parsed
        // with Long.parseLong, which throws NumberFormatException on anything that is not a
        // decimal long.
        if(size != null)
            DBBean.setDbSize(Long.parseLong(size));
        String playTime = data.getString(data.getColumnIndex(KEY_LOCAL_PLAY_TIME));
        if(playTime != null)
            DBBean.setDbPlayTime(Long.parseLong(playTime));
        String totalTime = data.getString(data.getColumnIndex(KEY_LOCAL_TOTAL_TIME));
        if(totalTime != null)
            DBBean.setDbTotalTime(Long.parseLong(totalTime));
        return DBBean;
    }

    @Override
    public void initialeColumes() {

    }

    @Override
    public void updateTable(LocalDBBean data) {

    }

    public void deleteLocalDataByFullName(LocalDBBean dbBean){
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        String where = KEY_LOCAL_FULL_NAME+"=?";
        // Removes every row with that full name, not just one.
        db.delete(DB_TABLE_LOCAL, where, new String[]{dbBean.getDbFullName()});
    }

    public void deleteLocalDataByFullName(String fullDbName){
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        String where = KEY_LOCAL_FULL_NAME+"=?";
        db.delete(DB_TABLE_LOCAL, where, new String[]{fullDbName});
    }
    
    public void updateLocalDataByFullName(LocalDBBean dbBean){
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        String where = KEY_LOCAL_FULL_NAME+"=?";
        // Because getContentValues omits nulls and zeros, those columns keep their old values, so
        // an update cannot reset size or times to 0.
        db.update(DB_TABLE_LOCAL, getContentValues(dbBean), where , new String[]{dbBean.getDbFullName()});
    }

    @Override
    public String getName()
    {
        return DB_TABLE_LOCAL;
    }

}
