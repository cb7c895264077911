package org.velreren.basecore.thread;

import android.os.Handler;
import android.os.Message;

/**
 * The work of the "ThreadMonitor" thread: on each tick (message 0) it has the monitor check the
 * threads, tells the callback when a group changed, and schedules the next tick one interval
 * later; {@link ThreadMonitor#uninstall()} stops it by removing the tick.
 */
class MonitorCallback implements Handler.Callback {

    private final IThreadMonitor monitor;
    private final ThreadMonitor.ThreadChangedCallback callback;
    private final int interval;

    MonitorCallback(IThreadMonitor monitor, ThreadMonitor.ThreadChangedCallback callback, int interval) {
        this.monitor = monitor;
        this.callback = callback;
        this.interval = interval;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        if (monitor != null && monitor.check() && callback != null) {
            callback.onChanged(monitor);
        }
        Handler handler = ThreadMonitor.handler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, interval);
        }
        return true;
    }
}
