package com.iqiyi.video.qyplayersdk.debug;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Timings of the player start-up steps, kept from debug events: when each step began, and the
 * time from beginning playback to prepare-movie and to start.
 */
public interface IDebugInfoStatistics {
    ConcurrentHashMap<String,Long> retrieveStartMap();

    void clearStatistics();

    void onEvent(DebugEvent event);

    String retrieveAllEventSpendTime();

    long calculateBeginPlay2PrepareMovieSpendTimeLong();

    long calculateBeginPlay2StartSpendTimeLong();
}
