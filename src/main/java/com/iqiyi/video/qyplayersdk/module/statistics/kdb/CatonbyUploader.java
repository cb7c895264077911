package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

import org.velreren.android.corejar.pingback.PingbackQueue;
import org.velreren.android.corejar.pingback.PingbackTask;

/**
 * Thin wrapper that forwards tasks to a single PingbackQueue owned by this instance; init() is
 * meant to run before tasks are added.
 */
class CatonbyUploader {

    private final PingbackQueue mPingBackQueue = new PingbackQueue();

    public CatonbyUploader() {
        super();
    }

    public void init() {
        mPingBackQueue.init();
    }

    public void addPingbackTask(PingbackTask task) {
        mPingBackQueue.addTask(task);
    }

}
