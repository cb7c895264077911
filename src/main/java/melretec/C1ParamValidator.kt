/*
 * Resolver that fails a pingback whose t is among PingbackManager's check types when StringUtils
 * finds its c1 parameter null-like or not digits only. Every other pingback, including one without
 * a t parameter, gets code 0.
 */
package melretec

import com.velreren.video.child.utils.StringUtils
import org.velreren.android.pingback.Pingback
import pingback.dispatch.PingbackInfo
import pingback.dispatch.PingbackResolver

/**
 * 默认的C1属性校验，当C1为空或非数字时，校验不通过
 */
class C1ParamValidator : PingbackResolver {
    override fun resolve(pingback: Pingback): PingbackInfo {
        val pingbackInfo =  PingbackInfo()
        val pingbackParams: Map<String, String> = pingback.params
        val type: String? = pingbackParams["t"]
        val c1: String? = pingbackParams["c1"]
        if (type != null && PingbackManager.getCheckTypes().contains(type)) {
            if (StringUtils.isNullString(c1) || !StringUtils.isDigitsOnly(c1)) {
                // 如果c1为空或非数字， 则认为错误
                pingbackInfo.setCode(-1)
                // Code -1 marks the failure, and the url field carries the name of the offending
                // parameter rather than a URL.
                pingbackInfo.setSource("illegal params")
                pingbackInfo.setUrl("c1")
                pingbackInfo.setType(type)
                pingbackInfo.setPingback(pingback)
                return pingbackInfo
            }
        }
        pingbackInfo.setCode(0)
        return pingbackInfo
    }
}
