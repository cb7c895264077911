/*
 * Result callback that sets c1 to "0" when the current c1 fails the same null and digit checks
 * that C1ParamValidator uses; a null pingback is left alone.
 */
package melretec

import com.velreren.video.child.utils.StringUtils
import pingback.dispatch.PingbackInfo
import pingback.dispatch.ResultCallback

/**
 * 用于给c1参数传入默认值
 */
class DefaultC1Action : ResultCallback {
    override fun onResult(pingbackInfo: PingbackInfo) {
        val pingback = pingbackInfo.pingback
        // 当前c1为空或c1非数字
        val currentC1 = pingback?.params?.get("c1")
        if ((StringUtils.isNullString(currentC1) || !StringUtils.isDigitsOnly(currentC1)) && pingback != null) {
            pingback.addParam("c1", "0")
        }
    }
}
