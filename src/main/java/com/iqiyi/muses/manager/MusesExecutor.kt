/*
 * Runs network tasks on a lazily built pool of five core threads that may exit after three idle
 * minutes, so the pool can shrink to none.
 */
package com.iqiyi.muses.manager

import keep.KeepAnnotation
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@KeepAnnotation
object MusesExecutor {

    private val netPool: ThreadPoolExecutor by lazy {
        (Executors.newScheduledThreadPool(5) as ThreadPoolExecutor).apply {
            setKeepAliveTime(3, TimeUnit.MINUTES)
            allowCoreThreadTimeOut(true)
        }
    }

    fun submitNet(runnable: Runnable) {
        netPool.submit(runnable)
    }

}
