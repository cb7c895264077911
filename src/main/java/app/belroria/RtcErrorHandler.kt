package app.belroria

import com.velreren.video.child.agent.RtcAgentError

/**
 * Hook for RTC agent errors. Currently every code is ignored.
 */
object RtcErrorHandler {

    // Default handling: the error is ignored.
    @JvmStatic
    fun onRtcError(event: android.app.Activity?, code: RtcAgentError) {
    }

}
