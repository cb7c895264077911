package com.velreren.qyapm.agent.android.utils;

/**
 * The task that TaskQueue's executor runs: hands every pending payload to the collectors.
 */
class DequeueTask implements Runnable {

    @Override
    public void run() {
        TaskQueue.drainQueue();
    }
}
