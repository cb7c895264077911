/*
 * Runs every registered monitor on one background HandlerThread, each in its own repeating task,
 * so a slow dump delays the other monitors' checks. register must come before start, because start
 * schedules only the monitors present then. Calls to start after the first do nothing.
 */
package ralsavan.lib.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class MonitorManager {
    private HandlerThread monitorThread = null;
    private Handler handler = null;
    private boolean started = false;
    private volatile boolean stopped = false;
    private List<Monitor> monitors = new ArrayList<>();

    public void register(Monitor monitor) {
        monitors.add(monitor);
    }

    public void start() {
        if (!started) {
            monitorThread = new HandlerThread("MonitorThread");
            monitorThread.start();

            handler = new Handler(monitorThread.getLooper());
            // A monitor whose interval is not positive at this point is neither started nor
            // scheduled. The interval also serves as the first delay.
            for (Monitor monitor: monitors) {
                int interval = monitor.getInterval();
                if (interval > 0) {
                    monitor.start();
                    handler.postDelayed(new MonitorTask(monitor), interval);
                }
            }

            started = true;
        }
    }

    class MonitorTask implements Runnable {
        private Monitor monitor = null;
        public MonitorTask(Monitor unit) {
            this.monitor = unit;
        }

        @Override
        public void run() {
            if (stopped || monitor == null) {
                return;
            }

            if (monitor.shouldDump()) {
                monitor.dump();
            }
            // 是否需要再次定时
            int interval = monitor.getInterval();
            if (!stopped && interval > 0 && handler != null) {
                handler.postDelayed(this, interval);
            }
        }
    }
}
