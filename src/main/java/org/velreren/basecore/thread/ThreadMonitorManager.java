/*
 * Holds the log tag and constant false switches for thread monitoring, stack printing and job
 * monitoring, plus an init method gated on DebugLog's debug mode.
 */
package org.velreren.basecore.thread;

import logging.DebugLog;

public class ThreadMonitorManager {
    public static final String TAG = "ThreadMonitor";
    public static final boolean THREAD_MONITOR_SWITCH = false;
    public static final boolean PRINT_THREAD_STACK = false;
    public static final boolean JOB_MONITOR = false;

    public static void init(){
        if(DebugLog.isDebug()){
        }
    }
}
