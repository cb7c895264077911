/*
 * Runs an IThreadMonitor periodically on a dedicated HandlerThread named "ThreadMonitor". Message
 * 0 is handled by a MonitorCallback built with the monitor, the optional change callback and the
 * interval. install first tears down any earlier run. The overloads without an interval use 2000
 * ms, and the shortest overload builds its monitor from ThreadMonitorFactory.
 */
package org.velreren.basecore.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadMonitor {
    public static final boolean NEED_PRINT_COST = false;
    static Handler handler;

    public static IThreadMonitor install() {
        return install(ThreadMonitorFactory.createWithCommonThreadKey());
    }

    public static IThreadMonitor install(IThreadMonitor monitor, ThreadChangedCallback callback) {
        return install(monitor, 2000, callback);
    }

    public static IThreadMonitor install(IThreadMonitor monitor) {
        return install(monitor, null);
    }

    public synchronized static IThreadMonitor install(IThreadMonitor monitor, int interval, ThreadChangedCallback callback) {
        // Ends any earlier monitor thread first, so successive installs do not leave old loopers
        // running.
        uninstall();
        HandlerThread thread = new HandlerThread("ThreadMonitor");
        thread.start();
        handler = new Handler(thread.getLooper(), new MonitorCallback(monitor, callback, interval));
        // The first check runs one interval after install, for example 2000 ms with the short
        // overloads.
        handler.sendEmptyMessageDelayed(0, interval);
        return monitor;
    }

    public synchronized static boolean uninstall() {
        if (handler != null) {
            handler.removeMessages(0);
            // Quitting the looper ends the HandlerThread. Because handler keeps its reference, a
            // second uninstall also returns true.
            handler.getLooper().quit();
            return true;
        } else {
            return false;
        }
    }

    public interface ThreadChangedCallback {
        void onChanged(IThreadMonitor monitor);
    }
}
