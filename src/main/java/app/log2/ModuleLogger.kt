/*
 * Sends module logs to Logger2 and to a callback provider. The provider's callbacks here are
 * empty, so only the Logger2 output has any effect.
 */
package app.log2

import app.image5.Logger2

object ModuleLogger {

    private var provider: CallbackProvider = object : CallbackProvider {
        override fun getLogCallback(): LogCallback = LogCallback { module, info -> }
        override fun getErrorCallback(): ErrorCallback2 = ErrorCallback2 { module, exception -> }
    }

    fun logError(module: String, exception: Exception) {
        Logger2.logThrowable(module, exception)
        provider.errorCallback.onError(module, exception)
    }

    /**
     * Info messages are written through Logger2.error.
     */
    fun logInfo(module: String, info: Any) {
        Logger2.error(module, info)
        provider.logCallback.onLog(module, info)
    }
}
