/*
 * Result callback whose onResult does nothing with the result it gets.
 */
package melretec

import pingback.dispatch.PingbackInfo
import pingback.dispatch.ResultCallback

/**
 * 不做任何处理的Pingback 结果回调
 */
class NoOpPingbackAction : ResultCallback {
    override fun onResult(pingbackInfo: PingbackInfo) {
    }
}
