/*
 * Holds the schema for albumid_list_tbl: nine column names, a CREATE TABLE statement built from
 * them and index statements for four columns. An instance only creates an AppAdapter from the
 * given context.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

import java.text.SimpleDateFormat;

import logging.DebugLog;

/**
 * AlbumIdList记录的操作者
 */
public class AlbumIdListRecordOperator extends DebugLog {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Both SQL strings pick names by position, so reordering this array changes which name gets
	 * which type and index.
	 */
	private static final String[] columns = new String[] {
		"id",		"categoryIdString", "sortId", 	"pageNo", 	"otherFlag",
		"albumIdListBinary",			"state",	"updatetime", 	"up_tm"
	};

	public static String createTableSql = new StringBuffer()
		.append("create table ").append("albumid_list_tbl").append("(")
		.append(columns[0]).append(" integer primary key, ") //id
		.append(columns[1]).append(" integer, ")//categoryId
		.append(columns[2]).append(" integer, ")//sortId
		.append(columns[3]).append(" integer, ")//pageNo
		.append(columns[4]).append(" integer, ")//otherFlag
		.append(columns[5]).append(" blob, ")//albumIdList
		.append(columns[6]).append(" integer, ")//state
		.append(columns[7]).append(" text, ")//updatetime
		.append(columns[8]).append(" text);")//up_tm
		.toString();

	/**
	 * One CREATE INDEX statement per column for columns 1 to 4, joined into one string; e.g.
	 * sortId gives "CREATE INDEX sortId_albumid_list_tbl ON albumid_list_tbl(sortId);".
	 */
	public static String indexSql = new StringBuffer()
	.append(AppAdapter.createIndexSql("albumid_list_tbl", columns[1]))
	.append(AppAdapter.createIndexSql("albumid_list_tbl", columns[2]))
	.append(AppAdapter.createIndexSql("albumid_list_tbl", columns[3]))
	.append(AppAdapter.createIndexSql("albumid_list_tbl", columns[4]))
	.toString();

	private AppAdapter adapter;

	public AlbumIdListRecordOperator(Context context) {
		adapter = new AppAdapter(context);
	}

}
