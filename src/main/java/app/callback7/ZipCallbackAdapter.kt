/*
 * Bridges unzipAndParseAi's Callback2 onto an AsyncRunner latch: a parsed config completes it, and
 * an error fails it with a RuntimeException that keeps the message but drops the code.
 */
package app.callback7

import effects.AsyncRunner.AsyncCallback2
import app.player8.FeatureConfig2

internal class ZipCallbackAdapter(
    private val latch: AsyncCallback2<FeatureConfig2>
) : Callback2<FeatureConfig2> {
    override fun onSuccess(result: FeatureConfig2?) {
        // A null result throws here instead of completing the latch.
        latch.complete(result!!)
    }

    override fun onError(code: String, msg: String?) {
        latch.fail(RuntimeException(msg))
    }
}
