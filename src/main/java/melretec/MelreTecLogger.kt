/*
 * Decorator callback that logs an invalid pingback result and reports it through EventReporter,
 * then passes the result on to the wrapped callback.
 */
package melretec

import com.facebook.common.internal.ImmutableMap
import app.pingback3.EventReporter
import pingback.dispatch.PingbackInfo
import pingback.dispatch.ResultCallback
import push.log.PushLogger

class MelreTecLogger (private val delegate: ResultCallback):ResultCallback{
    override fun onResult(pingbackInfo: PingbackInfo) {
        try {
            // 校验非空
            val pingbackParams: Map<String?, String>? = if (pingbackInfo.pingback?.getParams() == null) {
                // A pingback without params is reported with an empty map, so every lookup below
                // falls back to an empty string.
                ImmutableMap.of()
            } else {
                ImmutableMap.copyOf(pingbackInfo.pingback?.getParams())
            }

            PushLogger.debug(
                    "pingback_check",
                    "error: ${pingbackInfo.getUrl()}, checkType: ${pingbackInfo.getSource()}, tType: ${pingbackInfo.getType()} \n params: $pingbackParams")

            // Missing s2, s3, s4 and r values are sent as empty strings, and the whole map is sent
            // in its string form.
            EventReporter.reportPingbackInvalid(pingbackInfo.getType(),
                    pingbackInfo.getSource(),
                    (pingbackParams?.get("s2") ?: ""),(pingbackParams?.get("s3") ?: ""),
                    (pingbackParams?.get("s4") ?: ""),(pingbackParams?.get("r") ?: ""),
                    pingbackParams.toString()
            )
        }catch (e:Exception){
            // Errors from logging or reporting are printed and swallowed, so the delegate call
            // below still runs.
            e.printStackTrace()
        }
        delegate.onResult(pingbackInfo)
    }
}
