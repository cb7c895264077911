/*
 * Records ids in the SQLite table "mark", one row per detail id alongside optional voteUserName
 * and voteImie text, and answers whether a given detail id is stored. The existence checks and
 * deletes all match on the voteDetailId column. getContentValues and getFilledInstance map a
 * MarkDBBean to and from a row, while listing all rows is not supported.
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.iqiyi.video.download.database.pps.bean.MarkDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;

import java.util.ArrayList;

public class MarkTable extends BaseDBTable<MarkDBBean> {
    
    /**
     * "mark"表-各条目字段
     */
    private static final String DB_TABLE_MARK = "mark";
    public static final String KEY_VOTE_USERNAME = "voteUserName";
    public static final String KEY_VOTE_IMIE = "voteImie";
    public static final String KEY_VOTE_DETAILID = "voteDetailId";

    @Override
    public ArrayList<MarkDBBean> fetchTableAllData()
    {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }
    
    /**
     * True when at least one row holds the bean's id in the detail-id column.
     */
    public boolean isExistMarkData(MarkDBBean dbBean) {
        boolean isExist = false;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        Cursor c = db.query(DB_TABLE_MARK, new String[] { KEY_VOTE_DETAILID},
                KEY_VOTE_DETAILID+"=?", new String[]{dbBean.getDbId()}, null, null, null);
        if (c != null) {
            if(c.moveToFirst()){
                isExist = true;
            }
            c.close();
        }
        return isExist;
    }
    
    /**
     * Same check as the bean overload, with the detail id passed directly.
     */
    public boolean isExistMarkData(String detailId){
        boolean isExist = false;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        Cursor c = db.query(DB_TABLE_MARK, new String[] { KEY_VOTE_DETAILID },
                KEY_VOTE_DETAILID+"=?", new String[]{ detailId }, null, null, null);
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
        // No date column exists here, so 0 is returned.
        return 0;
    }

    @Override
    public String getTableString() {
        // The detail-id column is NOT NULL, while getContentValues leaves that column out when the
        // bean's id is null, so a bean must carry an id before it is written.
        return "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MARK + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + KEY_VOTE_USERNAME + " TEXT,"
                + KEY_VOTE_IMIE + " TEXT,"
                + KEY_VOTE_DETAILID + " TEXT NOT NULL)";
    }

    @Override
    public ContentValues getContentValues(MarkDBBean dbBean)
    {
        ContentValues values = new ContentValues();
        if (dbBean.getDbName() != null)
        {
            values.put(KEY_VOTE_USERNAME, dbBean.getDbName());
        }
        if (dbBean.getDbImei() != null)
        {
            values.put(KEY_VOTE_IMIE, dbBean.getDbImei());
        }
        if (dbBean.getDbId() != null)
        {
            values.put(KEY_VOTE_DETAILID, dbBean.getDbId());
        }
        return values;
    }

    @Override
    public MarkDBBean getFilledInstance(Cursor data)
    {
        MarkDBBean dbBean = new MarkDBBean();
        String detailId = data.getString(data.getColumnIndex(KEY_VOTE_DETAILID));
        dbBean.setDbId(detailId);
        String name = data.getString(data.getColumnIndex(KEY_VOTE_USERNAME));
        dbBean.setDbName(name);
        String imei = data.getString(data.getColumnIndex(KEY_VOTE_IMIE));
        dbBean.setDbImei(imei);
        return dbBean;
    }

    @Override
    public void initialeColumes() {

    }

    @Override
    public void updateTable(MarkDBBean data) {

    }
    
    /**
     * Matches the bean's id against the detail-id column and deletes every row holding it.
     */
    public void deleteMarkByTvId(MarkDBBean mark){
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        String where = KEY_VOTE_DETAILID+"=?";
        db.delete(DB_TABLE_MARK, where, new String[]{mark.getDbId()});
    }
    
    /**
     * The tvId argument is compared with the detail-id column, the same column the bean overload
     * uses.
     */
    public void deleteMarkByTvId(String tvId){
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        String where = KEY_VOTE_DETAILID+"=?";
        db.delete(DB_TABLE_MARK, where, new String[]{tvId});
    }
    
    @Override
    public String getName(){
        return DB_TABLE_MARK;
    }

}
