/*
 * Keeps session records in an in-memory list and registers with QueueManager on first use. insert
 * appends, and queryBeans returns everything collected and empties the list, so each record is
 * handed out once.
 */
package com.iqiyi.iig.shai.logsystem.queue;

import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisSessionBean;
import com.iqiyi.videoar.video_ar_sdk.logsystem.queue.IQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * session数据使用内存队列即可
 */
public class SessionQueue implements IQueue<AnalysisSessionBean> {
    private static final SessionQueue instance = new SessionQueue();
    List<AnalysisSessionBean> beans = new ArrayList<>();

    public int mMaxQueue = 100;
    private SessionQueue(){
        QueueManager.getInstance().register(this);
    }

    public static SessionQueue getInstance(){
        return instance;
    }

    @Override
    public boolean delBeans(List<AnalysisSessionBean> beanList) {
        return false;
    }

    /**
     * The copy is taken before clear, so the returned list stays intact after the internal one is
     * emptied.
     */
    @Override
    public List<AnalysisSessionBean> queryBeans() {
        List<AnalysisSessionBean> queryBeans = new ArrayList<>();
        queryBeans.addAll(beans);
        beans.clear();
        return queryBeans;
    }

    @Override
    public void insert(AnalysisSessionBean bean) {
        beans.add(bean);
    }
}
