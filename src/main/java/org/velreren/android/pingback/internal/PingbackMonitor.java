/*
 * Passes each monitor callback to every IPingbackMonitor returned by Monitors.get(), through one
 * shared instance. Each delegate call is wrapped on its own. In release builds an exception from
 * one monitor is logged and reported, and the loop moves on to the next monitor. When
 * TalviZa.isDebug() is true, reportException throws instead, and the rest of that loop is skipped.
 */
package org.velreren.android.pingback.internal;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.TalviZa;
import org.velreren.android.pingback.internal.monitor.IPingbackMonitor;
import org.velreren.android.pingback.internal.monitor.Monitors;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * Monitor for pingback, dispatching every event to all registered monitors
 */
public class PingbackMonitor implements IPingbackMonitor {
    /**
     * Read once when the class is initialised; the unmodifiable wrapper stops this class from
     * changing the delegate list.
     */
    private final static List<IPingbackMonitor> monitors =
            Collections.unmodifiableList(Monitors.get());
    private static volatile PingbackMonitor instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two threads from each creating an instance.
     */
    public static PingbackMonitor getInstance() {
        if (instance == null) {
            synchronized (PingbackMonitor.class) {
                if (instance == null) {
                    instance = new PingbackMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        for (IPingbackMonitor monitor : monitors) {
            try {
                monitor.start();
            } catch (Exception e) {
                reportException(monitor, e);
            }
        }
    }

    @Override
    public String getName() {
        // Names only this dispatcher; error report keys use the failing delegate's own getName
        // value instead.
        return "MainPingbackMonitor";
    }

    @Override
    public void reset() {
        for (IPingbackMonitor monitor : monitors) {
            try {
                monitor.reset();
            } catch (Exception e) {
                reportException(monitor, e);
            }
        }
    }

    @Override
    public void onAdd(@Nullable final Pingback pingback) {
        for (IPingbackMonitor monitor : monitors) {
            try {
                monitor.onAdd(pingback);
            } catch (Exception e) {
                reportException(monitor, e);
            }
        }
    }

    @Override
    public void onHandlePingback(@Nullable Pingback pingback, PbTrigger trigger) {
         for (IPingbackMonitor monitor : monitors) {
            try {
                monitor.onHandlePingback(pingback, trigger);
            } catch (Exception e) {
                reportException(monitor, e);
            }
        }
    }

    @Override
    public void onSuccess(List<Pingback> pingbacks) {
        for (IPingbackMonitor monitor : monitors) {
            try {
                monitor.onSuccess(pingbacks);
            } catch (Exception e) {
                reportException(monitor, e);
            }
        }
    }

    @Override
    public void onFailure(List<Pingback> pingbacks) {
        for (IPingbackMonitor monitor : monitors) {
            try {
                monitor.onFailure(pingbacks);
            } catch (Exception e) {
                reportException(monitor, e);
            }
        }
    }

    private void reportException(IPingbackMonitor monitor, Exception e) {
        if (TalviZa.isDebug()) {
            throw new RuntimeException(e);
        }
        TalviZa.e("PingbackManager.PingbackMonitor", e);
        // The key ends with the failing monitor's name, so a monitor named Foo gives
        // "PM_Monitor_exception_Foo".
        PingbackBizExceptionUtils.report("PM_Monitor_exception_" + monitor.getName(), "", e,
                true);
    }
}
