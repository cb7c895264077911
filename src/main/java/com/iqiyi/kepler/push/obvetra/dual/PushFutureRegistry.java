/*
 * Holds two static collections shared across the process: futures keyed by biz content id, and
 * PushMsgRecord entries. The getters return the live instances, not copies. The concurrent types
 * make single operations thread-safe, but a check followed by an update is not atomic.
 */
package com.iqiyi.kepler.push.obvetra.dual;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushFutureRegistry {

    private static final ConcurrentHashMap<String, ObveTraDualScheduledFuture> futureMap
            = new ConcurrentHashMap<>();

    private static final CopyOnWriteArrayList<ObveTraDualConfirmManager.PushMsgRecord> listenerList =
            new CopyOnWriteArrayList<>();

    /**
     * Keyed by biz content id.
     */
    public static final ConcurrentHashMap<String, ObveTraDualScheduledFuture> getFutureMap() {
        return futureMap;
    }

    public static final CopyOnWriteArrayList<ObveTraDualConfirmManager.PushMsgRecord> getListenerList() {
        return listenerList;
    }

}
