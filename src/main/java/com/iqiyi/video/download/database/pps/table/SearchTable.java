/*
 * Keeps a history of search strings in the "search" table, one row per text with a generated _id
 * and a formatted timestamp, always through the shared helper's writable database. The String
 * insert path moves a repeated text to the newest position by deleting and reinserting it, then
 * trims the table back to ten rows by deleting the row with the oldest date. The listing returns
 * newest first, and each bean carries only the text.
 */
package com.iqiyi.video.download.database.pps.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iqiyi.video.download.database.pps.bean.SearchDBBean;
import com.iqiyi.video.download.database.pps.core.BaseDBTable;
import com.iqiyi.video.download.database.pps.core.SQLiteHelper;
import com.iqiyi.video.download.database.pps.utils.PPSDataBaseUtils;

import java.util.ArrayList;

/**
 * 用来记录搜索记录。
 */
public class SearchTable extends BaseDBTable<SearchDBBean>
{
	/** 数据表名. */
	private static final String DB_TABLE_SEARCH = "search";

	/** 数据表字段:搜索内容. */
	public static final String KEY_SEARCH_CONTENT = "searchContnet";

	/** 数据表字段:搜索日期. */
	public static final String KEY_SEARCH_DATE = "searchDate";

	@Override
	public String getName()
	{
		return DB_TABLE_SEARCH;
	}

	@Override
	public void initialeColumes()
	{

	}

	@Override
	public String getTableString()
	{
		// The date column is declared DATETIME but is filled with the text from getSystemTime, so
		// sorting by it compares strings; the fixed "yyyy-MM-dd HH:mm:ss" layout keeps string
		// order chronological.
		String tablecontent = ""
				+ "CREATE TABLE IF NOT EXISTS "
				+ DB_TABLE_SEARCH + " ("
				+ "_id" + " INTEGER PRIMARY KEY,"
				+ KEY_SEARCH_CONTENT + " TEXT,"
				+ KEY_SEARCH_DATE + " DATETIME)" + "";

		return tablecontent;
	}

	@Override
	public long fetchEarlyRowIdByDataTime()
	{
		long mrowid = 0;
		// Rows are sorted oldest date first, so the first row is the earliest entry.
		// Returns 0 on an empty table.
		Cursor thiscursor = SQLiteHelper.getInstance()
				.getWritableDatabase().query(true, DB_TABLE_SEARCH,
						new String[] {"_id", KEY_SEARCH_DATE},
						null, null, null, null, KEY_SEARCH_DATE + " asc", null);
		if (thiscursor != null)
		{
			if (thiscursor.moveToFirst())
			{
				mrowid = thiscursor.getInt(thiscursor
						.getColumnIndexOrThrow("_id"));
			}
			thiscursor.close();
		}
		return mrowid;
	}

	@Override
	public ArrayList<SearchDBBean> fetchTableAllData()
	{
		ArrayList<SearchDBBean> arraylist = new ArrayList<SearchDBBean>();
		// Beans come out newest first and are built by getFilledInstance, so they hold only the
		// text. An empty table gives an empty list, not null.
		Cursor thiscursor = SQLiteHelper.getInstance()
				.getWritableDatabase().query(DB_TABLE_SEARCH,
						new String[] {"_id", KEY_SEARCH_CONTENT,
								KEY_SEARCH_DATE}, null, null,
						null, null, KEY_SEARCH_DATE+" desc");
		if (thiscursor != null)
		{
			if (thiscursor.moveToFirst())
			{
				while (!thiscursor.isAfterLast())
				{
					SearchDBBean dbdata = getFilledInstance(thiscursor);
					arraylist.add(dbdata);
					thiscursor.moveToNext();
				}
			}
			thiscursor.close();
		}
		return arraylist;
	}

	@Override
	public void updateTable(SearchDBBean content)
	{
	}

	@Override
	public ContentValues getContentValues(SearchDBBean content)
	{
		ContentValues newvalues = new ContentValues();
		// A null text leaves that column NULL. The date is the time of this call, which is what
		// lets a reinsert move an entry to the top.
		if (null!=content.getDbContent())
		{
			newvalues.put(KEY_SEARCH_CONTENT, content.getDbContent());
		}
        newvalues.put(KEY_SEARCH_DATE, PPSDataBaseUtils.getSystemTime());		
		return newvalues;
	}

	@Override
	public SearchDBBean getFilledInstance(Cursor mcursor)
	{
		SearchDBBean bean = new SearchDBBean();
		bean.setDbContent(mcursor.getString(mcursor.getColumnIndex(KEY_SEARCH_CONTENT)));
		return bean;
	}
	
	/**
	 * 判断是否已经存在该搜索记录.
	 */
	public boolean isExistSearchData(SearchDBBean content)
	{
		boolean exist = false;
		// This is an exact, case-sensitive match. moveToFirst is true once any matching row
		// exists.
		Cursor thiscursor = SQLiteHelper.getInstance().getWritableDatabase().query(DB_TABLE_SEARCH, new String[] {KEY_SEARCH_CONTENT},
				KEY_SEARCH_CONTENT + "=?", new String[] {content.getDbContent()}, null, null, null);
		if (thiscursor != null)
		{
			exist = thiscursor.moveToFirst();
			thiscursor.close();
		}
		return exist;
	}
	
	/**
	 * 判断是否已经存在该搜索记录.
	 */
	public boolean isExistSearchData(String  content)
	{
		boolean exist = false;
		Cursor thiscursor = SQLiteHelper.getInstance().getWritableDatabase().query(DB_TABLE_SEARCH, new String[] {KEY_SEARCH_CONTENT},
				KEY_SEARCH_CONTENT + "=?", new String[] {content}, null, null, null);
		if (thiscursor != null)
		{
			exist = thiscursor.moveToFirst();
			thiscursor.close();
		}
		return exist;
	}
	
	/**
	 * 不存在时插入一条搜索记录.
	 */
	public void insertSearch2Database(SearchDBBean content)
	{
		// Unlike the String overload, a repeat is skipped without refreshing its date, and no
		// trimming happens.
		if (!isExistSearchData(content))
		{
			insertTable(content);
		}
	}
	
	/**
	 * 插入一条搜索记录，已存在时先删除再重新插入.
	 */
	public void insertSearch2Database(String  sTemp)
	{
		SearchDBBean content = new SearchDBBean();
		content.setDbContent(sTemp);
		// For a repeat, all matching rows are deleted and one fresh row is added. Example: if "a"
		// is older than "b", searching "a" again re-adds it with the current date, so it lists
		// before "b".
		if (!isExistSearchData(content))
		{
			insertTable(content);
		} else
		{
			deleteSearchByContent(content);
			insertTable(content);
		}
		//如果大于10个就删除最早的一个.
		if (fetchTableAllSize()>10)
		{
			deleteTableByRowId(fetchEarlyRowIdByDataTime());
		}
	}

	/**
	 * 根据搜索内容来删除某条搜索记录.
	 */
	public void deleteSearchByContent(SearchDBBean content)
	{
		SQLiteHelper manager = SQLiteHelper.getInstance();
		SQLiteDatabase db = manager.getWritableDatabase();
		// This removes every row whose text matches, not just one.
		db.delete(DB_TABLE_SEARCH, KEY_SEARCH_CONTENT	+ "=?", new String[] {content.getDbContent()});
	}
	
	/**
	 * 根据搜索内容来删除某条搜索记录.
	 */
	public void deleteSearchByContent(String content)
	{
		SQLiteHelper manager = SQLiteHelper.getInstance();
		SQLiteDatabase db = manager.getWritableDatabase();
		db.delete(DB_TABLE_SEARCH, KEY_SEARCH_CONTENT	+ "=?", new String[] {content});
	}

}
