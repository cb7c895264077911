/*
 * Uploads queued analytics log text from a background HandlerThread in a self-rescheduling loop.
 * getInstance() builds one shared instance lazily, using double-checked locking on the volatile
 * field. start() launches the worker thread and posts the first loop message after 2 ms; each loop
 * message takes the next upload text from QueueManager and passes it to upload(). Too little data
 * reschedules the loop after 10 seconds, while a real upload is sent as a request whose callback
 * receives this service. Once stop() clears started, sendDelayedMessage posts nothing more.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.videoar.video_ar_sdk.logsystem.queue.QueueManager;

import java.util.ArrayList;
import java.util.List;

import org.velreren.net.Request;
import org.velreren.net.entity.StringBody;

public class AnalysisService {
    private static final int MSG_LOOP = 2;

    private volatile static AnalysisService instance;

    private Handler handler;
    private HandlerThread workerThread;
    private boolean started = false;
    private List<Integer> pendingMessageIds;

    private final int uploadTimeoutMs = 30 * 1000;
    private final int retryDelayMs = 30 * 1000;

    /**
     * Does nothing unless started, which also covers a handler that does not exist yet.
     */
    final void sendDelayedMessage(int msg, int delayMillis) {
        if (started) {
            handler.sendEmptyMessageDelayed(msg, (long)delayMillis);
        }
    }

    public static AnalysisService getInstance() {
        if (instance == null) {
            synchronized (AnalysisService.class) {
                if (instance == null) {
                    instance = new AnalysisService();
                }
            }
        }
        return instance;
    }

    public AnalysisService() {
        pendingMessageIds = new ArrayList<>();
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;

            workerThread = new HandlerThread("worker");
            workerThread.start();

            handler = new AnalysisHandler(workerThread.getLooper());
            handler.sendEmptyMessageDelayed(MSG_LOOP, 2);
        }
    }
    
    public void stop() {
        // Cleared before quitting so nothing further is scheduled on the stopping looper.
        started = false;

        if (workerThread != null) {
            handler.getLooper().quit();
            workerThread.interrupt();
        }
    }

    private class AnalysisHandler extends Handler {
        public AnalysisHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOOP:
                    // Runs on the worker thread, so the queue read and request setup stay off the
                    // caller's thread.
                    String logData = QueueManager.getInstance().getUploadMsg();
                    upload(logData);
                default:
                    break;
            }
        }
    }

    public void upload(String logData) {
        // Text that is empty or shorter than 20 characters is not sent; polling resumes in 10,000
        // ms.
        if (TextUtils.isEmpty(logData) || logData.length() < 20) {
            sendDelayedMessage(MSG_LOOP, 10 * 1000);
            return;
        }
        // Sent by POST with up to 3 retries; the callback runs on a worker thread and is given
        // this service.
        new org.velreren.net.Request.Builder<String>()
                .method(Request.Method.POST)
                .setBody(new StringBody(logData))
                .url("http://msg.analytics.example/b")
                .callBackOnWorkThread()
                .maxRetry(3)
                .build(String.class)
                .sendRequest(new ClubRequestCallback(this));
    }

}
