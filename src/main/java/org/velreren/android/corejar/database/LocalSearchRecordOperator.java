/*
 * Defines the column layout and creation SQL for the local search table ls_tbl; the provider's
 * insert reads columns 1 and 3 from here to decide whether a row already exists.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

public class LocalSearchRecordOperator
{

	/**
	 * Protected so that QiyiContentProvider, in the same package, can build its content-and-type
	 * match from indexes 1 and 3.
	 */
	protected final static String[] columns = { "id", /*itemID*/"content", /*搜索关键字*/
			"create_time",/*key数据存入ls_tbl表的时间*/
			"type"/*key数据类型*/
	};

	/**
	 * Unlike the karaoke table, this statement has no "if not exists", so it runs only where the
	 * table is known to be absent.
	 */
	public final static String createTableSql = new StringBuffer().append("create table ").append(QiyiContentProvider.TABLE_NAME_LS).append("(").append(columns[0]).append(" integer primary key, ").append(columns[1]).append(" text, ").append(columns[2]).append(" long, ").append(columns[3]).append(" integer);").toString();
	public static int dbVersion = 6;
	protected final String tag = getClass().getSimpleName();
	private final Context context;

	public LocalSearchRecordOperator(Context context)
	{
		this.context = context;
	}

}
