/*
 * Holds one process-wide pingback sender and the stats helpers that use it. init stores the app's
 * StatsData and creates the PingbackProxy, with its cache under the app cache directory.
 * sendPingback builds a POST pingback from a parameter map and hands it to that proxy, and each
 * helper is built with this object so it sends through sendPingback. Before init, sendPingback
 * builds the pingback but drops it, because both send paths go through the null-checked
 * pingbackSender.
 */
package app.stats

import android.content.Context
import app.flags.FlagHolder
import app.flags.statsLog
import app.params.PingbackParams
import app.pingback2.PingbackParamsFiller
import app.pingback2.PingbackProxy
import org.velreren.android.pingback.Pingback
import org.velreren.android.pingback.PingbackDispatcher
import java.io.File
import java.util.TreeMap

object PingbackStats {

    private var debugEnabled = false
    private var loggingEnabled = true
    private var pingbackSender: PingbackProxy? = null
    private var statsData: StatsData? = null

    val clickStats = EventStats(this)

    private val playStats = LoadStats(this)

    private val typeTwoStats = TypeTwoStats(this)
    private val typeThreeStats = TypeThreeStats(this)

    private val exposureStats = SessionStats(this)

    val basicStats = PlayStateStats(this)

    val overheadStats = OverheadStats(this)

    val extendedStats = ResultStats(this)

    private fun cacheStatsFile(context: Context): File {
        val cacheDir = context.cacheDir
        return File("$cacheDir/muses/stats")
    }

    // 打印 Pingback
    private fun logDebugPingback(pingbackSender: PingbackDispatcher, pingback: Pingback) {
        if (!FlagHolder.instance.isEnabled()) {
            return
        }
        val pingbackType: String = if (pingback.isDelay) " (delay)" else ""
        runCatching {
            val paramStore = pingbackSender.getStats()
            val aField = PingbackParams.ParamStore::class.java.getDeclaredField("params")
            aField.isAccessible = true
            val globalParams = aField.get(paramStore) as Map<String, String?>
            val allParams = globalParams + pingback.params
            TreeMap(allParams).entries.joinToString { entry ->
                "${entry.key}=${entry.value}"
            }
        }.onSuccess { paramsString ->
            statsLog("MusesStats", "send print:$pingbackType $paramsString")
        }.onFailure { error ->
            statsLog("MusesStats", "print error:$pingbackType $error")
        }
    }

    /**
     * Synchronized so concurrent calls cannot create two proxies; later calls replace statsData
     * but keep the first proxy and its parameters.
     */
    @Synchronized
    fun init(appContext: Context, statsData: StatsData) {
        val pingbackParams = mapOf("p1" to "7_72_101")

        this.statsData = statsData
        if (pingbackSender == null) {
            pingbackSender = PingbackProxy(
                appContext,
                cacheStatsFile(appContext),
                "7_72_101",
                pingbackParams,
                debugEnabled,
                loggingEnabled
            )
        }
    }

    fun getStatsData(): StatsData?  = statsData

    fun sendPingback(data: Map<String, String>, delayMs: Long, url: String) {
        val pingback = Pingback.instantPingback().initUrl(url).setAddGlobalExtraParams(true)
            .setParameterAppender(PingbackParamsFiller()).usePostMethod()
        data.entries.forEach { pingback.addParam(it.key, it.value) }
        // Only a positive delay is applied; 0 or a negative value sends without delay.
        if (delayMs > 0) {
            pingback.setDelayTimeMillis(delayMs)
        }
        pingbackSender?.getPingback()?.let { proxy ->
            logDebugPingback(proxy, pingback)
        }
        pingbackSender?.getPingback()?.send(pingback)
    }

    interface StatsData {
        fun getAppVersion(): String
        fun getDeviceModel(): String
        fun getUserId(): String
        fun getSource(): String
    }
}
