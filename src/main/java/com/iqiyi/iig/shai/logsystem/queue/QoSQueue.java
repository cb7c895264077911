/*
 * Aggregates QoS timing samples in memory between uploads, one record per feature name. insert
 * merges each sample into a running average with minimum, maximum and count. queryBeans hands out
 * the aggregates, stamps each with the window length and starts a new window. Both methods lock
 * the instance, so inserts and the upload thread's reads do not interleave.
 */
package com.iqiyi.iig.shai.logsystem.queue;

import android.util.Log;

import com.iqiyi.iig.shai.logsystem.bean.AnalysisQoSBean;
import com.iqiyi.videoar.video_ar_sdk.logsystem.queue.IQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务QoS
 * 按特征统计检测平均耗时及统计时段总时长（秒），单次耗时超过平均值10倍的采样被丢弃
 */
public class QoSQueue implements IQueue<AnalysisQoSBean> {
    private static final QoSQueue instance = new QoSQueue();
    private String tag = QoSQueue.class.getSimpleName();
    /**
     * Zero means no window has started yet; the first insert with a feature, or any query, sets
     * it.
     */
    private long windowStartTime = 0;
    Map<String,AnalysisQoSBean> beans = new HashMap<>();

    private QoSQueue(){
        QueueManager.getInstance().registerQos(this);
    }

    public static QoSQueue getInstance(){
        return instance;
    }

    @Override
    public boolean delBeans(List<AnalysisQoSBean> beanList) {
        return false;
    }

    @Override
    public List<AnalysisQoSBean> queryBeans() {
        synchronized (this){
            List<AnalysisQoSBean> queryBeans = new ArrayList<>();
            for(String key : beans.keySet()){
                AnalysisQoSBean bean = beans.get(key);
                // totalTime is the window length in whole seconds, so 125400 ms reports 125;
                // values below 0 or above 300 are reset to 0.
                bean.totalTime =  (int)( (System.currentTimeMillis() - windowStartTime) / 1000 );
                if(bean.totalTime<0 || bean.totalTime>5*60) bean.totalTime = 0;
                queryBeans.add(bean);
            }
            // Clearing gives the returned beans to the caller and starts the next window empty.
            beans.clear();
            windowStartTime = System.currentTimeMillis();
            return queryBeans;
        }
    }

    @Override
    public void insert(AnalysisQoSBean bean) {
        synchronized (this){
            if(bean.feature != null) {
                if(windowStartTime == 0){
                    windowStartTime = System.currentTimeMillis();
                }
                if(beans.containsKey(bean.feature.name())){
                    AnalysisQoSBean exist = beans.get(bean.feature.name());
                    // A sample is rejected when it exceeds ten times the average or is not
                    // positive. With avg 20 and count 3, a sample of 250 is dropped, while 30
                    // gives (60 + 30) / 4 = 22 after integer division.
                    if(!(exist.avgTime * 10 < bean.currentTime || bean.currentTime<=0)){
                        int avg = (exist.avgTime * exist.count + bean.currentTime) / (exist.count + 1);
                        exist.avgTime = avg;
                        exist.maxTime = Math.max(exist.maxTime, bean.currentTime);
                        exist.minTime = Math.min(exist.minTime, bean.currentTime);
                        exist.count = exist.count +1;
                        beans.remove(bean.feature.name());
                        beans.put(bean.feature.name(), exist);
                    }else{
                        Log.e(tag, "time is too large or too small");
                    }
                }else{
                    // The first sample for a feature seeds average, minimum and maximum with
                    // itself; a non-positive first sample is ignored.
                    if(bean.currentTime > 0) {
                        bean.avgTime = bean.currentTime;
                        bean.maxTime = bean.currentTime;
                        bean.minTime = bean.currentTime;
                        bean.count = 1;
                        beans.put(bean.feature.name(), bean);
                    }
                }
            }
        }
    }
}
