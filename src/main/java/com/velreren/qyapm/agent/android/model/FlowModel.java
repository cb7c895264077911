/*
 * Aggregates traffic per host within a time window. Each addItem call widens the window to take in
 * the call's timestamp, then adds one to the host's request count and its size to the host's
 * total. isEmpty reports whether anything has been recorded.
 */
package com.velreren.qyapm.agent.android.model;

import java.util.HashMap;

public class FlowModel extends BaseModel {

    //开始时间
    private long startTime = 0L;

    //结束时间
    private long endTime = 0L;

    /**
     * Keyed by host; each entry accumulates a count and a total size for that host.
     */
    private HashMap<String, FlowModelItem> items = new HashMap<>();

    public long getEdtm() {
        return endTime;
    }

    public void setEdtm(long endTime) {
        this.endTime = endTime;
    }

    public long getSttm() {
        return startTime;
    }

    public void setSttm(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the live map, so changes made through it alter this model.
     */
    public HashMap<String, FlowModelItem> getItems() {
        return items;
    }

    /**
     * 添加item
     */
    public void addItem(long timeStamp, String host, long size) {
        // Zero marks the window as unset, so a real timestamp of zero would reset it. Example:
        // adds at 100, 90, 150 give start 90, end 150.
        if (startTime == 0) {
            startTime = timeStamp;
            endTime = timeStamp;
        } else {
            // An earlier timestamp moves startTime back; a later one moves endTime forward.
            if (timeStamp < startTime) {
                startTime = timeStamp;
            }
            if (timeStamp > endTime) {
                endTime = timeStamp;
            }
        }
        // The first add for a host creates an item whose count starts at 1. Example: sizes 100
        // then 50 for the same host give count 2 and size 150.
        if (!items.containsKey(host)) {
            FlowModelItem item = new FlowModelItem(size);
            items.put(host, item);
        } else {
            FlowModelItem item = items.get(host);
            if (item != null) {
                item.add(size);
            }
        }
    }

    /**
     * 判断FlowModel是否为空
     */
    public boolean isEmpty() {
        // Both conditions must hold, so a model is empty only when no timestamp has been recorded
        // and no host has been added.
        return startTime == 0 && items.isEmpty();
    }

    /**
     * A non-static inner class, so each item keeps a reference to its enclosing FlowModel.
     */
    public class FlowModelItem {

        //个数
        private int count = 1;

        //大小
        private long size = 0L;

        public FlowModelItem(long size) {
            this.size = size;
        }

        public void add(long size) {
            count++;
            this.size += size;
        }

        public int getCnt() {
            return count;
        }

        public void setCnt(int count) {
            this.count = count;
        }

        public long getSz() {
            return size;
        }

        public void setSz(long size) {
            this.size = size;
        }
    }
}
