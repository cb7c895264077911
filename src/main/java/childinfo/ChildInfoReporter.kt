/*
 * Sends a kidinfo pingback whose parameters carry each child's birthday and gender, keyed by list
 * position, through PingbackHelper with this reporter's statics.
 */
package childinfo

import com.velreren.video.child.model.UsercontrolDataNew.ChildData
import com.velreren.video.child.pingback.BabelStatics
import app.log5.ListUtils
import pingback.PingbackBase
import app.pingback3.PingbackHelper
import app.util6.TextHelper

/**
 * 上报儿童信息
 */
class ChildInfoReporter(statics: BabelStatics?) : PingbackBase(statics) {
    fun reportChildInfo(childDataList: List<ChildData?>) {
        if (ListUtils.isEmpty(childDataList)) return

        val params = HashMap<String, String?>()
        params["ct"] = "kidinfo"

        val ch = "c%d"
        val bir = "birth"
        val gen = "gender"

        var index = 0
        // index moves forward before the null check, so keys follow list position: [a, null, b]
        // yields c1birth, c1gender, c3birth and c3gender.
        for (child in childDataList) {
            index += 1

            if (child == null) continue

            val idx = TextHelper.toStringOrDefault(index, "")

            params[(ch + bir).replace("%d", "" + index)] = child.birthday
            params[(ch + gen).replace("%d", idx)] =
                TextHelper.toStringOrDefault(child.gender, "0")
        }

        PingbackHelper.sendEventWithParams(this@ChildInfoReporter.statics, params)
    }
}
