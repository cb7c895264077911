package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

import org.velreren.android.corejar.pingback.PingBackQueue;
import org.velreren.android.corejar.pingback.PingBackTask;

/**
 * Thin wrapper that forwards tasks to a single PingBackQueue owned by this instance; init() is
 * meant to run before tasks are added.
 */
class CatonbyUploader {

    private final PingBackQueue mPingBackQueue = new PingBackQueue();

    public CatonbyUploader() {
        super();
    }

    public void init() {
        mPingBackQueue.start();
    }

    public void addPingbackTask(PingBackTask task) {
        mPingBackQueue.addTask(task);
    }

}
