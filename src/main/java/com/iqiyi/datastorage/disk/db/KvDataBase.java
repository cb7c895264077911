/*
 * Holds a SQLite key-value table in which each row is addressed by a module and key pair and
 * carries an optional text value. The constructor opens the database with write-ahead logging off
 * and builds an INSERT OR REPLACE statement string for the three columns.
 */
package com.iqiyi.datastorage.disk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Map;

public class KvDataBase {

    private String insertSql;
    private DbHelper dbHelper;
    private Map<String, SQLiteStatement> statementCache = new HashMap<>();

    public KvDataBase(Context context) {
        dbHelper = new DbHelper(context, "kv_db", null, 1);
        dbHelper.setWriteAheadLoggingEnabled(false);
        // Because of the composite primary key, INSERT OR REPLACE overwrites the row for an
        // existing module and key instead of failing.
        insertSql = new StringBuilder("INSERT OR REPLACE INTO ").append("entity_table")
                .append(" ('").append("module").append("', '").append("key")
                .append("', '").append("value").append("') VALUES (?, ?, ?)")
                .toString();
    }

    private class DbHelper extends SQLiteOpenHelper {

        private DbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, dbName, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS entity_table('module' TEXT NOT NULL, 'key' TEXT NOT NULL, 'value' TEXT, PRIMARY KEY('module', 'key'))");
        }

        /**
         * This is left empty, so raising the version number keeps the old table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
