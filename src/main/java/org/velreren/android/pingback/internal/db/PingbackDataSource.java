/*
 * Declares the pingback storage operations: saving or updating one or many, deleting by object or
 * by id, reading all, delayed, or a limited number by send policy, and counting.
 * DummyPingbackDataSource implements every method without storing anything.
 */
package org.velreren.android.pingback.internal.db;

import android.support.annotation.VisibleForTesting;

import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;

/**
 * Backend for internal pingback storage operations
 */
public interface PingbackDataSource {
    long saveOrUpdateOne(Pingback pingback);

    int saveOrUpdateAll(List<Pingback> pingbackList);

    int deletePingbacksById(List<Long> pingbackId);

    int deletePingbacks(List<Pingback> pingbacks);

    /**
     * Marked as visible for testing.
     */
    @VisibleForTesting
    void saveRawData(int count, PbSendPolicy sendPolicy, byte[] rawPingback);

    List<Pingback> getAll();

    List<Pingback> getAllDelayed(long time);

    List<Pingback> getPingbacks(int count, int sendPolicy);

    List<Pingback> getPingbacks(int count, int sendPolicy, long targetTimeMillis);

    List<Pingback> getPingbacks(int count, int sendPolicy, List<String> priorities, long targetTimeMillis);

    int getPingbackCount();

    int getPingbackCount(int sendPolicy);
}
