/*
 * Defines the schema of a table named favor_tbl and builds an AppAdapter for the given context.
 * createTableSql reads columnNames by position, so the two must change together.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

public class FavorRecordOperator {
	/**
	 * Uses the runtime class, so a subclass gets its own simple name here.
	 */
	protected final String tag =this.getClass().getSimpleName(); 
	/**
	 * Order matters: id becomes the integer primary key, entries 5 and 9 to 12 become integer, and
	 * the rest become text.
	 */
	protected final static String[] columnNames = { 
		"id", 
		"_id", 
		"a_t", 
		"a_cid", 
		"a_tvfcs", 
		"a_ps", 
		"_img",
		"tv_id",
		"user",
		"status",
		"chase_ps",
		"_pc",
		"t_pc"
		};
	public final static String createTableSql = new StringBuffer()
		.append ( "create table" )
		.append ( " " )
		.append ( "favor_tbl" )
		.append ( "(" )
		.append ( columnNames[0] )
		.append ( " integer primary key, " )
		.append ( columnNames[1] )
		.append ( " text, " )
		.append ( columnNames[2] )
		.append ( " text, " )
		.append ( columnNames[3] )
		.append ( " text, " )
		.append ( columnNames[4] )
		.append ( " text, " )
		.append ( columnNames[5] )
		.append ( " integer, " )
		.append ( columnNames[6] )
		.append ( " text, " )
		.append ( columnNames[7] )
		.append ( " text, " )
		.append ( columnNames[8] )
		.append ( " text, " )
		.append ( columnNames[9] )
		.append ( " integer, " )
		.append ( columnNames[10] )
		.append ( " integer, " )
		.append ( columnNames[11] )
		.append ( " integer, " )
		.append ( columnNames[12] )
		.append ( " integer" )
		.append ( ");" )
		.toString();
	
	protected AppAdapter adapter;
	
	/**
	 * Each operator instance builds its own AppAdapter.
	 */
	public FavorRecordOperator ( Context context ) {
		adapter = new AppAdapter ( context );
	}
}
