/*
 * Stores and reads publish progress rows in the publish_progress table of the database opened
 * through QyUploaderDbHelper. init must run first, because every other method uses the lateinit db
 * and would throw UninitializedPropertyAccessException without it. Queries map rows back to
 * PublishProgress through cursorToList, and insert overwrites rows on conflict.
 */
package soltalin

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.velreren.qyuploader.data.local.db.QyUploaderDbHelper
import upload2.PublishProgress

object PublishProgressDao {
    private lateinit var dbHelper: QyUploaderDbHelper
    private lateinit var db: SQLiteDatabase

    /**
     * Projection for queryByMd5; every name here must exist in the table, because cursorToList
     * reads each one with getColumnIndexOrThrow.
     */
    private val columns: Array<out String>  = arrayOf(
        "fileKey",
        "uploadType",
        "uploadId",
        "md5",
        "progressIndex",
        "progress",
        "keyCreateTime",
        "endpoint",
    )

    private fun cursorToList(cursor: Cursor): List<PublishProgress> {
        val progressList = mutableListOf<PublishProgress>()
        // Reads every remaining row from the cursor's current position; a missing column throws
        // IllegalArgumentException to the caller.
        while (cursor.moveToNext()) {
            val fileKey =
                cursor.getString(cursor.getColumnIndexOrThrow("fileKey"))
            val uploadType =
                cursor.getString(cursor.getColumnIndexOrThrow("uploadType"))
            val uploadId =
                cursor.getString(cursor.getColumnIndexOrThrow("uploadId"))
            val md5 =
                cursor.getString(cursor.getColumnIndexOrThrow("md5"))
            val progressIndex =
                cursor.getInt(cursor.getColumnIndexOrThrow("progressIndex"))
            val progress =
                cursor.getString(cursor.getColumnIndexOrThrow("progress"))
            val keyCreateTime =
                cursor.getLong(cursor.getColumnIndexOrThrow("keyCreateTime"))
            val endpoint =
                cursor.getString(cursor.getColumnIndexOrThrow("endpoint"))

            val publishProgress = PublishProgress(
                fileKey = fileKey,
                uploadType = uploadType,
                uploadId = uploadId,
                md5 = md5,
                progressIndex = progressIndex,
                progress = progress,
                keyCreateTime = keyCreateTime,
                endpoint = endpoint
            )
            progressList.add(publishProgress)
        }
        return progressList
    }

    fun init(context: Context) {
        // Opens the helper and the writable database once; later calls, with any context, reuse
        // the first ones.
        if (!::dbHelper.isInitialized || !::db.isInitialized) {
            dbHelper = QyUploaderDbHelper(context)
            db = dbHelper.writableDatabase
        }
    }

    fun deleteByFileKey(fileKey: String) {
        // fileKey is matched exactly, so only rows with this key are deleted.
        val selection = "fileKey" + " = ?"
        val selectionArgs = arrayOf(fileKey)
        // Unlike deleteByMd5, a database error here is not caught and reaches the caller.
        db.delete("publish_progress", selection, selectionArgs)
    }

    fun deleteByMd5(md5: String) {
        try {
            // The ? placeholder binds md5 as an argument instead of splicing it into the SQL.
            val selection = "md5" + " = ?"
            val selectionArgs = arrayOf(md5)
            db.delete("publish_progress", selection, selectionArgs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun queryByMd5(md5: String): List<PublishProgress>? {
        val selection = "md5 = ?"
        val selectionArgs = arrayOf(md5)
        val progressList = mutableListOf<PublishProgress>()
        var cursor: Cursor? = null
        try {
            // A null cursor makes the method return null; an exception from the query is caught
            // and an empty list is returned.
            cursor = db.query(
                "publish_progress",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                "md5" + " DESC"
            ) ?: return null
            // If cursorToList throws midway, its partial list is dropped, so an empty list is
            // returned; the cursor is closed either way.
            try {
                progressList.addAll(cursorToList(cursor))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return progressList
    }

    fun insert(publishProgress: PublishProgress) {
        val cv = ContentValues()
        cv.put("fileKey", publishProgress.fileKey)
        cv.put("uploadType", publishProgress.uploadType)
        cv.put("uploadId", publishProgress.uploadId)
        cv.put("md5", publishProgress.md5)
        cv.put("progressIndex", publishProgress.progressIndex)
        cv.put("progress", publishProgress.progress)
        cv.put("keyCreateTime", publishProgress.keyCreateTime)
        cv.put("endpoint", publishProgress.endpoint)
        // CONFLICT_REPLACE deletes any existing row that collides on a unique or primary key of
        // the table and inserts this one, so inserting the same key again updates that row.
        db.insertWithOnConflict(
            "publish_progress",
            null,
            cv,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }
}
