/*
 * Stores statistics records in a SQLite table named by each subclass, with every statement run
 * through QueryExecutor. insertRecords writes records, and selectPage reads them back page by page
 * for one url in ascending id order. deleteRange removes them by an inclusive id range.
 * incrementTimes and pruneOverused together drop a url's rows once their times counter passes 3.
 * Every public method is synchronized on the instance, so statements from different threads run
 * one at a time.
 */
package app.pagecache

import analytics.db.QueryExecutor
import android.database.Cursor
import app.constants.QyStatisticsInfo
import app.util5.InfoCodec

abstract class PageRecordDao {
    abstract val tableName: String

    /**
     * Built lazily because tableName is abstract, so it is read at first use and not during
     * base-class construction. The unsynchronized NONE mode is enough because these strings are
     * only read inside the synchronized methods.
     */
    private val insertSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "insert into $tableName (remote, url, urlAppend, info) values (?, ?, ?, ?)"
    }
    private val selectPageSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "select * from $tableName where id>=? and url=? order by id asc limit ?"
    }
    private val countSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "select count(*) from $tableName"
    }
    private val distinctUrlSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "select distinct url from $tableName"
    }
    private val deleteRangeSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "delete from $tableName where id>=? and id<=? and url=?"
    }
    /**
     * A row at times 3 survives; one more incrementTimes makes it 4, and the next prune deletes
     * it.
     */
    private val deleteOverusedSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "delete from $tableName where times>3"
    }
    private val incrementTimesSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "update $tableName set times = times + 1 where url=?"
    }
    private val resetSequenceSql: String by lazy(LazyThreadSafetyMode.NONE) {
        "UPDATE sqlite_sequence SET seq = 0 WHERE name='$tableName'"
    }
    private val recordMapper = RecordMapper()
    private val countMapper = CountMapper()
    private val urlMapper = UrlMapper()

    @Synchronized
    fun isTableEmpty(): Boolean {
        val list = QueryExecutor.query(countSql, arrayOf(), countMapper)
        // No count row and a count of 0 both mean empty.
        return list.isEmpty() || list[0] == 0
    }

    @Synchronized
    fun pruneOverused(): Boolean = QueryExecutor.execute(deleteOverusedSql)

    @Synchronized
    fun resetSequence(): Boolean = QueryExecutor.execute(resetSequenceSql)

    @Synchronized
    fun getDistinctUrls(): List<String> = QueryExecutor.query(distinctUrlSql, arrayOf(), urlMapper)

    @Synchronized
    fun deleteRange(startId: Int, endId: Int, url: String): Boolean =
        QueryExecutor.execute(deleteRangeSql, arrayOf(startId.toString(), endId.toString(), url))

    @Synchronized
    fun incrementTimes(url: String): Boolean =
        QueryExecutor.execute(incrementTimesSql, arrayOf(url))

    @Synchronized
    fun insertRecords(list: List<QyStatisticsInfo>?): Boolean {
        if (list == null) {
            return false
        }
        // An empty list returns true. Each record is inserted on its own, and the
        // non-short-circuit and keeps inserting after a failure, so the result is false if any
        // insert failed.
        var success = true
        list.forEach { item ->
            val encodedInfo = InfoCodec.encode(item.info)
            success = success and QueryExecutor.execute(
                insertSql,
                arrayOf(item.remote, item.url, item.urlAppend, encodedInfo),
            )
        }
        return success
    }

    @Synchronized
    fun selectPage(startId: Int, limit: Int, url: String): List<QyStatisticsInfo> {
        // Returns nothing for a zero or negative limit without querying, because SQLite treats a
        // negative LIMIT as no limit.
        if (limit <= 0) {
            return emptyList()
        }
        return QueryExecutor.query(
            selectPageSql,
            arrayOf(startId.toString(), url, limit.toString()),
            recordMapper,
        )
    }

    private class CountMapper : QueryExecutor.RowMapper<Int> {
        override fun mapRow(cursor: Cursor): Int = cursor.getInt(0)
    }

    private class UrlMapper : QueryExecutor.RowMapper<String> {
        override fun mapRow(cursor: Cursor): String = cursor.getString(0)
    }

    private class RecordMapper : QueryExecutor.RowMapper<QyStatisticsInfo> {
        override fun mapRow(cursor: Cursor): QyStatisticsInfo {
            val rowId = cursor.getInt(cursor.getColumnIndex(""))
            val remote = cursor.getString(cursor.getColumnIndex("remote"))
            val url = cursor.getString(cursor.getColumnIndex("url"))
            val urlAppend = cursor.getString(cursor.getColumnIndex("urlAppend"))
            val encodedInfo = cursor.getString(cursor.getColumnIndex("info"))
            // A null remote, url, urlAppend or info column makes the !! checks throw instead of
            // producing a record.
            val info = InfoCodec.decode(encodedInfo!!)
            return QyStatisticsInfo(rowId, remote!!, url!!, urlAppend!!, info)
        }
    }
}
