/*
 * Captures one tagged point on a timeline together with when and on which thread it was created,
 * plus optional string parameters.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder;

import java.util.HashMap;
import java.util.Map;

public class Event
{
    /**
     * Monotonic clock value for measuring intervals between events; timeMillions holds wall-clock
     * milliseconds.
     */
    public final long nanoTime;
    public final String tag;
    public final long threadId;
    public final long timeMillions;
    public final String threadName;
    public Map<String, String> paramsMap = null;

    public Event(String tag)
    {
        this.tag = tag;
        nanoTime = System.nanoTime();
        timeMillions = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        threadId = thread.getId();
        threadName = thread.getName();
    }

    /**
     * Uses the caller's nanoTime but still takes the wall clock and thread at construction, so the
     * two times may describe different moments.
     */
    public Event(String tag, long nanoTime)
    {
        this.tag = tag;
        this.nanoTime = nanoTime;
        timeMillions = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        threadId = thread.getId();
        threadName = thread.getName();
    }

    /**
     * Creates the map on first use; after setMap with a non-null map, new pairs go into that
     * caller's map, and a repeated key overwrites the old value.
     */
    public void appendParams(String key, String value)
    {
        if (paramsMap == null)
        {
            paramsMap = new HashMap<>();
        }
        paramsMap.put(key, value);
    }

    public void setMap(Map<String, String> map)
    {
        paramsMap = map;
    }

    @Override
    public String toString()
    {
        // paramsMap is left out of the text.
        return "Event{" +
                "tag='" + tag + '\'' +
                ", nanoTime=" + nanoTime +
                ", timeMillions=" + timeMillions +
                ", threadId=" + threadId +
                ", threadName='" + threadName + '\'' +
                '}';
    }
}
