/*
 * Keeps a play-history list in the SQLite table historylist and maps each row to a HisDBBean and
 * back. getContentValues turns a bean into a row and stamps a fresh play date on every write.
 * getFilledInstance rebuilds a bean from a cursor by column name, so each query here can list its
 * columns in any order. insertHistory2Database is the write path: it upserts by historyMovieId
 * while fetchTableAllSize reports fewer than 100 rows, and from 100 on it deletes the row with the
 * oldest play date before inserting. Every read and write goes through the writable database from
 * SQLiteHelper.getInstance(), and each method closes its cursor before returning.
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iqiyi.video.download.database.pps.bean.HisDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;
import com.iqiyi.video.download.database.pps.utils.PPSDataBaseUtils;

import java.util.ArrayList;

/**
 * insertTable, deleteTableByRowId and fetchTableAllSize are not defined in this class, so they
 * come from BaseDBTable; insertHistory2Database depends on all three.
 */
public class HisTable extends BaseDBTable<HisDBBean>
{
    private static final String DB_TABLE_HISTORY = "historylist";
    /**
     * Column names of the historylist schema; each must stay spelled the same as in
     * getTableString's CREATE statement and in the string literals the queries below use.
     */
    private static final String KEY_HISTORY_AID = "historyAid";
    private static final String KEY_HISTORY_BPKEY = "historyBpKey";
    private static final String KEY_HISTORY_CLASSID = "historyClassId";
    private static final String KEY_HISTORY_CLASSNAME = "historyClassName";
    private static final String KEY_HISTORY_FOLLOWID = "historyFollowId";
    private static final String KEY_HISTORY_IS_SYS = "history_is_sys";
    private static final String KEY_HISTORY_MOVIECODERATE = "historyMovieCoderate";
    private static final String KEY_HISTORY_MOVIEDP = "historyMovieDp";
    private static final String KEY_HISTORY_MOVIEID = "historyMovieId";
    private static final String KEY_HISTORY_MOVIEIMAGE = "historyMovieImage";
    private static final String KEY_HISTORY_MOVIEINDEX = "historyMovieIndex";
    private static final String KEY_HISTORY_MOVIELANGUAGE = "historyMovieLanguage";
    private static final String KEY_HISTORY_MOVIENAME = "historyMovieName";
    private static final String KEY_HISTORY_MOVIEPALYDATE = "historyMoviePlayDate";
    private static final String KEY_HISTORY_MOVIEPLAYPOSITION = "historyMoviePlayPosition";
    private static final String KEY_HISTORY_MOVIEPLAYURL = "historyMoviePlayUrl";
    private static final String KEY_HISTORY_MOVIESTYLE = "historyMovieStyle";
    private static final String KEY_HISTORY_MOVIETOTAL = "historyMovieTotal";
    private static final String KEY_HISTORY_MOVIETYPE = "historyMovieType";
    private static final String KEY_HISTORY_SOURCETYPE = "historySourceType";
    private static final String KEY_HISTORY_SUBCLASSID = "historySubClassId";
    private static final String KEY_HISTORY_SUBCLASSNAME = "historySubClassName";

    /**
     * Deletes every row whose historyMovieId equals the bean's id, not just one, and discards the
     * count that delete returns, so callers cannot tell whether anything matched.
     */
    public void deleteHistoryDataByTvId(HisDBBean hisDBBean)
    {
        SQLiteHelper.getInstance().getWritableDatabase().delete("historylist", "historyMovieId=?", new String[] {
            hisDBBean.getDbId()
        });
    }

    /**
     * Same delete keyed by a raw id string; it also removes all matching rows.
     */
    public void deleteHistoryDataByTvId(String s)
    {
        SQLiteHelper.getInstance().getWritableDatabase().delete("historylist", "historyMovieId=?", new String[] {
            s
        });
    }

    /**
     * Rows are ordered by play date ascending, so the first row is the one with the oldest play
     * date. Returns 0 when the table is empty.
     */
    public long fetchEarlyRowIdByDataTime()
    {
        long l = 0L;
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query(true, "historylist", 
                new String[] {
                    "_id", "historyMoviePlayDate"
                }, null, null, null, null, "historyMoviePlayDate asc", null);
        // A null cursor also leaves the result at 0, and insertHistory2Database passes that value
        // straight to deleteTableByRowId.
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int i = cursor.getColumnIndexOrThrow("_id");
                l = cursor.getInt(i);
            }
            cursor.close();
        }
        return l;
    }

    /**
     * Returns the row whose historyMovieId equals the bean's id, or null when none matches; if
     * several rows share the id, the descending play-date order makes the most recently played one
     * win.
     */
    public HisDBBean fetchHistoryDataByTvId(HisDBBean hisdbbean)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query(true, "historylist", new String[] {
            "_id", "historyMovieId", "historyMovieImage", "historyMovieName", "historyMoviePlayDate", "historyMoviePlayPosition", "historyMovieType", "historyMovieLanguage", "historyMovieCoderate", "historyMovieTotal", 
            "historyMoviePlayUrl", "historyMovieIndex", "historyMovieStyle", "historyMovieDp", "historyClassId", "historyClassName", "historySubClassId", "historySubClassName", "historyBpKey", "historyFollowId", 
            "historySourceType", "historyAid", "history_is_sys"
        }, "historyMovieId=?", new String[] {
            hisdbbean.getDbId()
        }, null, null, "historyMoviePlayDate desc", null);
        HisDBBean hisdbbean1 = null;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                hisdbbean1 = getFilledInstance(cursor);
            }
            cursor.close();
        }
        return hisdbbean1;
    }

    /**
     * Same lookup keyed by a raw id string, with the same newest-first choice among duplicates.
     */
    public HisDBBean fetchHistoryDataByTvId(String s)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query(true, "historylist", new String[] {
            "_id", "historyMovieId", "historyMovieImage", "historyMovieName", "historyMoviePlayDate", "historyMoviePlayPosition", "historyMovieType", "historyMovieLanguage", "historyMovieCoderate", "historyMovieTotal", 
            "historyMoviePlayUrl", "historyMovieIndex", "historyMovieStyle", "historyMovieDp", "historyClassId", "historyClassName", "historySubClassId", "historySubClassName", "historyBpKey", "historyFollowId", 
            "historySourceType", "historyAid", "history_is_sys"
        }, "historyMovieId=?", new String[] {
            s
        }, null, null, "historyMoviePlayDate desc", null);
        HisDBBean hisdbbean = null;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                hisdbbean = getFilledInstance(cursor);
            }
            cursor.close();
        }
        return hisdbbean;
    }

    /**
     * Matches on historyAid instead of historyMovieId, so when several rows share one aid, the row
     * with the latest play date is returned.
     */
    public HisDBBean fetchHistoryDataByaId(String s)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query(true, "historylist", new String[] {
            "_id", "historyMovieId", "historyMovieImage", "historyMovieName", "historyMoviePlayDate", "historyMoviePlayPosition", "historyMovieType", "historyMovieLanguage", "historyMovieCoderate", "historyMovieTotal", 
            "historyMoviePlayUrl", "historyMovieIndex", "historyMovieStyle", "historyMovieDp", "historyClassId", "historyClassName", "historySubClassId", "historySubClassName", "historyBpKey", "historyFollowId", 
            "historySourceType", "historyAid", "history_is_sys"
        }, "historyAid=?", new String[] {
            s
        }, null, null, "historyMoviePlayDate desc", null);
        HisDBBean hisdbbean = null;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                hisdbbean = getFilledInstance(cursor);
            }
            cursor.close();
        }
        return hisdbbean;
    }

    /**
     * Returns every row, newest play date first; an empty table or a null cursor gives an empty
     * list, never null.
     */
    public ArrayList<HisDBBean> fetchTableAllData()
    {
        ArrayList<HisDBBean> arraylist = new ArrayList<HisDBBean>();
        // The projection lists columns in a different order from the single-row queries, which
        // does no harm because getFilledInstance looks up every column by name.
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("historylist", new String[] {
            "_id", "historyMovieId", "historyMovieName", "historyMovieImage", "historyMoviePlayDate", "historyMoviePlayPosition", "historyMovieTotal", "historyMovieLanguage", "historyMovieCoderate", "historyMovieType", 
            "historyMoviePlayUrl", "historyMovieIndex", "historyMovieStyle", "historyMovieDp", "historyClassId", "historyClassName", "historySubClassId", "historySubClassName", "historyBpKey", "historyFollowId", 
            "historySourceType", "historyAid", "history_is_sys"
        }, null, null, null, null, "historyMoviePlayDate desc");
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
     * Builds the column map for both insert and update. A null string field, or a play position or
     * total of 0, is left out, so an update keeps the stored value instead of clearing it.
     * Example: a bean with only id and name set writes historyMovieId, historyMovieName,
     * historyMoviePlayDate and history_is_sys and leaves every other column as it was.
     */
    public ContentValues getContentValues(HisDBBean hisdbbean)
    {
        ContentValues contentvalues = new ContentValues();
        if (hisdbbean.getDbId() != null)
        {
            contentvalues.put("historyMovieId", hisdbbean.getDbId());
        }
        if (hisdbbean.getDbName() != null)
        {
            contentvalues.put("historyMovieName", hisdbbean.getDbName());
        }
        if (hisdbbean.getDbCount() != null)
        {
            contentvalues.put("historyMovieIndex", hisdbbean.getDbCount());
        }
        if (hisdbbean.getDbType() != null)
        {
            contentvalues.put("historyMovieType", hisdbbean.getDbType());
        }
        if (hisdbbean.getDbImageUrl() != null)
        {
            contentvalues.put("historyMovieImage", hisdbbean.getDbImageUrl());
        }
        // Written on every call, so each insert or update moves the row's play date to now; that
        // date drives both the newest-first listing and the choice of the oldest row to evict.
        contentvalues.put("historyMoviePlayDate", PPSDataBaseUtils.getSystemTime());
        // A position of 0 is skipped, so an update that carries 0 keeps the position already
        // stored.
        if (hisdbbean.getDbPlayTimes() != 0L)
        {
            contentvalues.put("historyMoviePlayPosition", Long.valueOf(hisdbbean.getDbPlayTimes()));
        }
        if (hisdbbean.getDbTotalTimes() != 0L)
        {
            contentvalues.put("historyMovieTotal", Long.valueOf(hisdbbean.getDbTotalTimes()));
        }
        if (hisdbbean.getDbPlayUrl() != null)
        {
            contentvalues.put("historyMoviePlayUrl", hisdbbean.getDbPlayUrl());
        }
        if (hisdbbean.getDbLang() != null)
        {
            contentvalues.put("historyMovieLanguage", hisdbbean.getDbLang());
        }
        if (hisdbbean.getDbRate() != null)
        {
            contentvalues.put("historyMovieCoderate", hisdbbean.getDbRate());
        }
        if (hisdbbean.getDbStyle() != null)
        {
            contentvalues.put("historyMovieStyle", hisdbbean.getDbStyle());
        }
        if (hisdbbean.getDbDp() != null)
        {
            contentvalues.put("historyMovieDp", hisdbbean.getDbDp());
        }
        if (hisdbbean.getDbClassId() != null)
        {
            contentvalues.put("historyClassId", hisdbbean.getDbClassId());
        }
        if (hisdbbean.getDbClassName() != null)
        {
            contentvalues.put("historyClassName", hisdbbean.getDbClassName());
        }
        if (hisdbbean.getDbSubClassId() != null)
        {
            contentvalues.put("historySubClassId", hisdbbean.getDbSubClassId());
        }
        if (hisdbbean.getDbSubClassName() != null)
        {
            contentvalues.put("historySubClassName", hisdbbean.getDbSubClassName());
        }
        if (hisdbbean.getDbBpKey() != null)
        {
            contentvalues.put("historyBpKey", hisdbbean.getDbBpKey());
        }
        if (hisdbbean.getDbFollowId() != null)
        {
            contentvalues.put("historyFollowId", hisdbbean.getDbFollowId());
        }
        if (hisdbbean.getDbSourceType() != null)
        {
            contentvalues.put("historySourceType", hisdbbean.getDbSourceType());
        }
        if (hisdbbean.getDbAid() != null)
        {
            contentvalues.put("historyAid", hisdbbean.getDbAid());
        }
        // Always written, unlike the optional fields above; the Boolean is stored as 1 or 0 in the
        // BOOL column.
        contentvalues.put("history_is_sys", Boolean.valueOf(hisdbbean.isDbIsSync()));
        return contentvalues;
    }

    /**
     * The cursor must already be positioned on a row. Columns read through getColumnIndexOrThrow
     * throw IllegalArgumentException when absent from the projection, while the rest use
     * getColumnIndex, which returns -1 for a missing column.
     */
    public HisDBBean getFilledInstance(Cursor cursor)
    {
        HisDBBean hisdbbean = new HisDBBean();
        hisdbbean.setDbImageUrl(cursor.getString(cursor.getColumnIndex("historyMovieImage")));
        hisdbbean.setDbPlayTimes(cursor.getInt(cursor.getColumnIndex("historyMoviePlayPosition")));
        hisdbbean.setDbTotalTimes(cursor.getInt(cursor.getColumnIndex("historyMovieTotal")));
        hisdbbean.setDbId(cursor.getString(cursor.getColumnIndex("historyMovieId")));
        hisdbbean.setDbName(cursor.getString(cursor.getColumnIndex("historyMovieName")));
        hisdbbean.setDbType(cursor.getString(cursor.getColumnIndex("historyMovieType")));
        hisdbbean.setDbStyle(cursor.getString(cursor.getColumnIndex("historyMovieStyle")));
        hisdbbean.setDbDp(cursor.getString(cursor.getColumnIndex("historyMovieDp")));
        hisdbbean.setDbPlayUrl(cursor.getString(cursor.getColumnIndex("historyMoviePlayUrl")));
        hisdbbean.setDbCount(cursor.getString(cursor.getColumnIndex("historyMovieIndex")));
        hisdbbean.setDbClassId(cursor.getString(cursor.getColumnIndex("historyClassId")));
        hisdbbean.setDbClassName(cursor.getString(cursor.getColumnIndex("historyClassName")));
        hisdbbean.setDbSubClassId(cursor.getString(cursor.getColumnIndex("historySubClassId")));
        hisdbbean.setDbSubClassName(cursor.getString(cursor.getColumnIndex("historySubClassName")));
        hisdbbean.setDbBpKey(cursor.getString(cursor.getColumnIndex("historyBpKey")));
        int i = cursor.getColumnIndexOrThrow("historyMovieCoderate");
        hisdbbean.setDbRate(cursor.getString(i));
        int j = cursor.getColumnIndexOrThrow("historyMovieLanguage");
        hisdbbean.setDbLang(cursor.getString(j));
        hisdbbean.setDbFollowId(cursor.getString(cursor.getColumnIndex("historyFollowId")));
        // The play date is read back as text, in whatever form it was written to the DATETIME
        // column.
        hisdbbean.setDbDateTime(cursor.getString(cursor.getColumnIndex("historyMoviePlayDate")));
        hisdbbean.setDbSourceType(cursor.getString(cursor.getColumnIndexOrThrow("historySourceType")));
        hisdbbean.setDbAid(cursor.getString(cursor.getColumnIndexOrThrow("historyAid")));
        int k = cursor.getColumnIndexOrThrow("history_is_sys");
        boolean flag;
        // Any stored value above 0 maps to true, so 1 and any larger integer both count as synced,
        // and 0 maps to false.
        if (cursor.getInt(k) > 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        hisdbbean.setDbIsSync(flag);
        return hisdbbean;
    }

    public String getName()
    {
        return "historylist";
    }

    /**
     * IF NOT EXISTS leaves an existing historylist untouched, so a column added to this string
     * does not appear in a database whose table already exists. _id INTEGER PRIMARY KEY aliases
     * SQLite's rowid, which is the value fetchEarlyRowIdByDataTime hands to deleteTableByRowId.
     */
    public String getTableString()
    {
        return "CREATE TABLE IF NOT EXISTS historylist (_id INTEGER PRIMARY KEY,historyMovieId TEXT,historyMovieName TEXT,historyMovieIndex TEXT,historyMovieType TEXT,historyMovieImage TEXT,historyMoviePlayDate DATETIME,historyMoviePlayPosition INTEGER,historyMovieTotal INTEGER,historyMoviePlayUrl TEXT,historyMovieLanguage TEXT,historyMovieCoderate TEXT,historyMovieStyle TEXT,historyMovieDp TEXT,historyClassId TEXT,historyClassName TEXT,historySubClassId TEXT,historySubClassName TEXT,historyBpKey TEXT,historyAid TEXT,history_is_sys BOOL,historyFollowId TEXT,historySourceType TEXT)";
    }

    public void initialeColumes()
    {
    }

    /**
     * Below the limit, existence is checked on historyMovieId through isExistHistoryData. At the
     * limit no such check is made, so the new row is inserted even when a row with the same id is
     * already present.
     */
    public void insertHistory2Database(HisDBBean hisdbbean)
    {
        // Below 100 rows insert or update; at 100 or more drop one old row first
        long l = fetchTableAllSize();
        // A negative size from fetchTableAllSize matches neither branch, and nothing is written.
        if (l >= 0L && l < 100L)
        {
            if (!isExistHistoryData(hisdbbean))
            {
                insertTable(hisdbbean);
            } else
            {
                updateTable(hisdbbean);
            }
        } else
        if (l >= 100L)
        {
            // Trace: with 100 rows, the row with the oldest play date is deleted and then the new
            // bean is inserted, so the count reported on the next call is again 100.
            long l1 = fetchEarlyRowIdByDataTime();
            deleteTableByRowId(l1);
            insertTable(hisdbbean);
            return;
        }
    }

    /**
     * True when at least one row has the bean's historyMovieId; only that column is fetched,
     * because only existence matters.
     */
    public boolean isExistHistoryData(HisDBBean hisdbbean)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("historylist", new String[] {
            "historyMovieId"
        }, "historyMovieId=?", new String[] {
            hisdbbean.getDbId()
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
     * String form of the existence check, with the same at-least-one-row rule.
     */
    public boolean isExistHistoryData(String s)
    {
        Cursor cursor = SQLiteHelper.getInstance().getWritableDatabase().query("historylist", new String[] {
            "historyMovieId"
        }, "historyMovieId=?", new String[] {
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
     * Rewrites every row sharing the bean's historyMovieId with getContentValues, which also moves
     * each of those rows' play date to now.
     */
    public void updateTable(HisDBBean hisdbbean)
    {
        SQLiteHelper.getInstance().getWritableDatabase().update("historylist", getContentValues(hisdbbean), "historyMovieId=?", new String[] {
            hisdbbean.getDbId()
        });
    }
}
