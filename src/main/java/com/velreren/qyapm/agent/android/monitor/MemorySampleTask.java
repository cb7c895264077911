package com.velreren.qyapm.agent.android.monitor;

import com.velreren.qyapm.agent.android.utils.TaskQueue;

/**
 * The memory monitor's periodic task: takes one sample of the monitored process and queues it for
 * the collectors.
 */
class MemorySampleTask implements Runnable {

    private final MemoryMonitor monitor;

    MemorySampleTask(MemoryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        try {
            monitor.sampleCount++;
            TaskQueue.queue(new MemoryStats(monitor.processName, monitor.sampleCount));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
