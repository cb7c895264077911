/*
 * Passes each leveled log call unchanged to the matching Logger3 method, and isDebug reads
 * FeatureFlag again on every access rather than caching it.
 */
package com.iqiyi.muses.scrap

import keep.KeepAnnotation
import effects.FeatureFlag
import effects.Logger3

/**
 * 调试日志
 */
@KeepAnnotation
object DebugLog {

    val isDebug: Boolean
        get() = FeatureFlag.INSTANCE.isEnabled()

    /**
     * JvmStatic lets Java callers write DebugLog.i(...) without going through INSTANCE.
     */
    @JvmStatic
    fun i(tag: String, log: String) {
        Logger3.info(tag, log)
    }

    @JvmStatic
    fun e(tag: String, log: String) {
        Logger3.error(tag, log)
    }

    @JvmStatic
    fun w(tag: String, log: String) {
        Logger3.warn(tag, log)
    }

    @JvmStatic
    fun d(tag: String, log: String) {
        Logger3.debug(tag, log)
    }

    @JvmStatic
    fun v(tag: String, log: String) {
        Logger3.verbose(tag, log)
    }
}
