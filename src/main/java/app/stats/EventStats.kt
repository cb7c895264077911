/*
 * Reports resource usage steps (apply, load, output): each report method builds a MusesResData for
 * the inherited send, and buildParams turns it into flat string fields plus app data from stats.
 */
package app.stats

import app.flags.MusesIdParser
import app.muses.MusesResData
import com.iqiyi.muses.statistics.data.ResType
import com.iqiyi.muses.statistics.data.UsingStep

class EventStats(stats: PingbackStats) : StatsSender<MusesResData>(stats) {

    private val url = "http://stats.example/evt"

    override val pingbackName: String get() = url

    /**
     * 资源应用统计。
     */
    fun reportApply(resType: ResType, resId: String?, resName: String?, from: String? = null) {
        // The id is the parsed Muses id when resId parses, else resName; with neither, nothing is
        // sent.
        val id = MusesIdParser.parseMusesId(path = resId)?.toString() ?: resName ?: return
        send(MusesResData(id, resType, UsingStep.APPLY, from))
    }

    /**
     * 资源加载统计，仅在 id 为正数时上报。
     */
    fun reportLoad(resType: ResType, resId: String?, from: String? = null) {
        resId ?: return
        // Only a positive number passes: "0", "-3" or "abc" send nothing, while "0012" passes and
        // is sent as the original string.
        resId.toLongOrNull()?.takeIf { it > 0 } ?: return
        send(MusesResData(resId, resType, UsingStep.LOAD, from))
    }

    /**
     * 资源输出统计。
     */
    fun reportOutput(resType: ResType, resId: String?, resName: String?, from: String? = null) {
        val id = MusesIdParser.parseMusesId(path = resId)?.toString() ?: resName ?: return
        // Output reports pass a timeout of 3000L to send; the other two pass none.
        send(MusesResData(id, resType, UsingStep.OUTPUT, from), 3000L)
    }

    override fun buildParams(data: MusesResData): MutableMap<String, String> {
        // Missing stats data or fields become empty strings, so no value in the map is null.
        val statsData = stats.getStatsData()
        return mutableMapOf(
            "ct" to "musesuse",
            "t" to "11",
            "v" to (statsData?.getAppVersion().orEmpty()),
            "pu" to (statsData?.getUserId().orEmpty()),
            "sdkv" to "5.10.5.2",
            "diy_entry" to (statsData?.getSource().orEmpty()),
            "diy_pkgp1" to (statsData?.getDeviceModel().orEmpty()),
            "diy_mat_id" to data.resId,
            "diy_timing" to data.usingStep.value.toString(),
            "diy_mat_type" to if (data.resType == ResType.CUSTOM_RES) {
                data.resName.orEmpty()
            } else {
                data.resType.biValue.toString()
            }
        )
    }
}
