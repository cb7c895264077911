/*
 * Runs each task at once on the caller's thread and then releases it, or hands delayed tasks to
 * the task's own worker; start only logs.
 */
package org.velreren.android.corejar.pingback;

import logging.DebugLog;

public class PingBackQueue {

    public void addTask(PingBackTask task) {
        task.process();
        task.release();
    }

    public void addDelayTask(PingBackTask task) {
        task.processDelay();
    }

    public void start() {
        DebugLog.log("PingBackQueue start");
    }
}
