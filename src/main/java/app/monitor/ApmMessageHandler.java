package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import apm.config.ApmConfig;
import logging2.Logger2;

/**
 * Watches the messages of the main looper: while listening, every message whose handling took at
 * least the configured threshold ({@link ApmConfig#getFsStartThreshold()}) is logged.
 */
public final class ApmMessageHandler {

    private static Context sContext;
    private static boolean sListening;
    private static long sStartMs;

    private static final Printer PRINTER = new Printer() {
        @Override
        public void println(String x) {
            if (x == null) {
                return;
            }
            if (x.startsWith(">>>>>")) {
                sStartMs = SystemClock.uptimeMillis();
            } else if (x.startsWith("<<<<<") && sStartMs > 0) {
                long cost = SystemClock.uptimeMillis() - sStartMs;
                sStartMs = 0;
                if (cost >= ApmConfig.getFsStartThreshold()) {
                    Logger2.warn("[QyApm]: slow main message " + cost + " ms: " + x);
                }
            }
        }
    };

    private ApmMessageHandler() {
    }

    /** Keeps the application context; a null context is ignored. */
    public static synchronized void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /** Installs (true) or removes (false) the main looper's message watcher. */
    public static synchronized void setListening(boolean listening) {
        if (sListening == listening) {
            return;
        }
        sListening = listening;
        Looper.getMainLooper().setMessageLogging(listening ? PRINTER : null);
    }
}
