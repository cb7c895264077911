/*
 * Buffers session beans in insertion order until QueueManager drains them; the singleton registers
 * itself with the manager when constructed.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem.queue;

import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisSessionBean;

import java.util.ArrayList;
import java.util.List;

public class SessionQueue implements IQueue<AnalysisSessionBean> {

    private static final SessionQueue instance = new SessionQueue();

    public static SessionQueue getInstance() {
        return instance;
    }

    private SessionQueue() {
        QueueManager.getInstance().register(this);
    }

    List<AnalysisSessionBean> beans = new ArrayList<>();

    public int mMaxQueue = 100;

    @Override
    public void insert(AnalysisSessionBean bean) {
        beans.add(bean);
    }

    @Override
    public boolean delBeans(List<AnalysisSessionBean> list) {
        return false;
    }

    @Override
    public List<AnalysisSessionBean> queryBeans() {
        // Copying and then clearing means each buffered bean is returned by exactly one drain, and
        // the caller gets a separate list that later inserts do not touch.
        List<AnalysisSessionBean> returnbeans = new ArrayList<>();
        returnbeans.addAll(beans);
        beans.clear();
        return returnbeans;
    }
}
