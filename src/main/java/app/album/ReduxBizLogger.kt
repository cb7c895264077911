/*
 * Forwards business logs to LogHolder, prefixing each message with [ReduxBizLogger].
 */
package app.album

import logging.LogHolder

object ReduxBizLogger {

    fun log(bizTag: String, message: String) {
        LogHolder.log(bizTag, "[ReduxBizLogger] $message")
    }
}
