/*
 * Static entry points for frame-rate monitoring that forward to FPSMonitorImpl only when the
 * platform API level is at least 16, the level at which Choreographer frame callbacks exist. Every
 * call is wrapped so that any Throwable, including a class-loading failure on older devices, is
 * swallowed and never reaches the instrumented app. The usual order is start, then enter and leave
 * around a page, with onRefreshStart and onRefreshStop bracketing each measured stretch of frames,
 * and finally stop. send is a separate path that turns already-measured totals into a rate and
 * hands them to FPSTraceDeliver.
 */
package com.velreren.qyapm.agent.android.monitor;

import android.os.Build;

import com.velreren.qyapm.agent.android.deliver.FPSTraceDeliver;
import com.velreren.qyapm.agent.android.logging.AgentLog;

public class FPSMonitor {

    /**
     * Evaluated once at class load, so the other methods never touch FPSImpl classes on devices
     * below API 16.
     */
    final static boolean supported = Build.VERSION.SDK_INT >= 16;

    public static void enter(String type, String name) {
        try {
            if (supported) {
                FPSMonitorImpl.enter(type, name);
            }
        } catch (Throwable e) {
        }
    }

    public static void leave(String type, String name) {
        try {
            if (supported) {
                FPSMonitorImpl.leave(type, name);
            }
        } catch (Throwable e) {
        }
    }

    public static void enter(String type, Object obj) {
        try {
            if (supported) {
                FPSMonitorImpl.enter(type, obj);
            }
        } catch (Throwable e) {
        }
    }

    public static void leave(String type, Object obj) {
        try {
            if (supported) {
                FPSMonitorImpl.leave(type, obj);
            }
        } catch (Throwable e) {
        }
    }

    public static void send(String type, String name, long time, long count, long skip) {
        try {
            String tag = type + "#" + name;
            // Time is in milliseconds, so 110 frames over 2000 ms gives 1000*110/2000 = 55 fps; a
            // zero or negative time yields rate 0.
            int rate = (int) (time > 0 ? 1000 * count / time : 0);
            AgentLog.debug(String.format("[fps_monitor]: send %s, %d fps (%d/%d), %f skip(%d)", tag, rate, count, time,
                    count > 0 ? 1.0 * skip / count : 0, skip));
            // Only rates from 1 to 62 are delivered, so an empty window or an implausibly high
            // rate on a 60 Hz display is logged but dropped.
            if (rate > 0 && rate <= 62 && time > 0 && count > 0) {
                FPSTraceDeliver.send(tag, time, count, skip, rate, null, null);
            }
        } catch (Throwable e) {
        }
    }

    public static void start() {
        try {
            if (supported) {
                FPSMonitorImpl.getInstance().start();
            }
        } catch (Throwable e) {
        }
    }

    public static void stop() {
        try {
            // Same condition as the supported flag, checked directly here.
            if (Build.VERSION.SDK_INT >= 16) {
                FPSMonitorImpl.getInstance().stop();
            }
        } catch (Throwable e) {
        }
    }

    public static void onRefreshStart() {
        try {
            if (supported) {
                FPSMonitorImpl.getInstance().onRefreshStart();
            }
        } catch (Throwable e) {
        }
    }

    public static void onRefreshStop() {
        try {
            if (supported) {
                FPSMonitorImpl.getInstance().onRefreshStop();
            }
        } catch (Throwable e) {
        }
    }

}
