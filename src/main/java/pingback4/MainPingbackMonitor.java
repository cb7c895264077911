/*
 * Fans every pingback lifecycle event out to a fixed list of monitors and then to an optional
 * external monitor, acting as a single PingbackListener. The monitor list comes from ListFactory
 * once, in the static initializer, and is wrapped unmodifiable, so the singleton always calls the
 * same listeners in the same order. Each monitor call sits in its own try/catch, so a failing
 * monitor is logged and the rest still run. The external monitor is called last and without that
 * guard.
 */
package pingback4;

import java.util.Collections;
import java.util.List;

import logging.Logger2;
import app.util3.ErrorLogger;
import app.util3.PingbackManager;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import pingback.ListFactory;
import pingback.PingbackListener;

public class MainPingbackMonitor implements PingbackListener {
    private boolean started = false;
    /**
     * Built once when the class loads; the unmodifiable list cannot change size, so its count is
     * cached in monitorCount and the loops skip calling size().
     */
    private static final List<PingbackListener> monitors;
    private static final int monitorCount;
    private static volatile MainPingbackMonitor instance;
    /**
     * Called after all list monitors when non-null; an exception it throws is not caught here and
     * propagates to the caller of the event method.
     */
    private static PingbackListener externalMonitor;

    static {
        monitors = Collections.unmodifiableList(ListFactory.createListeners(1));
        monitorCount = monitors.size();
    }

    /**
     * Lazy singleton with double-checked locking; the volatile field lets a thread that sees a
     * non-null instance on the unlocked check also see the object fully built inside the lock.
     */
    public static MainPingbackMonitor getInstance() {
        if (instance == null) {
            synchronized (MainPingbackMonitor.class) {
                if (instance == null) {
                    instance = new MainPingbackMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a monitor exception to three sinks: ErrorLogger, wrapped in a
     * PingbackRuntimeException, then Logger2, then PingbackManager under a tag ending in the
     * failing listener's getName(); a listener named X gives
     * PingbackManager.PM_Monitor_exception_X.
     */
    private void reportMonitorError(PingbackListener listener, Exception e) {
        ErrorLogger.logError("PingbackManager.PingbackMonitor", new PingbackRuntimeException(e));
        Logger2.logError("PingbackManager.PingbackMonitor", e);
        PingbackManager.logPingbackError("PingbackManager.PM_Monitor_exception_" + listener.getName(), "", e, true);
    }

    @Override
    public void onBatchAdded(List<Pingback> batch) {
        // Index loop over the fixed count; a throw from monitor i is reported and the loop moves
        // on to monitor i+1.
        for (int i = 0; i < monitorCount; i++) {
            PingbackListener listener = monitors.get(i);
            try {
                listener.onBatchAdded(batch);
            } catch (Exception e) {
                reportMonitorError(listener, e);
            }
        }
        if (externalMonitor != null) {
            externalMonitor.onBatchAdded(batch);
        }
    }

    @Override
    public void onPingbackAdded(Pingback pingback, int priority) {
        for (int i = 0; i < monitorCount; i++) {
            PingbackListener listener = monitors.get(i);
            try {
                listener.onPingbackAdded(pingback, priority);
            } catch (Exception e) {
                reportMonitorError(listener, e);
            }
        }
        if (externalMonitor != null) {
            externalMonitor.onPingbackAdded(pingback, priority);
        }
    }

    @Override
    public void onPingbackSent(Pingback pingback, int code) {
        for (int i = 0; i < monitorCount; i++) {
            PingbackListener listener = monitors.get(i);
            try {
                listener.onPingbackSent(pingback, code);
            } catch (Exception e) {
                reportMonitorError(listener, e);
            }
        }
        if (externalMonitor != null) {
            externalMonitor.onPingbackSent(pingback, code);
        }
    }

    @Override
    public void onPingbackFailed(Pingback pingback, int code) {
        for (int i = 0; i < monitorCount; i++) {
            PingbackListener listener = monitors.get(i);
            try {
                listener.onPingbackFailed(pingback, code);
            } catch (Exception e) {
                reportMonitorError(listener, e);
            }
        }
        if (externalMonitor != null) {
            externalMonitor.onPingbackFailed(pingback, code);
        }
    }

    @Override
    public void onBatchSaved(List<Pingback> batch) {
        for (int i = 0; i < monitorCount; i++) {
            PingbackListener listener = monitors.get(i);
            try {
                listener.onBatchSaved(batch);
            } catch (Exception e) {
                reportMonitorError(listener, e);
            }
        }
        if (externalMonitor != null) {
            externalMonitor.onBatchSaved(batch);
        }
    }

    @Override
    public void onBatchRemoved(List<Pingback> batch) {
        for (int i = 0; i < monitorCount; i++) {
            PingbackListener listener = monitors.get(i);
            try {
                listener.onBatchRemoved(batch);
            } catch (Exception e) {
                reportMonitorError(listener, e);
            }
        }
        if (externalMonitor != null) {
            externalMonitor.onBatchRemoved(batch);
        }
    }

    @Override
    public void onPingbackDropped(Pingback pingback) {
        for (int i = 0; i < monitorCount; i++) {
            PingbackListener listener = monitors.get(i);
            try {
                listener.onPingbackDropped(pingback);
            } catch (Exception e) {
                reportMonitorError(listener, e);
            }
        }
        if (externalMonitor != null) {
            externalMonitor.onPingbackDropped(pingback);
        }
    }

    @Override
    public String getName() {
        return "MainPingbackMonitor";
    }

    /**
     * Runs at most once per instance: started is set before any monitor starts, so a monitor that
     * throws during start is reported and not retried by a later call.
     */
    @Override
    public void start() {
        if (!started) {
            started = true;
            for (int i = 0; i < monitorCount; i++) {
                PingbackListener listener = monitors.get(i);
                try {
                    listener.start();
                } catch (Exception e) {
                    reportMonitorError(listener, e);
                }
            }
            if (externalMonitor != null) {
                externalMonitor.start();
            }
        }
    }
}
