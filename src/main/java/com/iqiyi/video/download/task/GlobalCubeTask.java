package com.iqiyi.video.download.task;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * The cube's process-wide task: it tells the cube (HCDN download engine) the device's state (wifi,
 * charging, battery, screen lock), by which the cube decides how much it may transfer, and asks it
 * to collect its logs. The calls into the cube run in order on the task's own thread, between
 * start and cancel.
 */
public class GlobalCubeTask {

    private static final String TAG = "GlobalCubeTask";

    /** Parameter with the device state, a JSON object. */
    private static final String KEY_DEVICE_STATUS = "device_status";
    /** Parameter that asks the cube to collect its logs of the given kind. */
    private static final String KEY_COLLECT_LOG = "collect_log";

    private final HCDNDownloaderCreator mCreator;
    private ExecutorService mExecutor;

    public GlobalCubeTask(HCDNDownloaderCreator creator) {
        mCreator = creator;
    }

    public synchronized void start() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void cancel() {
        if (mExecutor != null) {
            // What was queued still reaches the cube (the final all-zero state among it).
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    /** Each value is 1 for yes and 0 for no; battery is the battery level step. */
    public void dispatchStatusChange(int wifi, int power, int battery, int lockscreen) {
        JSONObject status = new JSONObject();
        try {
            status.put("wifi", wifi);
            status.put("power", power);
            status.put("battery", battery);
            status.put("lockscreen", lockscreen);
        } catch (JSONException e) {
            return;
        }
        post(KEY_DEVICE_STATUS, status.toString());
    }

    public void sendCollectMessage(int type) {
        post(KEY_COLLECT_LOG, String.valueOf(type));
    }

    private synchronized void post(final String key, final String value) {
        if (mExecutor == null) {
            Logger2.log(TAG, "not started, drop ", key);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCreator.SetParam(key, value);
            }
        });
    }
}
