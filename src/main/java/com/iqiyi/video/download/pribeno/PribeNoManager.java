/*
 * Collects one download business trace per PribeNoModel and forwards it for collection. Callers
 * run onTraceBegin to stamp the ids and start time, may record an error with onErrorHappen, then
 * call onRequestEnd with the performance entries. That last call marks the model complete, checks
 * it with checkDataComplete, and queues a JobScheduler2 job named "download_biz_trace". The job
 * turns the model into one map or a list of maps and passes it to
 * DownloadServiceCable.mainProcess().collectPribeNo. The shared instance comes from getInstance.
 */
package com.iqiyi.video.download.pribeno;

import android.annotation.SuppressLint;

import com.iqiyi.video.download.cable.DownloadServiceCable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.jobquequ.JobScheduler2;

import logging.Logger2;

public class PribeNoManager {
    private static final String TAG = "PribeNoManager";

    /**
     * Returns true once the job is queued, not once the data has been delivered; the actual
     * hand-off happens later in sendToAPM.
     */
    private boolean doSend(PribeNoModel model) {
        if (model == null) {
            Logger2.f(TAG, "biz trace model not valid!");
            return false;
        } else {
            JobScheduler2.j(new Runnable() {
                @Override
                public void run() {
                    sendToAPM(model);
                }
            }, "download_biz_trace");
        }
        return true;
    }

    public static PribeNoManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * A model that is not complete is dropped with a log line and never retried. onRequestEnd sets
     * both fields that checkDataComplete tests before calling here.
     */
    private boolean send(PribeNoModel model) {
        if (model == null) {
            return false;
        }
        if (!model.checkDataComplete()) {
            Logger2.f(TAG, "biz trace data not complete!");
            return false;
        }

        return doSend(model);
    }

    private void sendToAPM(PribeNoModel model) {

        if (model == null)
            return;

        Logger2.f(TAG, "sendToAPM: " + model.toString());

        // With one entry the model's own map already carries that entry's fields, so no list is
        // built. An empty list takes the same path, so the model's own fields are still sent.
        int size = model.getPerformanceDataList().size();
        if (size <= 1) {
            DownloadServiceCable.mainProcess().collectPribeNo(model.parseHashMap());
        } else {
            // earlier entries go as they are, the last one merged with the model's own fields
            List<Map<String, Object>> list = new ArrayList<>();
            // With three entries, for example, indexes 0 and 1 are added unchanged. Index 2 is
            // replaced by parseHashMap, whose map already contains entry 2 merged with the model's
            // own fields.
            for (int i = 0; i < size; i++) {
                if (i < size - 1) {
                    list.add(model.getPerformanceDataList().get(i));
                } else {
                    list.add(model.parseHashMap());
                }
            }
            DownloadServiceCable.mainProcess().collectPribeNo(list);
        }
    }

    /**
     * Sends nothing. The error code and message only leave with the model if onRequestEnd runs
     * afterwards. The completion time set here is overwritten by that later call.
     */
    public void onErrorHappen(PribeNoModel model, long errorCode, String errorMsg) {
        if (model == null)
            return;
        model.setBizErrorCode(errorCode);
        model.setBizErrorMsg(errorMsg);
        model.setCompleteTime(System.currentTimeMillis());
    }

    public void onRequestEnd(PribeNoModel model, List<HashMap<String,Object>> pribeNo) {
        if (model == null)
            return;
        model.setPerformanceDataList(pribeNo);
        model.setCompleteTime(System.currentTimeMillis());
        send(model);
    }

    /**
     * The model is not null-checked here, unlike the other entry points, so it must be non-null.
     * The start time stamped here is what setCompleteTime later subtracts.
     */
    public void onTraceBegin(PribeNoModel model, String subBizId) {
        model.setBizId("23");
        model.setSubBizId(subBizId);
        model.setStartTime(System.currentTimeMillis());
    }

    /**
     * INSTANCE is created when SingleHolder is first accessed, which happens on the first
     * getInstance call.
     */
    public static class SingleHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PribeNoManager INSTANCE = new PribeNoManager();
    }
}
