/*
 * Base for typed stats senders: a subclass turns a result into a parameter map and supplies the
 * pingback name, and send forwards both to PingbackStats.sendPingback, sending a null delay as 0.
 */
package app.stats

import app.muses.ResDataBase

abstract class StatsSender<T: ResDataBase>(protected val stats: PingbackStats) {

    protected abstract val pingbackName: String

    abstract fun buildParams(data: T): Map<String, String>

    protected open fun send(resData: T, delay: Long? = null) {
        val map = buildParams(resData)
        if (delay != null) {
            stats.sendPingback(map, delay, pingbackName)
        } else {
            stats.sendPingback(map, 0L, pingbackName)
        }
    }
}
