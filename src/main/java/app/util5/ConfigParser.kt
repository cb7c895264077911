/*
 * Turns JSON report-policy text into ReportConfig objects and serializes a StatisticsValue to
 * JSON. parsePolicy stores the app start gap, the only-wifi flag and the raw remotes array in
 * StatsConfig before it parses the remotes. parseRemoteConfigs can later rebuild the same list
 * from that saved array text, and both paths share parseRemoteList and parseStringSet. Malformed
 * JSON is logged and yields an empty list instead of throwing to the caller.
 */
package app.util5

import android.content.Context
import app.constants.ReportConfig
import app.constants.StatisticsValue
import logging.Logger2
import app.stats3.StatsConfig
import app.util2.UnitValue
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ConfigParser {

    fun parsePolicy(context: Context, config: String): List<ReportConfig> {
        val json = try {
            val root = JSONObject(config)
            Logger2.log("QyStatistics", "report policy config:$config")
            root
        } catch (e: JSONException) {
            StatsLogger.logError(e)
            return emptyList()
        }
        // A missing content object returns before anything is stored. A missing remotes array
        // below returns only after the gap and the wifi flag have been saved.
        val content = json.optJSONObject("content") ?: return emptyList()
        val gap = content.optInt("app_start_gap", 30)
        StatsConfig.setReportMode(context, gap)
        // Any value other than 1 gives false, and a missing key does too.
        val onlyWifi = content.optInt("only_wifi", 0) == 1
        StatsConfig.setEnabled(context, onlyWifi)
        val remotes = content.optJSONArray("remotes") ?: return emptyList()
        val remotesText = remotes.toString()
        // The array is saved as plain text without the content wrapper, which is the form
        // parseRemoteConfigs parses.
        StatsConfig.saveReportConfig(context, remotesText)
        return parseRemoteList(remotes)
    }

    fun parseRemoteConfigs(configString: String): List<ReportConfig> {
        return try {
            val array = JSONArray(configString)
            parseRemoteList(array)
        } catch (e: JSONException) {
            StatsLogger.logError(e)
            emptyList()
        }
    }

    private fun parseRemoteList(array: JSONArray): List<ReportConfig> {
        val results = ArrayList<ReportConfig>()
        var index = 0
        val count = array.length()
        while (index < count) {
            val node = array.optJSONObject(index)
            // Entries that are not JSON objects are skipped, so the result can be shorter than the
            // array.
            if (node != null) {
                val name = node.optString("name", "")
                // A missing enable counts as 1, so a remote is enabled unless the field holds
                // another number. For example, enable 0 and enable 2 both give false.
                val enable = node.optInt("enable", 1)
                val url = node.optString("url", "")
                val untracked = parseStringSet(node.optJSONArray("untracked"))
                val type = parseStringSet(node.optJSONArray("type"))
                val blacklist = parseStringSet(node.optJSONArray("gphone_black_activity"))
                Logger2.logValues("QyStatistics", name, enable, url)
                // The arguments are positional, and the gphone_black_activity set comes before
                // untracked and type. Any reordering must match the constructor's parameter order.
                val cfg = ReportConfig(
                    name,
                    enable == 1,
                    url,
                    blacklist,
                    untracked,
                    type
                )
                results.add(cfg)
            }
            index = index + 1
        }
        return results
    }

    private fun parseStringSet(array: JSONArray?): Set<String> {
        if (array == null) {
            return emptySet()
        }
        val items = HashSet<String>()
        var index = 0
        val count = array.length()
        while (index < count) {
            // optString turns non-string items into their text form, so numbers are kept as
            // strings. Empty strings are dropped, and duplicates collapse in the set.
            val value = array.optString(index)
            if (value != null) {
                if (value.length > 0) {
                    items.add(value)
                }
            }
            index = index + 1
        }
        return Collections.unmodifiableSet(items)
    }

    fun toJson(value: StatisticsValue): String {
        val json = JSONObject()
        putOptionalValue(json, "v", value.v)
        putOptionalValue(json, "ua_model", value.ua_model)
        putOptionalValue(json, "aid", value.aid)
        putOptionalValue(json, "type", value.type)
        putOptionalValue(json, "subtype", value.subtype)
        // Some fields go under shorter keys: device_id as u here, and is_plugin as ipi below.
        putOptionalValue(json, "u", value.device_id)
        putOptionalValue(json, "oaid", value.oaid)
        putOptionalValue(json, "pkg", value.pkg)
        putOptionalValue(json, "key", value.key)
        putOptionalValue(json, "sid", value.sid)
        putOptionalValue(json, "os_v", value.os_v)
        putOptionalValue(json, "brand", value.brand)
        putOptionalValue(json, "resolution", value.resolution)
        putOptionalValue(json, "network", value.network)
        putOptionalValue(json, "tvid", value.tvid)
        putOptionalValue(json, "cid", value.cid)
        putOptionalValue(json, "pid", value.pid)
        putOptionalValue(json, "duration", value.duration)
        putOptionalValue(json, "os_t", value.os_t)
        putOptionalValue(json, "lang", value.lang)
        putOptionalValue(json, "act_name", value.act_name)
        putOptionalValue(json, "ipi", value.is_plugin)
        putOptionalValue(json, "sttime", value.sttime)
        return json.toString()
    }

    private fun putOptionalValue(obj: JSONObject, key: String, value: String): Any? {
        return try {
            // A field that fails is logged and skipped, and the remaining fields are still
            // written. toJson does not use the return value.
            obj.putOpt(key, value)
        } catch (e: JSONException) {
            StatsLogger.logError(e)
            UnitValue.INSTANCE
        }
    }
}
