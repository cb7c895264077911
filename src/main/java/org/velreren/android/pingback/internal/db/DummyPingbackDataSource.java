/*
 * Implements PingbackDataSource with no storage behind it. Writes and deletes report 0 affected
 * items, counts are 0, queries return a new empty list, and saveRawData does nothing. One instance
 * is shared through getInstance.
 */
package org.velreren.android.pingback.internal.db;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;

/**
 * No-op data source that stores nothing and always returns empty results
 */
public class DummyPingbackDataSource implements PingbackDataSource {
    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * class initialisation makes that happen once.
     */
    public static PingbackDataSource getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public long saveOrUpdateOne(Pingback pingback) {
        return 0;
    }

    @Override
    public int saveOrUpdateAll(List<Pingback> pingbacks) {
        return 0;
    }

    @Override
    public int deletePingbacksById(List<Long> pingbackIdList) {
        return 0;
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        return 0;
    }

    @Override
    public void saveRawData(int count, PbSendPolicy sendPolicy, byte[] rawPingback) {

    }

    @Override
    public List<Pingback> getAll() {
        // A fresh mutable list is returned on each call, so a caller changing its result does not
        // affect other callers.
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getAllDelayed(long timeMillis) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPingbacks(int limit, int sendPolicy) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPingbacks(int limit, int sendPolicy, long timeMillis) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPingbacks(int limit, int sendPolicy, List<String> pbList, long timeMillis) {
        return new ArrayList<>(1);
    }

    @Override
    public int getPingbackCount() {
        return 0;
    }

    @Override
    public int getPingbackCount(int sendPolicy) {
        return 0;
    }

    private DummyPingbackDataSource() {}

    private static class InstanceHolder {
        private static final DummyPingbackDataSource INSTANCE = new DummyPingbackDataSource();
    }
}
