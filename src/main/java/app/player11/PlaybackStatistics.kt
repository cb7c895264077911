/*
 * Reads playback-related values: a preference key built from two stored selections, and a lookup
 * into a statistics object's VV2 map.
 */
package app.player11

import app.utils.SharedPrefs
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics
import org.velreren.context.QyContext

object PlaybackStatistics {

    @JvmStatic
    fun getRalleNoKey(): String {
        val types = arrayOf("default", "quality", "saver")

        val defaultWifiPlaybackValue = SharedPrefs.getDefaultInt(
            QyContext.j(),
            "wifi_abs_preference",
            0
        )
        val defaultMobileDataValue = SharedPrefs.getDefaultInt(
            QyContext.j(),
            "mobile_abs_preference",
            0
        )

        // The stored values index the three names. Wifi 1 and mobile 2 give "quality_saver", and
        // any value of 3 or more gives an empty key.
        if (defaultWifiPlaybackValue >= types.size || defaultMobileDataValue >= types.size) {
            return ""
        }

        return types[defaultWifiPlaybackValue] + "_" + types[defaultMobileDataValue]
    }

    @JvmStatic
    fun getVv2Value(key: String, playerStatistics: PlayerStatistics?): String? {
        if (playerStatistics != null) {
            val vv2Map = playerStatistics.getVV2Map()
            if (vv2Map != null && vv2Map.containsKey(key)) {
                return vv2Map[key]
            }
        }
        // A null statistics object, a null map or a missing key all give an empty string.
        return ""
    }
}
