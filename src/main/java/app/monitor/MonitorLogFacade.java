package app.monitor;

import com.velreren.qyapm.agent.android.monitor.FPSMonitor;

/**
 * Entry point of the frame-rate monitor that the APM configuration starts.
 */
public final class MonitorLogFacade {

    private MonitorLogFacade() {
    }

    /** Starts sampling frame rates on the main thread. */
    public static void startMonitor() {
        FPSMonitor.start();
    }
}
