/*
 * Declares the recorder contract for timed player events: logging single events or begin/end
 * pairs, attaching QoS string data, querying recorded events and their times, exposing the backing
 * collections and debug list, and resetting everything.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder.base;

import com.iqiyi.video.qyplayersdk.debug.eventrecorder.Event;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface BasePlayerEventRecorder {
    void addQosData(String key, String value);

    void beginEvent(String eventName);

    boolean containEvent(String eventKey);

    void debugEvent(Event event);

    void endEvent(String eventName);

    void event(Event event);

    ConcurrentHashMap<String, String> getDataMap();

    List<Event> getDebugEventList();

    /**
     * Returns the stored time of the event recorded under tag; the implementation gives 0 when no
     * such event exists.
     */
    long getEventTimeMillions(String tag);

    ConcurrentHashMap<String, Event> getRecordMap();

    ConcurrentHashMap<String, Long> getStartupMap();

    void log(String tag);

    void reset();

    void triggerAllCalculate();
}
