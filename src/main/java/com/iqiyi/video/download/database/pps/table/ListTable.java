/*
 * Stores a number for each list id in the SQLite table listtable and maps its rows to ListDBBean
 * and back. insertList2DataBase upserts by listId: it checks for the id with isExistListData, then
 * calls insertTable or updateTable. fetchTableAllData reads every row back through
 * getFilledInstance, and all access goes through the writable database from
 * SQLiteHelper.getInstance().
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iqiyi.video.download.database.pps.bean.ListDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;

import java.util.ArrayList;

public class ListTable extends BaseDBTable<ListDBBean>
{
    private static final String DB_TABLE_LIST = "listtable";
    public static final String KEY_LIST_ID = "listId";
    public static final String KEY_LIST_NUMBER = "listNumber";

    public long fetchEarlyRowIdByDataTime()
    {
        return 0L;
    }

    /**
     * There is no ORDER BY, so SQLite guarantees no row order; an empty table or a null cursor
     * gives an empty list.
     */
    public ArrayList<ListDBBean> fetchTableAllData()
    {
        ArrayList<ListDBBean> arraylist = new ArrayList<ListDBBean>();
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("listtable", new String[] {
            "_id", "listId", "listNumber"
        }, null, null, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                while (!cursor.isAfterLast()) 
                {
                    arraylist.add(getFilledInstance(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return arraylist;
    }

    /**
     * A null id is left out, and because listId is NOT NULL such a bean cannot be inserted. A
     * number of 0 is also left out, so an update to 0 keeps the stored number.
     */
    public ContentValues getContentValues(ListDBBean listdbbean)
    {
        ContentValues contentvalues = new ContentValues();
        if (listdbbean.getDbId() != null)
        {
            contentvalues.put("listId", listdbbean.getDbId());
        }
        if (listdbbean.getDbNumber() != 0L)
        {
            contentvalues.put("listNumber", Long.valueOf(listdbbean.getDbNumber()));
        }
        return contentvalues;
    }

    public ListDBBean getFilledInstance(Cursor cursor)
    {
        ListDBBean listdbbean = new ListDBBean();
        listdbbean.setDbId(cursor.getString(cursor.getColumnIndex("listId")));
        listdbbean.setDbNumber(cursor.getInt(cursor.getColumnIndex("listNumber")));
        return listdbbean;
    }

    public String getName()
    {
        return "listtable";
    }

    /**
     * listId must be present but is not unique, so keeping one row per id depends on the existence
     * check in insertList2DataBase.
     */
    public String getTableString()
    {
        return "CREATE TABLE IF NOT EXISTS listtable (_id INTEGER PRIMARY KEY,listId TEXT NOT NULL,listNumber INTEGER)";
    }

    public void initialeColumes()
    {
    }

    /**
     * Example: if listId "a" already has a row, its listNumber is overwritten with the bean's
     * non-zero number; otherwise a new row is inserted.
     */
    public void insertList2DataBase(ListDBBean listdbbean)
    {
        if (!isExistListData(listdbbean))
        {
            insertTable(listdbbean);
            return;
        } else
        {
            updateTable(listdbbean);
            return;
        }
    }

    public boolean isExistListData(ListDBBean listdbbean)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("listtable", new String[] {
            "listId"
        }, "listId=?", new String[] {
            listdbbean.getDbId()
        }, null, null, null);
        boolean flag = false;
        if (cursor != null)
        {
            flag = cursor.moveToFirst();
            cursor.close();
        }
        return flag;
    }

    /**
     * String form of the existence check; true when at least one row has this listId.
     */
    public boolean isExistListData(String s)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("listtable", new String[] {
            "listId"
        }, "listId=?", new String[] {
            s
        }, null, null, null);
        boolean flag = false;
        if (cursor != null)
        {
            flag = cursor.moveToFirst();
            cursor.close();
        }
        return flag;
    }

    /**
     * Updates every row sharing the bean's listId with getContentValues.
     */
    public void updateTable(ListDBBean listdbbean)
    {
        SQLiteHelper.getInstance().getWritableDatabase().update("listtable", getContentValues(listdbbean), "listId=?", new String[] {
            listdbbean.getDbId()
        });
    }
}
