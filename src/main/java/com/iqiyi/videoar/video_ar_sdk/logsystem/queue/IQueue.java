/*
 * Contract for a store of log beans: producers insert records, and QueueManager drains each
 * store's current contents through queryBeans to build the upload message.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem.queue;

import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisBaseBean;

import java.util.List;

public interface IQueue<T extends AnalysisBaseBean> {

    void insert(T bean);
    boolean delBeans(List<T> list);

    /***
     * 返回当前queue中的数据
     * @return
     */
    List<T> queryBeans();
}
