/*
 * Database file name, schema version and SQL for a local search table whose non-null name column
 * rejects duplicate names.
 */
package com.velreren.video.child.db;

public class DBConstance {
    public static final String DATABASE_NAME = "cartoon.db";
    public static final int VERSION = 1;
    public static final String TABLE_SEARCH_LOCAL = "localsearch";
    public static final String CREATE_TABLE_SEARCH_LOCAL = "CREATE TABLE if not exists localsearch(id Integer primary key  autoincrement,name varchar(50) unique not null);";
}
