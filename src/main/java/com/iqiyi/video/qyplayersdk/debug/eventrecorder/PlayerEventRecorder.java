/*
 * Declares the contract for recording a player's startup timeline: tagged events, given directly,
 * as begin/end pairs or as debug events, plus log lines and key/value QoS data, with read access
 * to the recorded maps and several calc methods that return costs as longs.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface PlayerEventRecorder
{
    void addQosData(String key, String value);

    void log(String message);

    void reset();

    void beginEvent(String tag);

    void endEvent(String tag);

    void checkPauseBeforePlaying();

    void event(Event event);

    void debugEvent(Event event);

    List<Event> getDebugEventList();

    String getSummaryForDebugView();

    ConcurrentHashMap<String, Event> getRecordMap();

    ConcurrentHashMap<String, String> getDataMap();

    long getEventTimeMillions(String tag);

    boolean containEvent(String tag);

    long calcTotalPlayCost();

    long calcRawTotalPlayCost();

    long calcSdkPlayCost();

    long calcRemoveLoadingCost();

    long calcSecondLoadingEndCost();

    long calcSecondLoadingCost();

    void triggerAllCalculate();

    ConcurrentHashMap<String, Long> getStartupMap();
}
