/*
 * Runs SQL against the shared analytics database. query maps each cursor row through a RowMapper
 * into a list, and execute runs one statement inside a transaction. Both need
 * AnalyticsDbHelper.init to have run first, and both log failures instead of throwing them.
 */
package analytics.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.util5.CloseUtils
import logging.Logger2

object QueryExecutor {

    private fun getReadableDatabase(): SQLiteDatabase {
        return AnalyticsDbHelper.instance.readableDatabase
    }

    private fun getWritableDatabase(): SQLiteDatabase {
        return AnalyticsDbHelper.instance.writableDatabase
    }

    /**
     * Never throws: any failure is logged and the rows gathered so far are returned, so an empty
     * list can mean either no rows or an error.
     */
    fun <V> query(sql: String, selectionArgs: Array<String>, creator: RowMapper<V>): List<V> {
        var database: SQLiteDatabase? = null
        var cursor: Cursor? = null
        val list: MutableList<V> = mutableListOf()
        try {
            database = getReadableDatabase().also { it.acquireReference() }
            cursor = database.rawQuery(sql, selectionArgs)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        // A mapper that returns null or throws drops just that row, and iteration
                        // continues with the next one.
                        creator.mapRow(cursor)?.let { list.add(it) }
                    } catch (t: Exception) {
                        Logger2.logException(t)
                    }
                }
            }
        } catch (t: Exception) {
            Logger2.logException(t)
        } catch (err: Error) {
            Logger2.logException(err)
        } finally {
            // Each call releases only the reference it acquired, so the shared database stays open.
            CloseUtils.instance.closeCursor(cursor)
            try {
                database?.close()
            } catch (t: Throwable) {
                Logger2.logException(t)
            }
        }
        return list
    }

    /**
     * Returns true only when the statement ran and the transaction was marked successful.
     */
    fun execute(sql: String, args: Array<String>? = null): Boolean {
        var database: SQLiteDatabase? = null
        var res = false
        try {
            database = getWritableDatabase().also { it.acquireReference() }
            database.beginTransaction()
            // A null args uses the execSQL form without bind arguments.
            if (args == null) {
                database.execSQL(sql)
            } else {
                database.execSQL(sql, args)
            }
            database.setTransactionSuccessful()
            res = true
        } catch (t: Exception) {
            Logger2.logException(t)
        } finally {
            try {
                // endTransaction commits if setTransactionSuccessful was reached and rolls back
                // otherwise, so a failing statement leaves no changes.
                if (database != null && database.inTransaction()) {
                    database.endTransaction()
                }
            } catch (t: Exception) {
                Logger2.logException(t)
            }
            try {
                database?.close()
            } catch (t: Throwable) {
                Logger2.logException(t)
            }
        }
        return res
    }

    /**
     * Turns the cursor's current row into a value, or returns null to skip that row.
     */
    interface RowMapper<V> {

        fun mapRow(cursor: Cursor): V?
    }
}
