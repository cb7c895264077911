/*
 * Records player events for one player instance and derives the time elapsed between them. log,
 * event, beginEvent and endEvent store the first Event seen for each tag in mRecordMap, and they
 * also append to mDebugEventList when a PlayerSdkLog debug flag is on. The timeCostLong overloads
 * read those events or raw nanosecond timestamps, compute milliseconds and cache each result under
 * a caller tag in mStartMap. addQosData fills a separate string map, and reset empties all four
 * collections.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder.base;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.debug.eventrecorder.Event;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BasePlayerEventRecorderImpl implements BasePlayerEventRecorder {
    /**
     * Sentinel returned when the end event or end timestamp is absent; when stored in mStartMap it
     * is treated as having no cached cost.
     */
    private static final long MISSING_END = -1;
    /**
     * Sentinel returned when the start event or start timestamp is absent; like MISSING_END, it
     * never counts as a cached cost.
     */
    private static final long MISSING_START = -2;
    /**
     * Holds the id as a string; the int constructor turns it into its decimal form.
     */
    protected String mInstanceId = "";
    /**
     * Log prefix of the form "PlayerEventRecorder -- <id> - ", used by reset when it logs.
     */
    private final String TAG;
    private static final String TAG_PREFIX = "PlayerEventRecorder -- ";
    /**
     * Converting nanoseconds by integer division truncates, so a difference of 1,999,999 ns gives
     * 1 ms.
     */
    private static final long NS_PER_MS = 1000000;
    private static final char NEW_LINE = '\n';
    private static final String TAB = "\t";

    // 事件列表
    private final ConcurrentHashMap<String, Event> mRecordMap = new ConcurrentHashMap<>(10);
    /**
     * Holds timeCostLong results in milliseconds keyed by the caller's tag, or one of the two
     * sentinels when an input was missing.
     */
    private final ConcurrentHashMap<String, Long> mStartMap = new ConcurrentHashMap<>();
    // 指标数据
    private final ConcurrentHashMap<String, String> mDataMap = new ConcurrentHashMap<>();
    // 分析
    private final CopyOnWriteArrayList<Event> mDebugEventList = new CopyOnWriteArrayList<>();

    public BasePlayerEventRecorderImpl(String instanceId) {
        this.TAG = TAG_PREFIX + instanceId + " - ";
        this.mInstanceId = instanceId;
    }

    public BasePlayerEventRecorderImpl(int instanceId) {
        this.TAG = TAG_PREFIX + instanceId + " - ";
        this.mInstanceId = instanceId + "";
    }

    /**
     * 添加指标数据
     * @param key
     * @param value
     */
    public void addQosData(String key, String value) {
        // A key or value that StringUtils.isNotEmpty rejects is dropped silently; a repeated key
        // overwrites the earlier value.
        if (!StringUtils.isNotEmpty(key) || !StringUtils.isNotEmpty(value)) {
            return;
        }
        mDataMap.put(key, value);
    }

    /**
     * 记录开始
     *
     * @param eventName
     */
    @Override
    public void beginEvent(String eventName) {
        // Records the tag "<name>_begin". Because only the first event per tag is kept, a second
        // beginEvent with the same name does not move the start until reset.
        log(eventName + "_begin");
    }

    public boolean containEvent(String eventKey) {
        // True only for a non-empty key that already has a recorded event; an empty key returns
        // before the map is queried.
        if (TextUtils.isEmpty(eventKey) || !mRecordMap.containsKey(eventKey)) {
            return false;
        }
        return true;
    }

    public void debugEvent(Event event) {
        // Unlike event and log, this only feeds the debug list and never touches mRecordMap, so
        // timeCostLong and getEventTimeMillions cannot see such events.
        if (!PlayerSdkLog.isDebugForQosAnalysis() && !PlayerSdkLog.isDebug()) {
            return;
        }
        mDebugEventList.add(event);
    }

    /**
     * 记录结束
     *
     * @param eventName
     */
    @Override
    public void endEvent(String eventName) {
        // Records the tag "<name>_end"; as with beginEvent, only the first end per name counts
        // until reset.
        log(eventName + "_end");
    }

    /**
     * 记录一个事件
     *
     * @param event
     */
    @Override
    public void event(Event event) {
        // The event is recorded for timing whatever the debug flags are; only the debug-list copy
        // depends on them.
        logInternal(event);
        if (!PlayerSdkLog.isDebugForQosAnalysis() && !PlayerSdkLog.isDebug()) {
            return;
        }
        mDebugEventList.add(event);
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller alter the recorder's
     * data.
     */
    public ConcurrentHashMap<String, String> getDataMap() {
        return mDataMap;
    }

    public List<Event> getDebugEventList() {
        return mDebugEventList;
    }

    /**
     * 获取事件发生的时间戳
     *
     * @param tag
     * @return
     */
    @Override
    public long getEventTimeMillions(String tag) {
        // Gives 0 when the tag was never recorded or when reset has run since.
        Event event = mRecordMap.get(tag);
        return (event != null ? event.timeMillions : 0);
    }

    public ConcurrentHashMap<String, Event> getRecordMap() {
        return mRecordMap;
    }

    public ConcurrentHashMap<String, Long> getStartupMap() {
        return mStartMap;
    }

    /**
     * 记录一个事件
     *
     * @param tag
     */
    @Override
    public void log(String tag) {
        // Wraps the tag in a new Event and then follows the same path as event().
        Event event = new Event(tag);
        logInternal(event);
        if (!PlayerSdkLog.isDebugForQosAnalysis() && !PlayerSdkLog.isDebug()) {
            return;
        }
        mDebugEventList.add(event);
    }

    /**
     * 重置状态
     */
    @Override
    public void reset() {
        // Clearing mStartMap as well means later timeCostLong calls recompute instead of returning
        // costs from the previous run.
        PlayerSdkLog.i("PLAY_SDK", TAG, "reset!");
        mRecordMap.clear();
        mStartMap.clear();
        mDebugEventList.clear();
        mDataMap.clear();
    }

    /**
     * 计算两个事件的时间差
     *
     * @param t1  事件ID
     * @param t2  事件ID
     * @param tag
     * @return
     */
    protected long timeCostLong(String t1, String t2, String tag) {
        // A cached real cost is returned at once, without reading the events. A cached sentinel
        // falls through, so the computation is retried once the missing event exists.
        if (StringUtils.isNotEmpty(tag) && mStartMap.containsKey(tag)) {
            Long cost = mStartMap.get(tag);
            // Comparing the boxed Long against the long sentinels unboxes it, so this compares
            // values.
            if (cost != null && cost != MISSING_START && cost != MISSING_END) {
                return cost;
            }
        }
        Event startT = mRecordMap.get(t1);
        if (startT == null) {
            // A sentinel is stored under any non-null tag, even an empty one, whereas a real cost
            // below is stored only under a non-empty tag.
            if (tag != null) {
                mStartMap.put(tag, MISSING_START);
            }
            return MISSING_START;
        }
        Event endT = mRecordMap.get(t2);
        if (endT == null) {
            if (tag != null) {
                mStartMap.put(tag, MISSING_END);
            }
            return MISSING_END;
        }
        // For example, start nanoTime 1,000,000,000 and end nanoTime 1,250,500,000 give
        // 250,500,000 / 1,000,000 = 250 ms.
        long cost = (endT.nanoTime - startT.nanoTime) / NS_PER_MS;
        if (tag != null && !tag.isEmpty()) {
            mStartMap.put(tag, cost);
        }
        return cost;
    }

    /**
     * 计算一个事件到指定时间点的耗时
     *
     * @param t1  事件ID
     * @param t2  纳秒时间戳
     * @param tag
     * @return
     */
    protected long timeCostLong(String t1, long t2, String tag) {
        if (StringUtils.isNotEmpty(tag) && mStartMap.containsKey(tag)) {
            Long cost = mStartMap.get(tag);
            if (cost != null && cost != MISSING_START && cost != MISSING_END) {
                return cost;
            }
        }
        Event startT = mRecordMap.get(t1);
        if (startT == null) {
            if (tag != null) {
                mStartMap.put(tag, MISSING_START);
            }
            return MISSING_START;
        }
        // A non-positive timestamp counts as a missing end, and unlike the missing-start branch
        // nothing is cached for it.
        if (t2 <= 0) {
            return MISSING_END;
        }
        // For example, t2 = 3,000,000,000 with a start nanoTime of 2,400,000,000 gives 600 ms.
        long cost = (t2 - startT.nanoTime) / NS_PER_MS;
        if (tag != null && !tag.isEmpty()) {
            mStartMap.put(tag, cost);
        }
        return cost;
    }

    /**
     * 计算指定时间点到指定事件的耗时
     *
     * @param t1
     * @param t2
     * @param tag
     * @return
     */
    protected long timeCostLong(long t1, String t2, String tag) {
        if (StringUtils.isNotEmpty(tag) && mStartMap.containsKey(tag)) {
            Long cost = mStartMap.get(tag);
            if (cost != null && cost != MISSING_START && cost != MISSING_END) {
                return cost;
            }
        }

        // Here the end event is checked before the start timestamp, so when both are missing the
        // result is MISSING_END, not MISSING_START as in the first two overloads.
        Event endT = mRecordMap.get(t2);
        if (endT == null) {
            if (tag != null) {
                mStartMap.put(tag, MISSING_END);
            }
            return MISSING_END;
        }
        // A non-positive start timestamp returns MISSING_START without caching anything.
        if (t1 <= 0) {
            return MISSING_START;
        }
        long cost = (endT.nanoTime - t1) / NS_PER_MS;
        if (tag != null && !tag.isEmpty()) {
            mStartMap.put(tag, cost);
        }
        return cost;
    }

    /**
     * 计算两个固定时间点的耗时
     *
     * @param t1
     * @param t2
     * @param tag
     * @return
     */
    protected long timeCostLong(long t1, long t2, String tag) {
        if (StringUtils.isNotEmpty(tag) && mStartMap.containsKey(tag)) {
            Long cost = mStartMap.get(tag);
            if (cost != null && cost != MISSING_START && cost != MISSING_END) {
                return cost;
            }
        }
        // The start is checked first, so if both timestamps are non-positive the result is
        // MISSING_START, and neither sentinel is cached.
        if (t1 <= 0) {
            return MISSING_START;
        }
        if (t2 <= 0) {
            return MISSING_END;
        }
        long cost = (t2 - t1) / NS_PER_MS;
        if (StringUtils.isNotEmpty(tag)) {
            mStartMap.put(tag, cost);
        }
        return cost;
    }

    private long durationLong(String eventName, String tag) {
        return timeCostLong(eventName + "_begin", eventName + "_end", tag);
    }

    /**
     * The first event for a tag wins; later events with that tag are ignored, so recorded times
     * stay fixed until reset.
     */
    private void logInternal(Event event) {
        String tag = event.tag;
        if (!mRecordMap.containsKey(tag)) {
            mRecordMap.put(tag, event);
        }
    }

    private void printAllEvents() {
        for (Map.Entry<String, Event> entry : new HashMap<>(mRecordMap).entrySet()) {
            PlayerSdkLog.d("PLAY_SDK", TAG, entry.getValue());
        }
    }

    @Override
    public void triggerAllCalculate() {

    }
}
