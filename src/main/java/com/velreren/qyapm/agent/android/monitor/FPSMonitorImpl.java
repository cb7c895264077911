/*
 * Counts Choreographer frames between refresh-start and refresh-stop signals and attributes the
 * resulting stats to whichever page traces are open. A single shared instance receives doFrame
 * callbacks and keeps the counters for the current window; onRefreshStart resets them and begins
 * posting callbacks, doFrame re-posts itself for every frame, and onRefreshStop computes the rate
 * and folds it into each unfinished trace. enterTrace opens one trace per tag, and leaveTrace
 * closes it, adds the window so far, and queues it on TaskQueue. Nothing is recorded until start
 * has passed its sampling check.
 */
package com.velreren.qyapm.agent.android.monitor;

import android.view.Choreographer;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.utils.TaskQueue;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class FPSMonitorImpl implements Choreographer.FrameCallback {

    private static Random random = new Random();

    private static class SingletonHolder {

        private static final FPSMonitorImpl instance = new FPSMonitorImpl();
    }

    public static FPSMonitorImpl getInstance() {
        return FPSMonitorImpl.SingletonHolder.instance;
    }

    private Choreographer choreographer = null;
    private boolean started = false;

    /**
     * Timestamps are Choreographer nanoseconds; firstFrameTime 0 means no frame has arrived yet in
     * the current window.
     */
    private long firstFrameTime = 0;
    private long lastFrameTime = -1;
    private long currentFrameTime = -1;
    /**
     * -1 means no window is active, which makes doFrame ignore callbacks; onRefreshStart sets it
     * to 0.
     */
    private long frameCount = -1;
    private long skipFrameCount = 0;

    /**
     * Keyed by "type#name"; access is also synchronized on the map itself so that the get-then-put
     * and the iteration in onRefreshStop are not interleaved.
     */
    private ConcurrentHashMap<String, FPSTrace> traces = new ConcurrentHashMap<String, FPSTrace>();

    public FPSMonitorImpl() {
        choreographer = Choreographer.getInstance();
    }

    public static void enter(String type, String name) {
        getInstance().enterTrace(type + "#" + name);
    }

    public static void leave(String type, String name) {
        getInstance().leaveTrace(type + "#" + name);
    }

    public static void enter(String type, Object obj) {
        enter(type, obj.getClass().getName());
    }

    public static void leave(String type, Object obj) {
        leave(type, obj.getClass().getName());
    }

    /**
     * Debug mode bypasses every switch; otherwise the monitor must be on and a random draw must
     * land under the sampling rate, so rate 10 with base 100 enables about 10% of runs. A call
     * that fails the draw leaves started false, and a later call draws again.
     */
    public void start() {
        if ((QyApm.isDebug() || QyApm.isStarted() && QyApm.isQyapmSwitch() && QyApm.isFPSMonitorSwitch() && QyApm.getFPSMonitorUserSamplingRate() != 0
                && random.nextInt(QyApm.getFPSMonitorUserSamplingRateBase()) < QyApm.getFPSMonitorUserSamplingRate()) && !started) {
            // The refresh observer is registered only if absent, so repeated start/stop cycles do
            // not add duplicates.
            RefreshObserver observer = RefreshObserver.obtain();
            if (!ObserverRegistry.isRegistered(observer)) {
                ObserverRegistry.getInstance().register(observer);
            }
            AgentLog.debug("[fps_monitor]: start");
            started = true;
        }
    }

    /**
     * Clearing started first makes doFrame, enterTrace and leaveTrace inert even before the
     * observer is removed.
     */
    public void stop() {
        if (started) {
            started = false;
            RefreshObserver observer = RefreshObserver.obtain();
            if (ObserverRegistry.containsObserver(observer)) {
                ObserverRegistry.getInstance().unregister(observer);
            }
        }
    }

    /**
     * An existing trace for the tag is kept, so entering the same page twice without leaving
     * shares one trace.
     */
    public void enterTrace(String tag) {
        if (started && tag != null && traces != null) {
            synchronized (traces) {
                FPSTrace trace = traces.get(tag);
                if (trace == null) {
                    trace = new FPSTrace(tag);
                    traces.put(tag, trace);
                }
            }
        }
    }

    public void leaveTrace(String tag) {
        if (started && tag != null && traces != null) {
            synchronized (traces) {
                FPSTrace trace = traces.get(tag);
                if (trace != null && !trace.isFinished()) {
                    // Uses the current window's counters as they stand, so leaving mid-window
                    // attributes the partial stretch to this trace before it is closed.
                    long time = (currentFrameTime - firstFrameTime) / 1000000;
                    // More than three counted frames are required, matching onRefreshStop, so a
                    // window that barely started adds nothing.
                    if (time > 0 && frameCount > 3) {
                        trace.addFrameStats(time, frameCount, skipFrameCount);
                    }
                    // The trace is finished and removed before queuing, so a later onRefreshStop
                    // cannot add to it after it has been handed to TaskQueue.
                    trace.markFinished();
                    traces.remove(trace.getTag());
                    TaskQueue.getInstance();
                    TaskQueue.queue(trace);
                }
            }
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (started) {
            currentFrameTime = frameTimeNanos;
            // Callbacks that arrive after onRefreshStop set frameCount to -1 are ignored and not
            // re-posted.
            if (frameCount >= 0) {
                // The first frame only anchors the window and is not counted, so the count
                // measures intervals rather than callbacks.
                if (firstFrameTime == 0) {
                    firstFrameTime = frameTimeNanos;
                } else {
                    frameCount++;
                }

                if (lastFrameTime > 0) {
                    long frameIntervalTime = (frameTimeNanos - lastFrameTime) / 1000000;
                    // Each whole 16 ms slot beyond one frame counts as skipped; a 50 ms gap adds
                    // 50/16 = 3.
                    if (frameIntervalTime > 16) {
                        skipFrameCount += frameIntervalTime / 16;
                    }
                }

                lastFrameTime = frameTimeNanos;

                if (choreographer != null) {
                    // Choreographer callbacks fire once, so re-posting is what keeps every
                    // subsequent frame arriving until onRefreshStop removes it.
                    choreographer.postFrameCallback(this);
                }
            }
        }
    }

    /**
     * Resetting lastFrameTime to -1 keeps the gap since the previous window from being counted as
     * skipped frames.
     */
    public void onRefreshStart() {
        if (started) {
            AgentLog.debug("[fps_monitor]: refresh start ..");
            frameCount = 0;
            firstFrameTime = 0;
            lastFrameTime = -1;
            skipFrameCount = 0;
            if (choreographer != null) {
                choreographer.postFrameCallback(this);
            }
        }
    }

    public void onRefreshStop() {
        if (started) {
            long runnningTime = (currentFrameTime - firstFrameTime) / 1000000;
            // Example: 58 counted frames over 1000 ms give 58 fps; the same 1..62 range used by
            // FPSMonitor.send decides whether the window is added to the open traces.
            if (runnningTime > 0 && frameCount > 3) {
                int rate = (int) (1000 * frameCount / runnningTime);
                if (rate > 0 && rate <= 62) {
                    synchronized (traces) {
                        for (Map.Entry<String, FPSTrace> entry : traces.entrySet()) {
                            FPSTrace trace = entry.getValue();
                            if (trace != null && !trace.isFinished()) {
                                trace.addFrameStats(runnningTime, frameCount, skipFrameCount);
                            }
                        }
                    }
                }

                AgentLog.debug(String.format("[fps_monitor]: %d fps (%d/%d), %f skip(%d)", rate, frameCount, runnningTime,
                        1.0 * skipFrameCount / (skipFrameCount + frameCount), skipFrameCount));
            }

            // Marks the window closed so any callback already in flight is ignored by doFrame.
            frameCount = -1;
            if (choreographer != null) {
                choreographer.removeFrameCallback(this);
            }
            AgentLog.debug("[fps_monitor]: refresh stop");
        }
    }
}
