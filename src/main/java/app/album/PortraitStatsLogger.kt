package app.album

import logging.LogHolder

/**
 * Debug log of the portrait player's store: what is dispatched and reduced, which observers come
 * and go and are told, and how the progress reports are throttled. Each line names the figures
 * it is about, under one tag; nothing is logged when the debug log is off.
 */
object PortraitStatsLogger {

    private const val TAG = "PortraitStats"

    /**
     * The caller of the store method that called this: the first stack frame outside the logger
     * and the store classes, as "Class.method:line".
     */
    fun currentCaller(): String {
        val frame = Thread.currentThread().stackTrace.firstOrNull {
            !it.className.startsWith("java.") && !it.className.startsWith("dalvik.") &&
                it.className != PortraitStatsLogger::class.java.name &&
                !it.className.startsWith("mvi.core.")
        } ?: return "unknown"
        return "${frame.className.substringAfterLast('.')}.${frame.methodName}:${frame.lineNumber}"
    }

    fun logDispatch(intent: Any, caller: String) {
        log("dispatch intent=$intent caller=$caller")
    }

    fun logReduce(message: Any, changed: Boolean, observerCount: Int) {
        log("reduce message=$message changed=$changed observers=$observerCount")
    }

    fun logNotify(observerId: Int, caller: String) {
        log("notify observer=$observerId addedBy=$caller")
    }

    fun logAddObserver(observerId: Int, caller: String, observerCount: Int) {
        log("addObserver id=$observerId caller=$caller observers=$observerCount")
    }

    fun logRemoveObserver(observerId: Int, addedBy: String, caller: String, observerCount: Int) {
        log("removeObserver id=$observerId addedBy=$addedBy caller=$caller observers=$observerCount")
    }

    fun logDispose(stateObserverCount: Int, labelObserverCount: Int) {
        log("dispose stateObservers=$stateObserverCount labelObservers=$labelObserverCount")
    }

    fun logProgressReported(progress: Long, elapsed: Long, reportedCount: Int) {
        log("progress reported progress=$progress elapsed=$elapsed reported=$reportedCount")
    }

    fun logProgressThrottled(progress: Long, elapsed: Long, intervalMillis: Long, throttledCount: Int) {
        log("progress throttled progress=$progress elapsed=$elapsed interval=$intervalMillis throttled=$throttledCount")
    }

    fun logThrottleReset(reportedCount: Int, throttledCount: Int) {
        log("throttle reset reported=$reportedCount throttled=$throttledCount")
    }

    private fun log(message: String) {
        if (LogHolder.isDebug()) {
            LogHolder.log(TAG, message)
        }
    }
}
