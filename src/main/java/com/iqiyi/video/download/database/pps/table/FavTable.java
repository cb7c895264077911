/*
 * Stores favourite entries as rows of the SQLite table "collectlist" and converts between
 * FavDBBean objects and those rows. On the write path, getContentValues turns a bean into
 * ContentValues for the inherited insertTable. On the read path, each full-row query hands its
 * cursor rows to getFilledInstance, which rebuilds beans. Every method gets its database from the
 * SQLiteHelper singleton's getWritableDatabase, and all lookups, deletes and existence checks
 * match on the movie id column. insertFav2DataBase chains a row count, an existence check, an
 * oldest-row lookup, a delete and an insert to hold the table at about 100 rows.
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iqiyi.video.download.database.pps.bean.FavDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;
import com.iqiyi.video.download.database.pps.utils.PPSDataBaseUtils;

import java.util.ArrayList;

/**
 * @Description: The table to save Fav infomation data.
 */

public class FavTable extends BaseDBTable<FavDBBean> {
    //Table name
    private static final String DB_TABLE_COLLECT = "collectlist";

    //Keys in this table
    private static final String KEY_COLLECT_MOVIEID = "collectMovieId";
    private static final String KEY_COLLECT_MOVIENAME = "collectMovieName";
    private static final String KEY_COLLECT_MOVIEIMAGE = "collectMovieImage";
    private static final String KEY_COLLECT_MOVIETYPE = "collectMovieType";
    private static final String KEY_COLLECT_MOVIEVOTE = "collectMovieVote";
    /**
     * The date column is the sort key for every ordered query here; getContentValues fills it from
     * the system clock, never from the bean.
     */
    private static final String KEY_COLLECT_MOVIEDATE = "collectMovieDate";
    private static final String KEY_COLLECT_CLASSID = "collectClassId";
    private static final String KEY_COLLECT_CLASSNAME = "collectClassName";
    private static final String KEY_COLLECT_SUBCLASSID = "collectSubClassId";
    private static final String KEY_COLLECT_SUBCLASSNAME = "collectSubClassName";
    private static final String KEY_COLLECT_TOTAL = "collectMovieTotal";
    private static final String KEY_COLLECT_MOVIEDP = "collectMovieDp";
    private static final String KEY_COLLECT_BPKEY = "collectBpKey";
    private static final String KEY_COLLECT_MOVIESTYLE = "collectMovieStyle";
    private static final String KEY_COLLECT_FOLLOWID = "collectFollowId";

    /**
     * Builds the CREATE TABLE statement, and IF NOT EXISTS lets it run on a database that already
     * has the table. getContentValues never sets the _id INTEGER PRIMARY KEY column, so SQLite
     * assigns it on insert, and fetchEarlyRowIdByDataTime returns it for eviction.
     */
    @Override
    public String getTableString() {
        StringBuilder table = new StringBuilder();
        table.append("CREATE TABLE IF NOT EXISTS " + DB_TABLE_COLLECT + " (");

        table.append("_id INTEGER PRIMARY KEY,");
        table.append(KEY_COLLECT_MOVIEID + " TEXT,");
        table.append(KEY_COLLECT_MOVIENAME + " TEXT,");
        table.append(KEY_COLLECT_MOVIEIMAGE + " TEXT,");
        table.append(KEY_COLLECT_MOVIETYPE + " TEXT,");
        table.append(KEY_COLLECT_MOVIEVOTE + " TEXT,");
        table.append(KEY_COLLECT_MOVIEDATE + " DATETIME,");
        table.append(KEY_COLLECT_CLASSID + " TEXT,");
        table.append(KEY_COLLECT_CLASSNAME + " TEXT,");
        table.append(KEY_COLLECT_SUBCLASSID + " TEXT,");
        table.append(KEY_COLLECT_SUBCLASSNAME + " TEXT,");
        table.append(KEY_COLLECT_TOTAL + " INTEGER,");
        table.append(KEY_COLLECT_MOVIEDP + " TEXT,");
        table.append(KEY_COLLECT_BPKEY + " TEXT,");
        table.append(KEY_COLLECT_MOVIESTYLE + " TEXT,");
        // The last column also closes the parenthesis, so a new column goes before this line, or
        // the closing bracket must move with it.
        table.append(KEY_COLLECT_FOLLOWID + " TEXT)");

        return table.toString();
    }

    /**
     * Returns the same literal as DB_TABLE_COLLECT, so the two must stay equal if the table is
     * renamed.
     */
    @Override
    public String getName() {
        return "collectlist";
    }

    @Override
    public void initialeColumes() {
    }

    /**
     * Builds the values for a new row. A null string field or a zero total is left out of the map,
     * so that column is left unset instead of receiving an empty string or 0.
     */
    @Override
    public ContentValues getContentValues(FavDBBean tableData) {
        ContentValues initialValues = new ContentValues();

        if (null != tableData.getDbId())
            initialValues.put(KEY_COLLECT_MOVIEID, tableData.getDbId());
        if (null != tableData.getDbName())
            initialValues.put(KEY_COLLECT_MOVIENAME, tableData.getDbName());
        if (null != tableData.getDbImageUrl())
            initialValues.put(KEY_COLLECT_MOVIEIMAGE, tableData.getDbImageUrl());
        if (null != tableData.getDbType())
            initialValues.put(KEY_COLLECT_MOVIETYPE, tableData.getDbType());
        if (null != tableData.getDbVote())
            initialValues.put(KEY_COLLECT_MOVIEVOTE, tableData.getDbVote());
        // The date is always replaced by the current system time, so the newest insert sorts first
        // in the descending queries and is the last candidate for oldest-row eviction.
        initialValues.put(KEY_COLLECT_MOVIEDATE, PPSDataBaseUtils.getSystemTime());
        if (null != tableData.getDbClassId())
            initialValues.put(KEY_COLLECT_CLASSID, tableData.getDbClassId());
        if (null != tableData.getDbClassName())
            initialValues.put(KEY_COLLECT_CLASSNAME, tableData.getDbClassName());
        if (null != tableData.getDbSubClassId())
            initialValues.put(KEY_COLLECT_SUBCLASSID, tableData.getDbSubClassId());
        if (null != tableData.getDbSubClassName())
            initialValues.put(KEY_COLLECT_SUBCLASSNAME, tableData.getDbSubClassName());
        if (0 != tableData.getDbTotalTimes())
            initialValues.put(KEY_COLLECT_TOTAL, tableData.getDbTotalTimes());
        if (null != tableData.getDbDp())
            initialValues.put(KEY_COLLECT_MOVIEDP, tableData.getDbDp());
        if (null != tableData.getDbBpKey())
            initialValues.put(KEY_COLLECT_BPKEY, tableData.getDbBpKey());
        if (null != tableData.getDbStyle())
            initialValues.put(KEY_COLLECT_MOVIESTYLE, tableData.getDbStyle());
         if (null != tableData.getDbFollowId())
            initialValues.put(KEY_COLLECT_FOLLOWID, tableData.getDbFollowId());

        return initialValues;
    }

    /**
     * Copies the cursor's current row into a new bean. The cursor must already sit on a row and
     * include every column read here, which the full-column projections in this class supply. The
     * _id and date columns are not copied into the bean.
     */
    @Override
    public FavDBBean getFilledInstance(Cursor tableCursor) {
        FavDBBean collectData = new FavDBBean();
        collectData.setDbId(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_MOVIEID)));
        collectData.setDbFollowId(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_FOLLOWID)));
        collectData.setDbName(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_MOVIENAME)));
        collectData.setDbType(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_MOVIETYPE)));
        collectData.setDbImageUrl(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_MOVIEIMAGE)));
        collectData.setDbVote(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_MOVIEVOTE)));
        collectData.setDbClassId(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_CLASSID)));
        collectData.setDbClassName(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_CLASSNAME)));
        collectData.setDbSubClassId(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_SUBCLASSID)));
        collectData.setDbSubClassName(tableCursor.getString(tableCursor
                .getColumnIndex(KEY_COLLECT_SUBCLASSNAME)));
        // The total is read with getInt to match its INTEGER column type.
        collectData.setDbTotalTimes(tableCursor.getInt(tableCursor.getColumnIndex(KEY_COLLECT_TOTAL)));
        collectData.setDbDp(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_MOVIEDP)));
        collectData.setDbBpKey(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_BPKEY)));
        collectData.setDbStyle(tableCursor.getString(tableCursor.getColumnIndex(KEY_COLLECT_MOVIESTYLE)));
        
        return collectData;
    }

    @Override
    public void updateTable(FavDBBean tableData) {

    }
    
    /**
     * Fetch collect data by the movie id of the given bean.
     * @param dbBean bean holding the movie id
     * @return the matching collect data, or null if none
     */
    public FavDBBean fetchCollectDataByTvId(FavDBBean dbBean) {
        Cursor favQueryCursor = null;
        FavDBBean collectBean = null;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        // Distinct query ordered by date descending, so if several rows share the movie id, the
        // first one, the most recently stamped, is returned.
        favQueryCursor = db.query(true, 
                DB_TABLE_COLLECT, 
                new String[]{"_id", KEY_COLLECT_MOVIEID, KEY_COLLECT_MOVIENAME, KEY_COLLECT_MOVIEVOTE,
                KEY_COLLECT_MOVIETYPE, KEY_COLLECT_MOVIEIMAGE, KEY_COLLECT_MOVIEDATE, KEY_COLLECT_CLASSID,
                KEY_COLLECT_CLASSNAME, KEY_COLLECT_SUBCLASSID, KEY_COLLECT_SUBCLASSNAME, KEY_COLLECT_TOTAL,
                KEY_COLLECT_MOVIEDP, KEY_COLLECT_BPKEY, KEY_COLLECT_MOVIESTYLE, KEY_COLLECT_FOLLOWID},
                KEY_COLLECT_MOVIEID + "=?", 
                new String[]{dbBean.getDbId()}, 
                null, 
                null, 
                KEY_COLLECT_MOVIEDATE + " desc",
                null);
        if (null != favQueryCursor) {
            // An empty result leaves collectBean null, which tells the caller there is no match;
            // the cursor is closed either way before returning.
            if (favQueryCursor.moveToFirst()) {
                collectBean = getFilledInstance(favQueryCursor);
            }
            favQueryCursor.close();
        }
        
        return collectBean;
    }
    
    /**
     * Same lookup as the bean overload but keyed by a bare movie id; it returns the newest
     * matching row or null.
     */
    public FavDBBean fetchCollectDataByTvId(String albumId){
    	FavDBBean collectBean=null;
    	Cursor favQueryCursor = null;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        favQueryCursor = db.query(true, 
                DB_TABLE_COLLECT, 
                new String[]{"_id", KEY_COLLECT_MOVIEID, KEY_COLLECT_MOVIENAME, KEY_COLLECT_MOVIEVOTE,
                KEY_COLLECT_MOVIETYPE, KEY_COLLECT_MOVIEIMAGE, KEY_COLLECT_MOVIEDATE, KEY_COLLECT_CLASSID,
                KEY_COLLECT_CLASSNAME, KEY_COLLECT_SUBCLASSID, KEY_COLLECT_SUBCLASSNAME, KEY_COLLECT_TOTAL,
                KEY_COLLECT_MOVIEDP, KEY_COLLECT_BPKEY, KEY_COLLECT_MOVIESTYLE, KEY_COLLECT_FOLLOWID},
                KEY_COLLECT_MOVIEID + "=?", 
                new String[]{albumId}, 
                null, 
                null, 
                KEY_COLLECT_MOVIEDATE + " desc",
                null);
	        if(null != favQueryCursor){
	        	if(favQueryCursor.moveToFirst()){
	        	collectBean = getFilledInstance(favQueryCursor);
	        	}
	        	favQueryCursor.close();
	        }
        return collectBean;
    }
    
    /**
     * Removes every row whose movie id equals the bean's id, so duplicates sharing that id all go
     * at once; an unmatched id deletes nothing.
     */
    public void deleteFavDataByTvId(FavDBBean dbBean) {
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        db.delete(DB_TABLE_COLLECT,
                KEY_COLLECT_MOVIEID + "=?",
                new String[]{dbBean.getDbId()});
    }
    
    /**
     * String-keyed form of the delete above, with the same all-matching-rows behaviour.
     */
    public void deleteFavDataByTvId(String albumId){
    	SQLiteDatabase db=SQLiteHelper.getInstance().getWritableDatabase();
    	db.delete(DB_TABLE_COLLECT,
    			KEY_COLLECT_MOVIEID  +"=?",
    			new String[]{albumId});
    }
    
    /**
     * Only the movie id column is projected because the check needs nothing but whether a row
     * matches; moveToFirst returns true exactly when the result holds at least one row.
     */
    public boolean isExistFavData(FavDBBean dbBean) {
        boolean isExistFav = false;
        Cursor favQueryCursor = null;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        favQueryCursor = db.query(DB_TABLE_COLLECT,
                new String[]{KEY_COLLECT_MOVIEID},
                KEY_COLLECT_MOVIEID + "=?",
                new String[]{dbBean.getDbId()},
                null,
                null,
                null);
        if (null != favQueryCursor) {
            isExistFav = favQueryCursor.moveToFirst();
            favQueryCursor.close();
        }
        
        return isExistFav;
    }
    
    /**
     * Same existence check keyed by a bare movie id; the result stays false if the query returns
     * no cursor.
     */
    public boolean isExistFavData(String albumId){
    	boolean isExistFav=false;
    	Cursor favQueryCursor = null;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        favQueryCursor = db.query(DB_TABLE_COLLECT,
                new String[]{KEY_COLLECT_MOVIEID},
                KEY_COLLECT_MOVIEID + "=?",
                new String[]{albumId},
                null,
                null,
                null);
        if(null != favQueryCursor){
        	isExistFav=favQueryCursor.moveToFirst();
        	favQueryCursor.close();
        }
        return isExistFav;
    }
    
    /**
     * Reads the whole table newest first, one bean per row; an empty table gives an empty list,
     * never null.
     */
    @Override
    public ArrayList<FavDBBean> fetchTableAllData() {
        Cursor collectCursor = null;
        FavDBBean collectBean = null;
        ArrayList<FavDBBean> dbList = new ArrayList<FavDBBean>();
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        collectCursor = db.query(DB_TABLE_COLLECT, 
                new String[]{"_id", KEY_COLLECT_MOVIEID, KEY_COLLECT_MOVIENAME, KEY_COLLECT_MOVIEVOTE,
                KEY_COLLECT_MOVIETYPE, KEY_COLLECT_MOVIEIMAGE, KEY_COLLECT_MOVIEDATE, KEY_COLLECT_CLASSID,
                KEY_COLLECT_CLASSNAME, KEY_COLLECT_SUBCLASSID, KEY_COLLECT_SUBCLASSNAME, KEY_COLLECT_TOTAL,
                KEY_COLLECT_MOVIEDP, KEY_COLLECT_BPKEY, KEY_COLLECT_MOVIESTYLE, KEY_COLLECT_FOLLOWID}, 
                null, 
                null,
                null,
                null,
                KEY_COLLECT_MOVIEDATE + " desc");
        if (null != collectCursor) {
            if (collectCursor.moveToFirst()) {
                // The loop starts only after moveToFirst succeeds; each pass fills one bean and
                // moveToNext advances until isAfterLast turns true.
                while (!collectCursor.isAfterLast()) {
                    collectBean = getFilledInstance(collectCursor);
                    dbList.add(collectBean);
                    collectCursor.moveToNext();
                }
            }
            collectCursor.close();
        }
        
        return dbList;
    }
    
    /**
     * Returns the _id of the row with the oldest date, or 0 when the table is empty or the query
     * gives no cursor.
     */
    @Override
    public long fetchEarlyRowIdByDataTime() {
       
        long earlyCollectId = 0;
        Cursor collectCursor = null;
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        // The query has no selection and sorts oldest date first, so the id taken is the earliest
        // stored row.
        collectCursor = db.query(true,
                DB_TABLE_COLLECT, 
                new String[]{ 
                "_id", 
                FavTable.KEY_COLLECT_MOVIEDATE }, 
                null, 
                null, null, null, KEY_COLLECT_MOVIEDATE + " asc", null);
        if (null != collectCursor) {
            if (collectCursor.moveToFirst()) {
                // With an older and a newer row stored, the ascending sort puts the older one
                // first, so its _id is the value returned.
                earlyCollectId=collectCursor.getInt(collectCursor.getColumnIndexOrThrow(
                                    "_id"));
            }
            collectCursor.close();
        }
        
        return earlyCollectId;
    }
    
    /**
     * Below 100 rows an entry is only inserted when no row with the same movie id exists. At 100
     * or more, under the same existence check, the oldest row is deleted and the new entry inserted. A
     * negative count inserts nothing.
     */
    public void insertFav2DataBase(FavDBBean dbBean) {
    	// The count comes from the inherited fetchTableAllSize. With 99 rows and an unseen movie
    	// id, the entry is inserted and the count becomes 100. With 100 rows, the oldest row is
    	// deleted first and then the new one is inserted. An id that is already present is never
    	// inserted again, and its stored date is not refreshed.
    	long dbCount = fetchTableAllSize();
        if(dbCount >= 0 && dbCount <100) {
            if (!isExistFavData(dbBean)){
                insertTable(dbBean);
            }
        } else if (dbCount >= 100){
            // table is full: drop one row to make room for the new entry
            if (!isExistFavData(dbBean)){
                // Eviction comes after the existence check, so adding a duplicate to a full table
                // removes nothing. Reaching this branch needs a count of at least 100, so the
                // oldest-row lookup has rows to choose from.
                long rowId=fetchEarlyRowIdByDataTime();
                deleteTableByRowId(rowId);
                insertTable(dbBean);
            }
        }    
    }
}
