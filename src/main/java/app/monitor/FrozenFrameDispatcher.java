package app.monitor;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import apm.config.ApmConfig;
import app.trace.CollectorDispatcher;

/**
 * Watches the main thread's frames and counts those that took at least the configured frozen
 * threshold ({@link ApmConfig#getFsStartThreshold()}). Each session interval the session's
 * statistics go to the collectors when some frame froze, and a new session starts.
 */
public final class FrozenFrameDispatcher implements Choreographer.FrameCallback {

    private static final String PAGE = "app";
    private static FrozenFrameDispatcher sInstance;

    private long lastFrameNanos;
    private long sessionStartMs;
    private PageFrameStats stats;

    private FrozenFrameDispatcher() {
    }

    /** Starts watching; a second call does nothing. */
    public static synchronized void startMonitoring() {
        if (sInstance != null) {
            return;
        }
        sInstance = new FrozenFrameDispatcher();
        final FrozenFrameDispatcher dispatcher = sInstance;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatcher.newSession();
                Choreographer.getInstance().postFrameCallback(dispatcher);
            }
        });
    }

    private void newSession() {
        sessionStartMs = System.currentTimeMillis();
        stats = new PageFrameStats(String.valueOf(sessionStartMs), ApmConfig.getSessionId());
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos > 0) {
            long frameMs = (frameTimeNanos - lastFrameNanos) / 1000000L;
            stats.addFrame(PAGE, frameMs >= ApmConfig.getFsStartThreshold() ? frameMs : 0);
        }
        lastFrameNanos = frameTimeNanos;
        if (System.currentTimeMillis() - sessionStartMs >= ApmConfig.getSessionIntervalMs()) {
            if (stats.hasFrozenPage()) {
                CollectorDispatcher.dispatch(stats);
            }
            newSession();
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}
