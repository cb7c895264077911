package com.iqiyi.video.download.engine.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A downloader's tasks in memory, kept in the order they were added and found by id. The
 * subclass says how a task's id is read and names the source (for the log).
 */
public abstract class BaseDownloadDataSource<B> {

    private final Map<String, B> mData = new LinkedHashMap<String, B>();

    /** The id a task is kept under. */
    public abstract String getId(B item);

    /** The name of this source, e.g. "VIDEO". */
    public abstract String getSourceName();

    public synchronized B getById(String id) {
        if (id == null) {
            return null;
        }
        return mData.get(id);
    }

    public synchronized boolean contains(B item) {
        return item != null && mData.containsKey(getId(item));
    }

    /** Adds the tasks; one with an id already kept replaces the kept one. */
    public synchronized void addAll(List<B> items) {
        if (items == null) {
            return;
        }
        for (B item : items) {
            if (item != null) {
                mData.put(getId(item), item);
            }
        }
    }

    public synchronized void deleteAllById(List<String> ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            mData.remove(id);
        }
    }

    public synchronized void clear() {
        mData.clear();
    }

    public synchronized int size() {
        return mData.size();
    }

    /** A copy of the tasks, in their order. */
    public synchronized List<B> copyAll() {
        return new ArrayList<B>(mData.values());
    }

    @Override
    public synchronized String toString() {
        return getSourceName() + mData.keySet();
    }
}
