/*
 * Shared base for JSON-payload stats: send first writes common app, user and device fields into
 * the data's JSON, then the inherited send runs and buildParams wraps the whole JSON as one
 * diy_json string. Subclasses only supply getStatType, written as mt.
 */
package app.stats

import android.os.Build
import app.muses.MusesData
import org.json.JSONObject
import org.velreren.context.QyContext

abstract class BaseStats(stats: PingbackStats) : StatsSender<MusesData>(stats) {

    private val url = "http://stats.example/qos"

    private fun addCommonFields(json: JSONObject) {
        // JSONObject.put with a null value removes the key, so v, pu and src are absent when no
        // stats data is available.
        json.put("v", stats.getStatsData()?.getAppVersion())
        json.put("sv", "5.10.5.2")
        json.put("ts", System.currentTimeMillis())
        json.put("u", QyContext.getQiyiId(QyContext.getAppContext()))
        json.put("pu", stats.getStatsData()?.getUserId())
        json.put("a", 1)
        json.put("src", stats.getStatsData()?.getSource())
        json.put("mt", getStatType())
        json.put("m", Build.MODEL)
        json.put("osv", Build.VERSION.SDK_INT)
    }

    override val pingbackName: String get() = url

    override fun send(data: MusesData, timeout: Long?) {
        addCommonFields(data.json)
        super.send(data, timeout)
    }

    final override fun buildParams(data: MusesData): MutableMap<String, String> = mutableMapOf(
        "ct" to "muses_qos",
        "t" to "9",
        "diy_json" to data.json.toString()
    )

    protected abstract fun getStatType(): Int
}
