/*
 * Gathers traffic records into one pending FlowModel held by a process-wide singleton. add creates
 * the model on first use and appends to it. takeOut hands back the filled model and swaps in a
 * fresh one. Both methods lock the instance.
 */
package com.velreren.qyapm.agent.android.networkflow;

import com.velreren.qyapm.agent.android.model.FlowModel;

public class FlowCache {
    // 单例
    private static FlowCache instance = new FlowCache();
    private FlowModel pendingModel;

    private FlowCache() {
        this.pendingModel = null;
    }

    public static FlowCache getInstance() {
        return instance;
    }

    public synchronized void add(long timestamp, String pkg, long len) {
        // 新建待发送流量包
        if (this.pendingModel == null) {
            this.pendingModel = new FlowModel();
        }

        this.pendingModel.addItem(timestamp, pkg, len);
    }

    public synchronized FlowModel takeOut() {
        // 当前缓存非空，则返回
        FlowModel ret = null;
        // A null or empty model yields null, so callers must treat null as nothing to send.
        if (this.pendingModel != null && !this.pendingModel.isEmpty()) {
            ret = this.pendingModel;
            this.pendingModel = new FlowModel();
        }
        return ret;
    }
}
