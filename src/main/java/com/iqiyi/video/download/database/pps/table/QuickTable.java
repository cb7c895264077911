/*
 * Keeps a set of quick ids in the SQLite table "quicktable", one TEXT column beside the row id.
 * insertQuick2Database calls isExistQuickData before insertTable, so inserts made through it store
 * each id once. Deletes and existence checks match on the quick_id column, and fetchTableAllData
 * returns every stored id as a QuickDBBean built by getFilledInstance.
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.iqiyi.video.download.database.pps.bean.QuickDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;

import java.util.ArrayList;

public class QuickTable extends BaseDBTable<QuickDBBean> {
    /**
     * "quicktable"表-各条目字段
     */
    private static final String DB_TABLE_QUICK = "quicktable";
    public static final String KEY_QUICK_ID = "quick_id";
    @Override
    public ArrayList<QuickDBBean> fetchTableAllData()
    {
        ArrayList<QuickDBBean> list = new ArrayList<QuickDBBean>();
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        // No ordering is requested, so the list follows SQLite's scan order; an empty table gives
        // an empty list, not null.
        Cursor c = db.query(DB_TABLE_QUICK, new String[] { BaseColumns._ID, KEY_QUICK_ID }, null, null, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst())
            {
                do
                {
                    QuickDBBean qdb = getFilledInstance(c);
                    list.add(qdb);
                }
                while (c.moveToNext());
            }
            c.close();
        }
        return list;
    }

    /**
     * True when at least one row holds the bean's id. The column has no unique constraint, so
     * repeats are kept out by inserting through insertQuick2Database.
     */
    public boolean isExistQuickData(QuickDBBean dbBean) {
        boolean isExist = false;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        Cursor c = db.query(DB_TABLE_QUICK, new String[] { KEY_QUICK_ID},
                KEY_QUICK_ID+"=?", new String[]{dbBean.getDbId()}, null, null, null);
        if (c != null) {
            if(c.moveToFirst()){
                isExist = true;
            }
            c.close();
        }
        return isExist;
    }

    /**
     * Same check as the bean overload, taking the id string directly.
     */
    public boolean isExistQuickData(String quickId){
        boolean isExist = false;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        Cursor c = db.query(DB_TABLE_QUICK, new String[] { KEY_QUICK_ID },
                KEY_QUICK_ID+"=?", new String[]{ quickId }, null, null, null);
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
        return "CREATE TABLE IF NOT EXISTS " + DB_TABLE_QUICK + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + KEY_QUICK_ID + " TEXT)";
    }

    @Override
    public ContentValues getContentValues(QuickDBBean QuickDBBean)
    {
        ContentValues values = new ContentValues();

        // A null id leaves the values empty, so nothing is set for quick_id.
        if (QuickDBBean.getDbId() != null)
        {
            values.put(KEY_QUICK_ID, QuickDBBean.getDbId());
        }
        return values;
    }

    @Override
    public QuickDBBean getFilledInstance(Cursor data)
    {
        QuickDBBean QuickDBBean = new QuickDBBean();
        // quick_id is found by name, so the cursor must include that column, as
        // fetchTableAllData's projection does.
        String quickId = data.getString(data.getColumnIndex(KEY_QUICK_ID));
        QuickDBBean.setDbId(quickId);
        return QuickDBBean;
    }

    @Override
    public void initialeColumes() {

    }

    @Override
    public void updateTable(QuickDBBean data) {

    }

    public void deleteQuickTableById(QuickDBBean qdb) {
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        String where = KEY_QUICK_ID+"=?";
        // Deletes every row holding that id, including any duplicates.
        db.delete(DB_TABLE_QUICK, where, new String[]{qdb.getDbId()});
    }

    public void deleteQuickTableById(String quickId) {
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        String where = KEY_QUICK_ID+"=?";
        db.delete(DB_TABLE_QUICK, where, new String[]{quickId});
    }
    
    public void insertQuick2Database(QuickDBBean qdb){
        // Example: calling this twice with the id "a" inserts one row, because the second call
        // finds the first row and skips insertTable.
        if(!isExistQuickData(qdb))
            insertTable(qdb);
    }

    @Override
    public String getName()
    {
        return DB_TABLE_QUICK;
    }

}
