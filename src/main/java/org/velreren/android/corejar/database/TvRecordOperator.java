/*
 * Holds the schema for tv_tbl: the full column list, a shorter list of column names, the
 * create-table statement and index statements for three columns. The constructor only builds an
 * AppAdapter for the given context.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

import logging.DebugLog;

public class TvRecordOperator extends DebugLog {
	public final static String[] columnNames = {
		"id", 
		"_id", 
		"_od", 
		"len", 
		"_res",
		"_n",
		"desc",
		"_dn",
		"s_t",
		"e_t",
		"vid",
		"url",
		"albumId",
		"_R"
	};
	
    /**
     * Eleven of the fourteen columns; it leaves out id, vid and _R.
     */
    public static final String[] trimmedColumns = {
        "_id", 
        "_od", 
        "len", 
        "_res",
        "_n",
        "desc", 
        "_dn",
        "s_t",
        "e_t",
        "url",
        "albumId"
    };
	
	/**
	 * Built by position from columnNames: _od, len and _res are integers, _R is a blob, id is the
	 * primary key and the rest are text.
	 */
	public static String createTableSql = new StringBuffer()
		.append ( "create table" )
		.append ( " " )
		.append ( "tv_tbl" )
		.append ( "(" )
		.append ( columnNames[0] )
		.append ( " integer primary key, " )
		.append ( columnNames[1] )
		.append ( " text, " )
		.append ( columnNames[2] )
		.append ( " integer, " )
		.append ( columnNames[3] )
		.append ( " integer, " )
		.append ( columnNames[4] )
		.append ( " integer, " )
		.append ( columnNames[5] )
		.append ( " text, " )
		.append ( columnNames[6] )
		.append ( " text, " )
		.append ( columnNames[7] )
		.append ( " text, " )
		.append ( columnNames[8] )
		.append ( " text, " )
		.append ( columnNames[9] )
		.append ( " text, " )
		.append ( columnNames[10] )
		.append ( " text, " )
		.append ( columnNames[11] )
		.append ( " text, " )
		.append ( columnNames[12] )
		.append ( " text, " )
		.append ( columnNames[13] )
		.append ( " blob" )
		.append ( ");" )
		.toString();
	
	/**
	 * Joins the AppAdapter.createIndexSql output for _id, _od and albumId of tv_tbl. It must stay
	 * below columnNames, since static fields initialize in textual order.
	 */
	public static String queryColumns = AppAdapter.createIndexSql("tv_tbl", columnNames[1])
		+ AppAdapter.createIndexSql ( "tv_tbl", columnNames[2] ) 
		+ AppAdapter.createIndexSql ( "tv_tbl", columnNames[12] );
	
	private AppAdapter adapter;
	
	public TvRecordOperator ( Context context ) {
		adapter = new AppAdapter ( context );
	}

}
