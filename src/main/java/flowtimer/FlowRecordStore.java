/*
 * Process-wide singleton that accumulates records into a CounterMap and hands the batch off on
 * drain. Both methods synchronize on the instance, so a record never lands in a batch already
 * taken.
 */
package flowtimer;

import app.stats2.CounterMap;

/**
 * 记录流量消耗数据
 */
public class FlowRecordStore {

    private static FlowRecordStore instance = new FlowRecordStore();

    /**
     * Created lazily on the first record. It is replaced, not cleared, on drain.
     */
    private CounterMap current = null;

    private FlowRecordStore() {

    }

    public static FlowRecordStore getInstance() {
        return instance;
    }

    public synchronized void record(long bytesRx, String localIp, long activeInterval) {
        if (null == current) {
            current = new CounterMap();
        }
        current.record(bytesRx, localIp, activeInterval);
    }

    /**
     * Swaps in a fresh map and returns the old one. Returns null when nothing was recorded, so
     * callers can skip sending.
     */
    public synchronized CounterMap drain() {
        if (null != current && !current.isEmpty()) {
            CounterMap previous = current;
            current = new CounterMap();
            return previous;
        }
        else {
            return null;
        }
    }
}
