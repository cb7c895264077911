/*
 * Names the local SQLite database and its single table of saved search names.
 */
package com.velreren.video.child.common;

public class DBConstance {
    public static final String DATABASE_NAME = "cartoonVideo.db";
    public static final String TABLE_NAME = "localsearch";
    public static final String NAME = "name";
    public static final int VERSION = 1;
    public static final int MAX_ROW = 6;
    /**
     * "if not exists" makes repeated creation harmless; SQLite does not enforce the varchar(50)
     * length.
     */
    public static final String CREATE_TABLE_SEARCH_LOCAL =
            "CREATE TABLE if not exists "
                    + TABLE_NAME
                    + "(id Integer primary key  autoincrement,"
                    + NAME
                    + " varchar(50) not null"
                    + ");";
}
