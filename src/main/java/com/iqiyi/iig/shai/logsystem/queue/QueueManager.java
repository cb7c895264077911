package com.iqiyi.iig.shai.logsystem.queue;

import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisBaseBean;
import com.iqiyi.videoar.video_ar_sdk.logsystem.queue.IQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds the log queues by kind: the session queues, sent as the start log, and the QoS queues.
 * The upload service drains each kind into one message.
 */
public class QueueManager {

    public enum QUEUE_TYPE {
        START,
        QOS
    }

    private static final QueueManager instance = new QueueManager();

    private final List<IQueue> startQueues = new ArrayList<>();
    private final List<IQueue> qosQueues = new ArrayList<>();

    private QueueManager() {
    }

    public static QueueManager getInstance() {
        return instance;
    }

    /** Registers a session queue; a second registration of the same queue is ignored. */
    public synchronized void register(IQueue queue) {
        if (!startQueues.contains(queue)) {
            startQueues.add(queue);
        }
    }

    /** Registers a QoS queue; a second registration of the same queue is ignored. */
    public synchronized void registerQos(IQueue queue) {
        if (!qosQueues.contains(queue)) {
            qosQueues.add(queue);
        }
    }

    /**
     * Drains the queues of the given kind into one JSON array prefixed with "msg=", in the order
     * they registered. A bean that fails to convert is left out.
     */
    @SuppressWarnings("unchecked")
    public String getUploadMsg(QUEUE_TYPE type) {
        List<IQueue> queues;
        synchronized (this) {
            queues = new ArrayList<>(type == QUEUE_TYPE.QOS ? qosQueues : startQueues);
        }
        JSONArray jsonArray = new JSONArray();
        for (IQueue queue : queues) {
            List<AnalysisBaseBean> beans = queue.queryBeans();
            if (beans == null) {
                continue;
            }
            for (AnalysisBaseBean bean : beans) {
                try {
                    jsonArray.put(bean.covertToJson());
                } catch (Exception e) {
                    // left out of this message
                }
            }
        }
        return "msg=" + jsonArray.toString();
    }
}
