/*
 * Declares the table operations a database helper offers: closing the database and creating,
 * dropping, deleting and probing tables described by DBTable.
 */
package com.iqiyi.video.download.database.pps.core;

import android.database.sqlite.SQLiteDatabase;

public interface SQLite {
    void closeDataBase();

    void createTable(SQLiteDatabase db, DBTable table);

    void deleteTable(DBTable table);

    void dropTable(SQLiteDatabase db, DBTable table);

    boolean isTableEmpty(DBTable table);

    boolean isTableExist(DBTable table);
}
