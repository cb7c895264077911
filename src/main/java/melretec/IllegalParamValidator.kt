/*
 * Resolver that fails a pingback whose t is among PingbackManager's check types but whose ht
 * parameter is null-like per StringUtils, returning code -1 with "ht" in the url field and the
 * pingback attached. Unlike the c1 check, it does not test the content of ht for digits. Every
 * other pingback gets code 0.
 */
package melretec

import com.velreren.video.child.utils.StringUtils
import org.velreren.android.pingback.Pingback
import pingback.dispatch.PingbackInfo
import pingback.dispatch.PingbackResolver

/**
 * 非法参数参数校验
 *
 */
class IllegalParamValidator : PingbackResolver {
    override fun resolve(pingback: Pingback): PingbackInfo {
        val pingbackParams = pingback.params
        val type = pingbackParams["t"]
        val ht = pingbackParams["ht"]
        if (type != null && PingbackManager.getCheckTypes().contains(type) && StringUtils.isNullString(ht)) {
            val pingbackInfo = PingbackInfo()
            pingbackInfo.setCode(-1)
            pingbackInfo.setSource("illegal params")
            pingbackInfo.setUrl("ht")
            pingbackInfo.setType(type)
            pingbackInfo.setPingback(pingback)
            return pingbackInfo
        }
        val pingbackInfo = PingbackInfo()
        pingbackInfo.setCode(0)
        return pingbackInfo
    }
}
