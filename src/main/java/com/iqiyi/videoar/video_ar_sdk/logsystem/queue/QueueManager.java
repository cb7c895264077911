package com.iqiyi.videoar.video_ar_sdk.logsystem.queue;

import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QueueManager {

    private static final QueueManager instance = new QueueManager();

    public static QueueManager getInstance() {
        return instance;
    }

    private QueueManager() {
    }

    /**
     * Upload order follows registration order. Duplicate registrations are ignored.
     */
    private List<IQueue<AnalysisBaseBean>> queues = new ArrayList<IQueue<AnalysisBaseBean>>();

    public void register(IQueue queue) {
        if (!queues.contains(queue)) {
            queues.add(queue);
        }
    }

    public void unRegister(IQueue<AnalysisBaseBean> queue) {
        if (queues.contains(queue)) {
            queues.remove(queue);
        }
    }

    /**
     * Drains every registered queue into one JSON array prefixed with "msg=". If a bean fails to
     * convert, only that bean is skipped; the rest of that queue's beans are still included.
     */
    public String getUploadMsg() {
        JSONArray jsonArray = new JSONArray();

        if (queues != null && queues.size() > 0) {
            for (int i = 0; i < queues.size(); i++) {

                List<AnalysisBaseBean> beans = queues.get(i).queryBeans();
                try {
                    for (int j = 0; j < beans.size(); j++) {
                        try {
                            jsonArray.put(beans.get(j).covertToJson());
                        } catch (Exception e) {
                        }
                    }

                } catch (Exception e) {
                }
            }
        }
        return "msg=" + jsonArray.toString();
    }

}
