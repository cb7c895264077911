/*
 * Uploads stored statistics rows. Each of the two tables has one DaoDrainer instance. drainPrimary
 * and drainSecondary post that instance to the QYS_TASK handler only when ReportGate allows it,
 * and re-posting the same instance replaces a still-queued drain rather than adding a second one.
 * A drainer walks every distinct URL in its table and sends the rows in pages of up to BATCH_SIZE
 * as one msg payload through the lazily created BufferFactory. It deletes a page only when the
 * upload reports success.
 */
package app.stats3

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import app.constants.QyStatisticsInfo
import app.constants.ReportConfig
import app.http.HttpRequester
import app.pagecache.PageRecordDao
import app.pagecache.PrimaryPageDao
import app.pagecache.SecondaryPageDao
import app.util5.ConfigParser
import logging.Logger2
import app.util5.ReportGate
import factory.BufferFactory
import storage.CertStore
import logging.LogHolder

object StatsUploader {

    private val primaryDrainer = DaoDrainer(PrimaryPageDao.instance)
    private val secondaryDrainer = DaoDrainer(SecondaryPageDao.instance)

    private var enabled = true
    private var customUploader: BufferFactory? = null
    /**
     * Created on first upload, so the uploader createUploader picks at that moment is kept from
     * then on.
     */
    private val uploaderLazy: Lazy<BufferFactory> = lazy { createUploader() }

    private fun createUploader(): BufferFactory {
        return customUploader ?: HttpRequester()
    }

    private fun getUploader(): BufferFactory {
        return uploaderLazy.value
    }

    fun drainPrimary(context: Context) {
        if (ReportGate.isAllowed(context, StatsConfig.isEnabled(context))) {
            TaskExecutor.postTaskReplacing(primaryDrainer)
        }
    }

    fun drainSecondary(context: Context) {
        if (ReportGate.isAllowed(context, StatsConfig.isEnabled(context))) {
            TaskExecutor.postTaskReplacing(secondaryDrainer)
        }
    }

    fun cancelSecondary() {
        TaskExecutor.removeTask(secondaryDrainer)
    }

    fun isEnabled(): Boolean = enabled

    fun init(application: Application) {
        StatsConfig.init(application)
    }

    fun loadConfigs(context: Context): List<ReportConfig> {
        if (ReportGate.isAllowed(context, StatsConfig.isEnabled(context))) {
            val prefs = CertStore.getPrefs(context)
            val raw = prefs.getString("key_deliver_config_info", "")
            LogHolder.info("QyStatistics", raw)
            // A null or empty stored string gives an empty list, so the !! is reached only with a
            // non-empty value.
            return if (TextUtils.isEmpty(raw)) emptyList()
                else ConfigParser.parsePolicy(context, raw!!)
        }
        return emptyList()
    }

    private class DaoDrainer(private val mBaseDao: PageRecordDao) : Runnable {
        /**
         * incrementTimes runs for each URL whether or not its pages were sent. pruneOverused runs
         * once after all URLs, and the id sequence is reset only when the table ends up empty.
         */
        override fun run() {
            try {
                val start = SystemClock.elapsedRealtime()
                val urls = mBaseDao.getDistinctUrls()
                for (url in urls) {
                    drainPages(url, mBaseDao)
                    mBaseDao.incrementTimes(url)
                }
                mBaseDao.pruneOverused()
                if (mBaseDao.isTableEmpty()) {
                    mBaseDao.resetSequence()
                }
                Logger2.log("POST_DB_DATA time: ",
                    SystemClock.elapsedRealtime() - start)
            } catch (err: Exception) {
                Logger2.logError(err)
            }
        }
    }

    private const val BATCH_SIZE = 200

    // Uploads the records stored for a url page by page; a page is deleted once it was sent.
    private fun drainPages(url: String, dao: PageRecordDao) {
        // offset is the lowest id of the next page. If ids run 1..450, the pages cover 1..200,
        // 201..400 and 401..450. The third page is shorter than 200, so it ends the loop.
        var offset = 0
        while (true) {
            val batch = dao.selectPage(offset, BATCH_SIZE, url)
            if (batch.isEmpty()) break
            val last = batch[batch.size - 1]
            val maxId = last.id

            // Only the first non-empty urlAppend in the page is used in the URL for the whole
            // page.
            val tvid = pickQuery(batch)
            val payload = joinMessages(batch)
            val fullUrl = appendQuery(url, tvid)
            val result = getUploader().create(fullUrl, payload)
            if (result.isSuccess) {
                dao.deleteRange(offset, maxId, url)
            }
            // offset moves past the page even when the upload failed. Those rows stay stored and
            // are retried on a later drain.
            offset = maxId + 1
            if (batch.size < BATCH_SIZE) break
        }
    }

    /**
     * For example, infos {"a":1} and {"b":2} give msg=[{"a":1},{"b":2}].
     */
    private fun joinMessages(list: List<QyStatisticsInfo>): String {
        return list.joinToString(
            separator = ",",
            prefix = "msg=[",
            postfix = "]"
        ) { it.info }
    }

    private fun pickQuery(batch: List<QyStatisticsInfo>): String {
        val params = ArrayList<String>(batch.size)
        for (info in batch) {
            params.add(info.urlAppend)
        }
        var tail = ""
        for (p in params) {
            if (p.isNotEmpty()) { tail = p; break }
        }
        return stripQueryPrefix(tail)
    }

    /**
     * Removes one leading '?' or '&' so that appendQuery can add its own separator; "?vid=7"
     * becomes "vid=7".
     */
    private fun stripQueryPrefix(raw: String): String {
        if (raw.isEmpty()) return ""
        if (raw.startsWith('?')) return raw.substring(1)
        if (raw.startsWith('&')) return raw.substring(1)
        return raw
    }

    /**
     * An empty query leaves the URL unchanged. Otherwise '&' is used when the URL already has a
     * query, so "p?biqid=x" plus "vid=7" gives "p?biqid=x&vid=7".
     */
    private fun appendQuery(url: String, query: String): String {
        if (query.isEmpty()) return url
        return if (url.contains('?')) "$url&$query" else "$url?$query"
    }
}
