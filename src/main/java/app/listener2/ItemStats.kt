/*
 * Collects per-item camera statistics and sends them to PingbackStats when an item changes, when a
 * capture ends, or on release. Every public method queues its work on one single-threaded
 * dispatcher, so all counters are changed by one thread in submission order without locks.
 * onCameraItemChange opens and closes item periods and runs a coroutine that samples camera FPS.
 * handleDetectTime and handleRenderTime add timings to a capture bucket or an idle bucket,
 * depending on whether startCapture has run without a matching endCapture. endCapture reports the
 * capture bucket, an item change reports the idle bucket, and release sends a last idle report
 * before shutting the thread down.
 */
package app.listener2

import android.os.SystemClock
import app.flags.MusesIdParser
import app.media2.CameraLog
import app.media2.getHardware
import app.stats.AiOverheadItem
import app.stats.PingbackStats
import com.iqiyi.muses.camera.core.MusesCameraKotlin
import effects.NamedThreadFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.concurrent.Executors

class ItemStats {

    companion object {
        private const val TAG = "MusesCameraItemStats"
        /**
         * Gap between FPS samples; a 10 s item yields about 20 samples.
         */
        private const val SAMPLING_PERIOD_MS = 500
    }

    /**
     * release cancels the scope and closes this executor, so calls made after release no longer
     * update any statistics.
     */
    private val flushDispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor(NamedThreadFactory("camera-item-stats")).asCoroutineDispatcher()
    private val flushScope = CoroutineScope(flushDispatcher)

    // Samples the camera frame rate while an item is active.
    private var samplingJob: Job? = null

    /**
     * Null means no item is active; otherwise this is the item whose period is being measured.
     */
    private var itemId: Long? = null
    private var itemStartTime = -1L

    /**
     * A positive value means a capture is open; -1 means none is open, and the detect and render
     * handlers read this to choose a bucket.
     */
    private var captureStartTime = -1L
    /**
     * Total capture time within the current item, subtracted from the item duration to give the
     * idle duration.
     */
    private var captureDuration = 0L

    /**
     * Each sum pairs with a count below, and reported averages are sum / count in whole units.
     * Only item changes reset them, so the capture buckets cover every capture since the item
     * began.
     */
    private var captureDetectTimeSum = 0L
    private var idleDetectTimeSum = 0L
    private var captureRenderTimeSum = 0L
    private var idleRenderTimeSum = 0L

    private var captureDetectCount = 0
    private var idleDetectCount = 0
    private var captureRenderCount = 0
    private var idleRenderCount = 0

    private val fpsSamples = ArrayList<Float>()
    /**
     * Tags of the current item; the overhead reports are sent only when it contains "intime".
     */
    private var tags: MutableList<String> = mutableListOf()

    /**
     * Returns -1 instead of NaN when no sample was taken.
     */
    private fun averageFps(): Float {
        return if (fpsSamples.isEmpty()) -1f else fpsSamples.average().toFloat()
    }

    fun onCameraItemChange(
            musesCamera: MusesCameraKotlin,
            musesId: String?,
            itemId: String?,
            tags: List<String>?): Job {
        // When an item starts, the sampling coroutine is a child of this Job, so the returned Job
        // completes only after a later item change or release cancels sampling.
        return flushScope.launch {
            try {
                // A blank or null musesId yields null, which ends the current item. Otherwise the
                // parsed id is used, then itemId as a number, then -1. For example, musesId "x"
                // that does not parse with itemId "42" gives 42.
                val id = if (musesId.isNullOrBlank()) null else
                    MusesIdParser.parseMusesId(musesId) ?: itemId?.toLongOrNull() ?: -1L

                // Four outcomes: no item plus an id starts one, a different id switches items, a
                // null id ends the item, and the same id or null with no item does nothing.
                if (this@ItemStats.itemId == null && id != null) {
                    this@ItemStats.itemId = id
                    this@ItemStats.tags.addAll(tags.orEmpty())

                    itemStartTime = SystemClock.elapsedRealtime()

                    captureDuration = 0L
                    captureDetectTimeSum = 0L
                    idleDetectTimeSum = 0L
                    captureRenderTimeSum = 0L
                    idleRenderTimeSum = 0L

                    captureDetectCount = 0
                    idleDetectCount = 0
                    captureRenderCount = 0
                    idleRenderCount = 0

                    // Adds one FPS reading every period and skips readings while the camera has no
                    // controller.
                    samplingJob = launch {
                        while (isActive) {
                            musesCamera.controller?.let {
                                fpsSamples.add(it.getCameraFPS())
                            }
                            delay(SAMPLING_PERIOD_MS.toLong())
                        }
                    }
                } else if (this@ItemStats.itemId != null && id != null && this@ItemStats.itemId != id) {
                    // Sampling runs on this same thread, so no sample can land between this cancel
                    // and the report below.
                    samplingJob?.cancel()
                    val prevItemId = this@ItemStats.itemId!!
                    this@ItemStats.itemId = id

                    // Includes capture time; the overhead report subtracts captureDuration to keep
                    // only idle time.
                    val itemDuration = SystemClock.elapsedRealtime() - itemStartTime

                    PingbackStats.basicStats.reportStart(
                            prevItemId,
                            itemDuration,
                            averageFps())
                    if (this@ItemStats.tags.contains("intime")) {
                        if (idleDetectCount > 0) {
                            // Example: idle detect sum 90 over 4 samples reports 22, and the
                            // render average is -1 if no render time arrived.
                            PingbackStats.overheadStats.sendStart(AiOverheadItem(
                                    prevItemId,
                                    itemDuration - captureDuration,
                                    (idleDetectTimeSum / idleDetectCount).toInt(),
                                    null,
                                    if (idleRenderCount > 0) (idleRenderTimeSum / idleRenderCount).toInt() else -1,
                                    getHardware()
                            ))
                        }
                    }

                    this@ItemStats.tags.clear()
                    this@ItemStats.tags.addAll(tags.orEmpty())

                    itemStartTime = SystemClock.elapsedRealtime()

                    captureDuration = 0L
                    captureDetectTimeSum = 0L
                    idleDetectTimeSum = 0L
                    captureRenderTimeSum = 0L
                    idleRenderTimeSum = 0L

                    captureDetectCount = 0
                    idleDetectCount = 0
                    captureRenderCount = 0
                    idleRenderCount = 0

                    // Cleared here and not when an item starts from none, so the new item's FPS
                    // average holds only its own samples.
                    fpsSamples.clear()

                    samplingJob = launch {
                        while (isActive) {
                            musesCamera.controller?.let {
                                fpsSamples.add(it.getCameraFPS())
                            }
                            delay(SAMPLING_PERIOD_MS.toLong())
                        }
                    }
                } else if (this@ItemStats.itemId != null && id == null) {
                    // Ends the item with the same reports as a switch, then leaves all state empty
                    // until a new id arrives.
                    samplingJob?.cancel()
                    val prevItemId = this@ItemStats.itemId!!
                    this@ItemStats.itemId = null

                    val itemDuration = SystemClock.elapsedRealtime() - itemStartTime

                    PingbackStats.basicStats.reportStart(
                            prevItemId,
                            itemDuration,
                            averageFps())
                    if (this@ItemStats.tags.contains("intime")) {
                        if (idleDetectCount > 0) {
                            PingbackStats.overheadStats.sendStart(AiOverheadItem(
                                    prevItemId,
                                    itemDuration - captureDuration,
                                    (idleDetectTimeSum / idleDetectCount).toInt(),
                                    null,
                                    if (idleRenderCount > 0) (idleRenderTimeSum / idleRenderCount).toInt() else -1,
                                    getHardware()
                            ))
                        }
                    }

                    this@ItemStats.tags.clear()

                    // -1 pairs with itemId null to mean no item period is running.
                    itemStartTime = -1L

                    captureDetectTimeSum = 0L
                    idleDetectTimeSum = 0L
                    captureRenderTimeSum = 0L
                    idleRenderTimeSum = 0L

                    captureDetectCount = 0
                    idleDetectCount = 0
                    captureRenderCount = 0
                    idleRenderCount = 0

                    fpsSamples.clear()
                }
            } catch (e: Throwable) {
                CameraLog.logWarnWithThrowable(TAG, "onCameraItemChange", e)
            }
        }
    }

    /**
     * Queued after any earlier startCapture or endCapture, so a sample falls in the bucket
     * matching the capture state at the time of this call.
     */
    fun handleDetectTime(detectTimeInfo: JSONObject): Job {
        return flushScope.launch {
            try {
                // A missing key or non-numeric text throws, and the sample is dropped without a
                // log.
                val detectTime = detectTimeInfo.getString("detect_time").toLong()
                // elapsedRealtime is positive once the device is running, so any recorded start
                // counts as an open capture.
                if (captureStartTime > 0) {
                    captureDetectTimeSum += detectTime
                    captureDetectCount++
                } else {
                    idleDetectTimeSum += detectTime
                    idleDetectCount++
                }
            } catch (t: Throwable) {
                return@launch
            }
        }
    }

    fun handleRenderTime(renderTimeInfo: JSONObject): Job {
        return flushScope.launch {
            try {
                val renderTime = renderTimeInfo.getString("render_time").toLong()
                if (captureStartTime > 0) {
                    captureRenderTimeSum += renderTime
                    captureRenderCount++
                } else {
                    idleRenderTimeSum += renderTime
                    idleRenderCount++
                }
            } catch (t: Throwable) {
                return@launch
            }
        }
    }

    /**
     * Only marks the start; nothing is reported until endCapture.
     */
    fun startCapture(): Job {
        return flushScope.launch {
            captureStartTime = SystemClock.elapsedRealtime()
        }
    }

    fun endCapture(): Job {
        return flushScope.launch {
            // Cleared before the item check, so later timings go to the idle bucket even when no
            // item is active.
            val start = captureStartTime
            captureStartTime = -1L
            val id = itemId ?: return@launch
            // Example: started at 5000 and ended at 7500 gives 2500, added to captureDuration for
            // the item's idle calculation.
            val duration = SystemClock.elapsedRealtime() - start
            captureDuration += duration

            PingbackStats.basicStats.reportEnd(
                    id,
                    duration,
                    averageFps())
            // The capture averages cover all captures of this item so far, not just this one.
            if (tags.contains("intime")) {
                if (captureDetectCount > 0) {
                    PingbackStats.overheadStats.sendEnd(AiOverheadItem(
                            id,
                            duration,
                            (captureDetectTimeSum / captureDetectCount).toInt(),
                            null,
                            if (captureRenderCount > 0) (captureRenderTimeSum / captureRenderCount).toInt() else -1,
                            getHardware()
                    ))
                }
            }
        }
    }

    /**
     * This blocks the caller's thread while the report runs on the flush thread, and reports only the item overhead,
     * without reportItemEnd.
     */
    fun release() {
        try {
            // Runs on the flush thread after every job already queued, then waits for it, so the
            // report sees their final counts.
            runBlocking(flushDispatcher) { itemId?.let {
                val itemDuration = SystemClock.elapsedRealtime() - itemStartTime
                if (tags.contains("intime")) {
                    if (idleDetectCount > 0) {
                        PingbackStats.overheadStats.sendStart(AiOverheadItem(
                                it,
                                itemDuration - captureDuration,
                                (idleDetectTimeSum / idleDetectCount).toInt(),
                                null,
                                if (idleRenderCount > 0) (idleRenderTimeSum / idleRenderCount).toInt() else -1,
                                getHardware()
                        ))
                    }
                }
            } }
            // Cancelling the scope also stops the FPS sampling child before the executor thread is
            // closed.
            flushScope.cancel()
            flushDispatcher.close()
        } catch (t: Throwable) {
        }
    }
}
