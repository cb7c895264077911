/*
 * Runs as a background thread that takes SendMessageTask objects from a blocking queue and runs
 * each to its end, one at a time. quit marks the running task as failed, then interrupts the
 * thread. An interrupt that arrives while mQuit is still false is ignored, and the thread goes
 * back to waiting.
 */
package com.baidu.duersdk.message.imcheck;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public class SendMessageDispatcher extends Thread {

    private BlockingQueue<SendMessageTask> queue;

    volatile SendMessageTask task;

    private boolean mQuit;

    @SuppressWarnings("unchecked")
    public SendMessageDispatcher(BlockingQueue queue){
        this.queue = queue;
    }

    @Override
    public void run(){
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                task = queue.take();
                task.run();
            } catch (InterruptedException e) {
                if (mQuit){
                    return;
                }
            }
        }
    }

    public void quit(){
        SendMessageTask current = task;
        if (current!=null){
            // The task is completed before the interrupt so that its listener hears of the failure
            // even though the loop is about to stop.
            current.complete(false);
        }
        mQuit = true;
        interrupt();
    }
}
