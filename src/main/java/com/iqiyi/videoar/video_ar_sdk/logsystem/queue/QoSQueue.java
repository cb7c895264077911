/*
 * Keeps one running-statistics bean per detection feature, keyed by the feature's name, and merges
 * each timing sample into it. The singleton registers itself with QueueManager when constructed,
 * so getUploadMsg drains it along with the other registered queues. insert and queryBeans lock on
 * the same instance, so a sample is never merged while a drain is reading the map.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem.queue;

import android.util.Log;

import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisQoSBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QoSQueue implements IQueue<AnalysisQoSBean> {

    /**
     * Eager creation runs the private constructor once at class load, and that constructor is what
     * performs the registration.
     */
    private static final QoSQueue instance = new QoSQueue();
    private String tag = QoSQueue.class.getSimpleName();

    public static QoSQueue getInstance() {
        return instance;
    }

    private QoSQueue() {
        QueueManager.getInstance().register(this);
    }

    Map<String, AnalysisQoSBean> beansByFeature = new HashMap<>();


    @Override
    public void insert(AnalysisQoSBean bean) {
        synchronized (this) {
            // A bean without a feature is dropped without any log.
            if (bean.feature != null) {
                if (beansByFeature.containsKey(bean.feature.name())) {
                    AnalysisQoSBean beanTmp = beansByFeature.get(bean.feature.name());

                    // A sample is accepted only if it is positive and at most ten times the
                    // current average. With an average of 20 and a count of 3, a sample of 40
                    // gives (60+40)/4 = 25 in integer division. A sample of 201 is rejected.
                    if (beanTmp.avgTime * 10 >= bean.currentTime && bean.currentTime > 0) {
                        beanTmp.avgTime = (beanTmp.avgTime * beanTmp.count + bean.currentTime) / (beanTmp.count + 1);
                        beanTmp.maxTime = Math.max(beanTmp.maxTime, bean.currentTime);
                        beanTmp.minTime = Math.min(beanTmp.minTime, bean.currentTime);
                        beanTmp.count += 1;
                    } else {
                        Log.e(tag, "time is too large or too small");
                    }

                } else {
                    // The first sample for a feature must be positive; the incoming bean itself
                    // becomes the stored aggregate, so later changes the caller makes to that
                    // object show up in the statistics.
                    if (bean.currentTime > 0) {
                        bean.avgTime = bean.currentTime;
                        bean.maxTime = bean.currentTime;
                        bean.minTime = bean.currentTime;
                        bean.count = 1;
                        beansByFeature.put(bean.feature.name(), bean);
                    }

                }
            }
        }
    }

    @Override
    public boolean delBeans(List<AnalysisQoSBean> list) {
        return false;
    }

    @Override
    public List<AnalysisQoSBean> queryBeans() {
        synchronized (this) {
            List<AnalysisQoSBean> returnbeans = new ArrayList<>();
            Set<String> keys = beansByFeature.keySet();
            for (String key : keys) {
                returnbeans.add(beansByFeature.get(key));
                // Only the count is reset; average, min and max are kept, so after a drain the old
                // average weighs as one sample: an average of 20 followed by a sample of 40 gives
                // (20+40)/2 = 30. The list holds the stored objects themselves, so the reset count
                // also shows in the returned beans.
                beansByFeature.get(key).count = 1;
            }
            return returnbeans;
        }
    }
}
