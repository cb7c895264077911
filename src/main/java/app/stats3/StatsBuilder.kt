/*
 * Builds statistics records and turns them into upload requests. createValue starts from one
 * lazily built, cached StatisticsValue that holds app and device fields. It works on the result of
 * that value's copy() and adds the event type, the package and per-call details such as device id,
 * network and sid. buildRequests then checks the value against every entry of StatsConfig.configs.
 * For each entry that accepts it, it makes one QyStatisticsInfo carrying the key, the URL with
 * biqid appended, a vid part and the value as JSON. fillIds and fillIdsWithTime add content ids
 * before that step.
 */
package app.stats3

import android.content.Context
import app.constants.QyStatisticsInfo
import app.constants.StatisticsValue
import app.util5.BankCardListView
import app.util5.ConfigParser
import logging.Logger2
import app.util5.NetworkUtils2
import org.velreren.context.QyContext

object StatsBuilder {

    @Volatile private var cachedValue: StatisticsValue? = null

    /**
     * Logs any failure while building the template or a field and returns null, and callers stop
     * there. subtype defaults to the encoded "0". pkg and is_plugin keep the template's values
     * unless packageName is non-empty, so passing "" reports the template's own package.
     */
    fun createValue(type: String, context: Context, packageName: String): StatisticsValue? {
        try {
            val template = copyValue(getCachedValue(context)) ?: return null
            template.type = BankCardListView.encode(type)
            template.subtype = BankCardListView.encode("0")
            if (packageName.isNotEmpty()) {
                template.pkg = BankCardListView.encode(packageName)
                val sign = NetworkUtils2.getPluginFlag(packageName)
                template.is_plugin = BankCardListView.encode(sign)
            }
            // These fields are read again on every call rather than cached with the template, so
            // each record gets the current network, sid and ids.
            fillDeviceInfo(template, context)
            return template
        } catch (err: Exception) {
            Logger2.logError(err)
            return null
        }
    }

    /**
     * Double-checked locking means only the first successful caller builds the template. If
     * buildValue throws, cachedValue stays null, createValue catches the error, and the next call
     * tries again.
     */
    private fun getCachedValue(context: Context): StatisticsValue? {
        if (cachedValue == null) {
            synchronized(StatsBuilder::class.java) {
                if (cachedValue == null) {
                    cachedValue = buildValue(context)
                }
            }
        }
        return cachedValue
    }

    private fun buildValue(context: Context): StatisticsValue {
        val value = StatisticsValue()
        value.v = BankCardListView.encode(NetworkUtils2.getVersion(context))
        value.ua_model = BankCardListView.encode(NetworkUtils2.getModel())
        value.pkg = BankCardListView.encode(NetworkUtils2.getPackageName(context))
        value.key = BankCardListView.encode(NetworkUtils2.getKey(context))
        value.os_v = BankCardListView.encode(NetworkUtils2.getOsVersion())
        value.brand = BankCardListView.encode(NetworkUtils2.getBrand())
        value.resolution = BankCardListView.encode(NetworkUtils2.getResolution(context))
        value.os_t = BankCardListView.encode(NetworkUtils2.getOsType())
        value.is_plugin = BankCardListView.encode(NetworkUtils2.getPluginFlag(""))
        // sttime starts as the encoded empty string. The session, click, play and event records in
        // StatsReporter overwrite it with their sidTime.
        value.sttime = BankCardListView.encode("")
        return value
    }

    private fun copyValue(source: StatisticsValue?): StatisticsValue? {
        return source?.copy()
    }

    private fun fillDeviceInfo(value: StatisticsValue, context: Context) {
        value.device_id = BankCardListView.encode(QyContext.getDeviceId(context))
        value.oaid = BankCardListView.encode(QyContext.getOaid(context))
        val netType = NetworkUtils2.getNetwork(context)
        value.network = BankCardListView.encode(netType.toString())
        value.sid = BankCardListView.encode(NetworkUtils2.getSid(context))
        value.lang = BankCardListView.encode(NetworkUtils2.getLang())
    }

    /**
     * Returns an empty list when no config accepts the value. An exception ends the loop, but the
     * requests built up to that point are still returned. Example: with three configs, where one
     * is disabled and one's type list lacks this value's type, the result holds one request.
     */
    fun buildRequests(context: Context, statisticsValue: StatisticsValue): List<QyStatisticsInfo> {
        val results = ArrayList<QyStatisticsInfo>()
        val configs = StatsConfig.configs
        // Computed once from tvid and shared by every request of this call. It is "" when tvid is
        // empty.
        val vidPart = buildVid(statisticsValue)
        try {
            var i = 0
            while (i < configs.size) {
                val config = configs[i]
                if (!config.isEnable()) {
                    i++
                    continue
                }
                // An empty type list accepts every type.
                val typeAllowed = config.getType().isEmpty() || config.getType().contains(statisticsValue.type)
                if (!typeAllowed) {
                    i++
                    continue
                }
                // Activity events (type "5") are skipped for blacklisted activity names
                if (config.getBlackActivities().isNotEmpty()) {
                    val isActivity = statisticsValue.type == "5" && statisticsValue.act_name.isNotEmpty()
                    if (isActivity && config.getBlackActivities().contains(statisticsValue.act_name)) {
                        i++
                        continue
                    }
                }
                val baseUrl = appendBiqid(context, config.getUrl())
                val pingbackKey = config.getKey()
                // Each accepted config works on its own copy(). A null copy skips only this
                // config, and the loop goes on.
                val copy = copyValue(statisticsValue)
                if (copy == null) {
                    i++
                    continue
                }
                applyOptions(context, copy, config.getUnTracked())
                val line = ConfigParser.toJson(copy)
                Logger2.log("StatisticsInfo", line)
                results.add(QyStatisticsInfo(pingbackKey, baseUrl, vidPart, line))
                i++
            }
        } catch (err: Exception) {
            Logger2.logError(err)
        }
        return results
    }

    /**
     * Adds biqid as a new query when the URL has no '?', and as an extra parameter otherwise.
     * "host/path" becomes "host/path?biqid=X", and "host/path?a=1" becomes
     * "host/path?a=1&biqid=X".
     */
    private fun appendBiqid(context: Context, url: String): String {
        val suffix = "biqid=" + NetworkUtils2.getBiqid(context)
        return if (url.contains('?')) "$url&$suffix" else "$url?$suffix"
    }

    // Per-config options are not applied.
    @Suppress("UNUSED_PARAMETER")
    private fun applyOptions(context: Context, value: StatisticsValue, options: Set<String>) {
    }

    /**
     * Returns "vid=" followed by tvid as stored, or "" when tvid is empty.
     */
    private fun buildVid(value: StatisticsValue): String {
        val id = value.tvid
        return if (id.isNotEmpty()) "vid=$id" else ""
    }

    /**
     * Only sets fields. Call it before buildRequests so that the ids, and the vid part built from
     * tvid, reach the requests.
     */
    fun fillIds(statisticsValue: StatisticsValue, aid: String, tvId: String, cid: String, pid: String) {
        statisticsValue.aid = BankCardListView.encode(aid)
        statisticsValue.tvid = BankCardListView.encode(tvId)
        statisticsValue.cid = BankCardListView.encode(cid)
        statisticsValue.pid = BankCardListView.encode(pid)
    }

    /**
     * Same as fillIds, plus duration written as decimal text before encoding; for example 1500
     * becomes "1500".
     */
    fun fillIdsWithTime(
        statisticsValue: StatisticsValue,
        aid: String,
        tvId: String,
        cid: String,
        pid: String,
        duration: Long,
    ) {
        fillIds(statisticsValue, aid, tvId, cid, pid)
        statisticsValue.duration = BankCardListView.encode(duration.toString())
    }
}
