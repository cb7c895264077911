/*
 * Counts clicks per entry in the SQLite table homelist, with one homeId per row and a running
 * homeClickSize. insertHome2DataBase is the write path: it checks whether the id exists, then
 * either reads the stored row, adds one and updates it, or adds one to the incoming bean and
 * inserts it. getContentValues and getFilledInstance convert between HomeDBBean and rows, and all
 * access goes through the writable database from SQLiteHelper.getInstance().
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iqiyi.video.download.database.pps.bean.HomeDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;

import java.util.ArrayList;

public class HomeTable extends BaseDBTable<HomeDBBean>
{
    private static final String DB_TABLE_HOME = "homelist";
    private static final String KEY_HOME_CLICKSIZE = "homeClickSize";
    private static final String KEY_HOME_ID = "homeId";
    private static final String KEY_HOME_NAME = "homeName";

    /**
     * Removes all rows with the bean's homeId, not just the first.
     */
    public void deleteHomeDataByTvId(HomeDBBean homedbbean)
    {
        SQLiteHelper.getInstance().getWritableDatabase().delete("homelist", "homeId=?", new String[] {
            homedbbean.getDbId()
        });
    }

    public void deleteHomeDataByTvId(String s)
    {
        SQLiteHelper.getInstance().getWritableDatabase().delete("homelist", "homeId=?", new String[] {
            s
        });
    }

    /**
     * homelist has no time column, so this returns 0 on every call.
     */
    public long fetchEarlyRowIdByDataTime()
    {
        return 0L;
    }

    /**
     * Returns the first row with a matching homeId, or null when none matches; there is no ORDER
     * BY, so which row comes first among duplicate ids is not defined.
     */
    public HomeDBBean fetchHomeDataByTvId(HomeDBBean homedbbean)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query(true, "homelist", new String[] {
            "_id", "homeId", "homeName", "homeClickSize"
        }, "homeId=?", new String[] {
            homedbbean.getDbId()
        }, null, null, null, null);
        HomeDBBean homedbbean1 = null;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                homedbbean1 = getFilledInstance(cursor);
            }
            cursor.close();
        }
        return homedbbean1;
    }

    public HomeDBBean fetchHomeDataByTvId(String s)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query(true, "homelist", new String[] {
            "_id", "homeId", "homeName", "homeClickSize"
        }, "homeId=?", new String[] {
            s
        }, null, null, null, null);
        HomeDBBean homedbbean = null;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                homedbbean = getFilledInstance(cursor);
            }
            cursor.close();
        }
        return homedbbean;
    }

    /**
     * Returns null rather than an empty list, so callers must check the result before iterating
     * it.
     */
    public ArrayList<HomeDBBean> fetchTableAllData()
    {
        return null;
    }

    /**
     * A null id or name and a click size of 0 are left out, so an update carrying those values
     * keeps what is already stored.
     */
    public ContentValues getContentValues(HomeDBBean homedbbean)
    {
        ContentValues contentvalues = new ContentValues();
        if (homedbbean.getDbId() != null)
        {
            contentvalues.put("homeId", homedbbean.getDbId());
        }
        if (homedbbean.getDbName() != null)
        {
            contentvalues.put("homeName", homedbbean.getDbName());
        }
        if (homedbbean.getDbClickSize() != 0)
        {
            contentvalues.put("homeClickSize", Integer.valueOf(homedbbean.getDbClickSize()));
        }
        return contentvalues;
    }

    /**
     * Expects the cursor to be positioned on a row holding these three columns; _id is not copied
     * into the bean.
     */
    public HomeDBBean getFilledInstance(Cursor cursor)
    {
        HomeDBBean homedbbean = new HomeDBBean();
        homedbbean.setDbId(cursor.getString(cursor.getColumnIndex("homeId")));
        homedbbean.setDbName(cursor.getString(cursor.getColumnIndex("homeName")));
        homedbbean.setDbClickSize(cursor.getInt(cursor.getColumnIndex("homeClickSize")));
        return homedbbean;
    }

    public String getName()
    {
        return "homelist";
    }

    /**
     * homeId carries no UNIQUE constraint, so keeping one row per id depends on
     * insertHome2DataBase checking before it inserts.
     */
    public String getTableString()
    {
        return "CREATE TABLE IF NOT EXISTS homelist (_id INTEGER PRIMARY KEY,homeId TEXT,homeName TEXT,homeClickSize INTEGER)";
    }

    public void initialeColumes()
    {
    }

    /**
     * Example: a new id whose bean has click size 0 is inserted with 1, and a stored row at 3
     * becomes 4. On the update path the stored bean is written back, so other fields of the passed
     * bean, such as a changed name, are not saved.
     */
    public void insertHome2DataBase(HomeDBBean dbbean)
    {
        if (isExistHomeData(dbbean.getDbId()))
        {
            // Reloads the stored row so the increment starts from the persisted count, not from
            // the caller's copy.
            HomeDBBean homedbbean = fetchHomeDataByTvId(dbbean);
            int i = homedbbean.getDbClickSize() + 1;
            homedbbean.setDbClickSize(i);
            updateTable(homedbbean);
        } else
        {
            int j = 1 + dbbean.getDbClickSize();
            dbbean.setDbClickSize(j);
            insertTable(dbbean);
        }
    }

    /**
     * True when at least one row has the bean's homeId.
     */
    public boolean isExistHomeData(HomeDBBean homedbbean)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("homelist", new String[] {
            "homeId"
        }, "homeId=?", new String[] {
            homedbbean.getDbId()
        }, null, null, null);
        boolean flag = false;
        if (cursor != null)
        {
            flag = cursor.moveToFirst();
            cursor.close();
        }
        return flag;
    }

    public boolean isExistHomeData(String s)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("homelist", new String[] {
            "homeId"
        }, "homeId=?", new String[] {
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
     * Updates every row sharing the bean's homeId.
     */
    public void updateTable(HomeDBBean homedbbean)
    {
        SQLiteHelper.getInstance().getWritableDatabase().update("homelist", getContentValues(homedbbean), "homeId=?", new String[] {
            homedbbean.getDbId()
        });
    }
}
