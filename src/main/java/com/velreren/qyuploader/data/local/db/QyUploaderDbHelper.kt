/*
 * Creates and versions the SQLite database "qyuploader.db", which holds the single table
 * publish_progress, keyed by fileKey and storing each file's upload id, md5, progress index and
 * text, key creation time and endpoint. Any version change, up or down, drops the table and
 * recreates it empty. So bumping the version from 4 discards all saved progress instead of
 * migrating it.
 */
package com.velreren.qyuploader.data.local.db

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

class QyUploaderDbHelper(context: Context) :
    SQLiteOpenHelper(context, "qyuploader.db", null, 4) {

    private val createTableSql: String = "CREATE TABLE publish_progress (" +
            "fileKey TEXT PRIMARY KEY," +
            "uploadType TEXT," +
            "uploadId TEXT," +
            "md5 TEXT," +
            "progressIndex INTEGER," +
            "progress TEXT," +
            "keyCreateTime LONG," +
            "endpoint TEXT)"
    private val dropTableSql = "DROP TABLE IF EXISTS publish_progress"

    override fun onCreate(db: android.database.sqlite.SQLiteDatabase) {
        db.execSQL(createTableSql)
    }

    override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(dropTableSql)
        onCreate(db)
    }

    override fun onDowngrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A downgrade reuses the upgrade path, so it also wipes the table.
        onUpgrade(db, oldVersion, newVersion)
    }
}
