/*
 * Records timestamped player events by name and turns pairs of them into millisecond startup
 * costs. Events arrive through log, beginEvent, endEvent, event or eventReset; the first arrival
 * of each name is kept in mRecordMap and handed to writeLogOnEvent, which logs whichever costs
 * that event completes. Most costs go through timeCostLong, which caches each result in mStartMap
 * under a "diy_" key and stores -2 or -1 while the start or end event is still missing, so a later
 * call can retry. triggerAllCalculate fills mStartMap with every metric at once, and reset clears
 * the state except on its first call.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.behavior.PushBehaviorPingbackUtil;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerEventRecorderImpl implements PlayerEventRecorder {
    /**
     * Sentinels returned by timeCostLong and cached in mStartMap: -1 means the start event is
     * present but the end event is not, and -2 means the start event itself is missing.
     */
    private static final long MISSING_END = -1;
    private static final long MISSING_START = -2;
    private static final char NEW_LINE = '\n';
    /**
     * Nanoseconds per millisecond, the factor the cost code divides nanoTime differences by.
     */
    private static final long NS_PER_MS = 1000000;
    private static final String TAB = "\t";
    private static final String TAG_PREFIX = "{PlayerEventRecorder}";
    private final String TAG;
    /**
     * Makes the first reset() call a no-op; that call also clears this flag.
     */
    private boolean firstTime = true;
    private boolean isFirstPlay = true;
    /**
     * Maps an event name to the first Event recorded under it, which only eventReset can replace;
     * the timestamps for the cost math come from here.
     */
    private final ConcurrentHashMap<String, Event> mRecordMap = new ConcurrentHashMap<>(10);
    /**
     * Cost cache keyed by "diy_" names, holding either a millisecond value or one of the two
     * sentinels; exposed through getStartupMap.
     */
    private final ConcurrentHashMap<String, Long> mStartMap = new ConcurrentHashMap<>();
    /**
     * QoS key/value pairs from addQosData; neither the key nor the value may be empty.
     */
    private final ConcurrentHashMap<String, String> mDataMap = new ConcurrentHashMap<>();
    /**
     * Every event passed in while debug logging is on, duplicates included, in arrival order;
     * copy-on-write so readers can iterate while events are added.
     */
    private final CopyOnWriteArrayList<Event> mDebugEventList = new CopyOnWriteArrayList<>();

    public PlayerEventRecorderImpl(String str) {
        // With argument "7" the tag becomes "{Id:7} {PlayerEventRecorder}", and it is passed with
        // every log call this class makes.
        this.TAG = "{Id:" + str + "} {PlayerEventRecorder}";
    }

    private long calcCorePlayCost() {
        return timeCostLong("coreBeginPlay", "movieStart", "diy_coretm");
    }

    private long calcCoreStart2OnRenderStartCost() {
        return timeCostLong("coreBeginPlay", "renderStart", "diy_corestart2render");
    }

    private long calcDoPlay2OnPreparedCost() {
        return timeCostLong("doPlay", "onPrepared", "diy_doplay2prepared");
    }

    private long calcDoPlay2PrepareMovieCost() {
        return timeCostLong("doPlay", "prepareMovie", "diy_doplay2premovie");
    }

    private long calcDoPlay2SetWindowCost() {
        long jTimeCostLong = timeCostLong("doPlay", "setWindow_begin", "diy_doplay2setwin");
        // A missing setWindow_begin after coreBeginPlay has arrived counts as a skipped step: 0 is
        // cached, so later calls return 0, including the one made when setWindow_begin arrives. A
        // missing doPlay still returns -2.
        if (jTimeCostLong != -1 || !this.mRecordMap.containsKey("coreBeginPlay")) {
            return jTimeCostLong;
        }
        this.mStartMap.put("diy_doplay2setwin", 0L);
        return 0L;
    }

    private long calcDoPlay2SurfaceCreatedCost() {
        long jTimeCostLong = timeCostLong("doPlay", "surfaceCreate_end", "diy_doplay2surface");
        // Same rule as the setWindow cost: only a missing surfaceCreate_end, once coreBeginPlay
        // exists, becomes a cached 0.
        if (jTimeCostLong != -1 || !this.mRecordMap.containsKey("coreBeginPlay")) {
            return jTimeCostLong;
        }
        this.mStartMap.put("diy_doplay2surface", 0L);
        return 0L;
    }

    private long calcLazyConfirmCoreCost() {
        long jDurationLong = durationLong("lazyConfirmCore", "diy_lazycore");
        // Only a missing lazyConfirmCore_begin becomes a cached 0; a begin without an end still
        // returns -1.
        if (jDurationLong != -2) {
            return jDurationLong;
        }
        this.mStartMap.put("diy_lazycore", 0L);
        return 0L;
    }

    private void calcPauseBeforePlaying() {
        timeCostLong("doPlay", "pauseBeforePlaying", "diy_pause_tm");
    }

    private long calcPrepareMovie2OnPreparedCost() {
        return timeCostLong("prepareMovie", "onPrepared", "diy_pre2prepared");
    }

    private long calcSurfaceCreateCost() {
        long jDurationLong = durationLong("surfaceCreate", "diy_createsurface");
        // Unlike the two doPlay-based costs, a missing begin and a missing end both count as no
        // surface creation once coreBeginPlay exists.
        if ((jDurationLong == -2 || jDurationLong == -1) && this.mRecordMap.containsKey("coreBeginPlay")) {
            this.mStartMap.put("diy_createsurface", 0L);
            return 0L;
        }
        return jDurationLong;
    }

    private void calcTotalWaitTmIfNotStart() {
        // Once movieStart exists the real total is measured elsewhere. Otherwise the open wait is
        // measured against the current clock, e.g. a doPlay 2.5 s ago stores 2500. Nothing is
        // stored without doPlay.
        if (this.mRecordMap.containsKey("movieStart")) {
            return;
        }
        Event event = this.mRecordMap.get("doPlay");
        if (event != null) {
            this.mStartMap.put("diy_wait_tm", (System.nanoTime() - event.nanoTime) / 1000000);
        }
    }

    private long calcVplayRequestTime() {
        return timeCostLong("vplayRequest", "vplayResponse", "diy_vplay_tm");
    }

    private long calcWaitForSurface2CoreStart() {
        long jTimeCostLong = timeCostLong("coreWaitForSurface", "coreBeginPlay", "diy_waitforsurface");
        // A missing coreWaitForSurface means the core never had to wait, so 0 is cached; a missing
        // coreBeginPlay still returns -1.
        if (jTimeCostLong == -2) {
            this.mStartMap.put("diy_waitforsurface", 0L);
            return 0L;
        }
        return jTimeCostLong;
    }

    private long durationLong(String eventName, String cacheKey) {
        // For "surfaceCreate" this measures surfaceCreate_begin to surfaceCreate_end, the names
        // that beginEvent and endEvent produce.
        return timeCostLong(eventName + "_begin", eventName + "_end", cacheKey);
    }

    private void logInternal(Event event) {
        String name = event.tag;
        // First arrival wins: a repeated name neither replaces the timestamp nor logs again, so
        // costs measure from the earliest occurrence. eventReset bypasses this check.
        if (!this.mRecordMap.containsKey(name)) {
            this.mRecordMap.put(name, event);
            writeLogOnEvent(name);
        }
    }

    private void printAllEvents() {
        // Iterates a snapshot copy; the order follows HashMap, not the order in which events
        // arrived.
        for (Map.Entry<String, Event> entry : new HashMap<>(this.mRecordMap).entrySet()) {
            PlayerSdkLog.d("PLAY_SDK", this.TAG, entry.getValue());
        }
    }

    // Returns the cached cost for the key if valid, otherwise computes it in ms from the recorded
    // events; MISSING_START / MISSING_END when the start or end event was not recorded.
    private long timeCostLong(String startTag, String endTag, String cacheKey) {
        Long l;
        // Cached sentinels fall through, so a cost whose events were missing is recomputed on the
        // next call. A real value is returned as it is, even if eventReset later replaced one of
        // its events.
        if (StringUtils.isNotEmpty(cacheKey) && this.mStartMap.containsKey(cacheKey) && (l = this.mStartMap.get(cacheKey)) != null && l != MISSING_START && l != MISSING_END) {
            return l.longValue();
        }
        Event startEvent = this.mRecordMap.get(startTag);
        if (startEvent == null) {
            if (cacheKey != null && !cacheKey.isEmpty()) {
                this.mStartMap.put(cacheKey, -2L);
            }
            return MISSING_START;
        }
        Event endEvent = this.mRecordMap.get(endTag);
        if (endEvent != null) {
            // Example: doPlay at 1,000,000,000 ns and coreBeginPlay at 1,350,000,000 ns give 350
            // ms. Integer division drops sub-millisecond parts, and an end before the start gives
            // a negative cost.
            long cost = (endEvent.nanoTime - startEvent.nanoTime) / 1000000;
            // An empty key skips caching the result, but the missing-end branch still stores
            // under the empty key.
            if (cacheKey != null && !cacheKey.isEmpty()) {
                this.mStartMap.put(cacheKey, Long.valueOf(cost));
            }
            return cost;
        }
        if (cacheKey != null) {
            this.mStartMap.put(cacheKey, -1L);
        }
        return MISSING_END;
    }

    private void writeLogOnEvent(String str) {
        // Fails with NullPointerException on a null name before the switch.
        str.getClass();
        // Only the names below produce a log line. Each cost is computed the moment its closing
        // event first arrives, and cached where its key is non-empty. Other names fall to default
        // and do nothing.
        switch (str) {
            case "coreInit_end":
                long jDurationLong = durationLong("coreInit", "diy_init_puma");
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "Core init cost: ", Long.valueOf(jDurationLong), "");
                return;
            case "stopBeforePlayback_end":
                // The empty cache key keeps a successful result out of mStartMap, so this cost is
                // recomputed on every call.
                long jDurationLong2 = durationLong("stopBeforePlayback", "");
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "stopPlayBack before doPlay cost: ", Long.valueOf(jDurationLong2));
                return;
            case "coreRelease_end":
                long jDurationLong3 = durationLong("coreRelease", "");
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "Core release cost: ", Long.valueOf(jDurationLong3));
                return;
            case "fakeDoPlay":
                PlayerSdkLog.d("PLAY_SDK", this.TAG, " fake doplay ");
                return;
            case "movieStart":
                long jCalcSdkPlayCost = calcSdkPlayCost();
                long jCalcCorePlayCost = calcCorePlayCost();
                long jCalcTotalPlayCost = calcTotalPlayCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "sdkPlayCost(doplay->corebeginplay):", Long.valueOf(jCalcSdkPlayCost), "; corePlayCost(corebeginplay->moviestart):", Long.valueOf(jCalcCorePlayCost), "; totalPlayCost(doplay->moviestart):", Long.valueOf(jCalcTotalPlayCost));
                // The full dump logs every recorded event, so it runs only in the debug or
                // QoS-analysis modes.
                if (PlayerSdkLog.isDebugForQosAnalysis() || PlayerSdkLog.isDebug()) {
                    printAllEvents();
                }
                return;
            case "renderStart":
                long jCalcCoreStart2OnRenderStartCost = calcCoreStart2OnRenderStartCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "coreBeginPlay -> onRenderStart cost:", Long.valueOf(jCalcCoreStart2OnRenderStartCost), "");
                return;
            case "surfaceCreate_end":
                long jCalcDoPlay2SurfaceCreatedCost = calcDoPlay2SurfaceCreatedCost();
                long jCalcSurfaceCreateCost = calcSurfaceCreateCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "DoPlay -> SurfaceCreated cost: ", Long.valueOf(jCalcDoPlay2SurfaceCreatedCost), "; beginCreateSurface -> SurfaceCreated cost:", Long.valueOf(jCalcSurfaceCreateCost));
                return;
            case "secondLoading":
                long jCalcSecondLoadingCost = calcSecondLoadingCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "sdkPlayCost(removeloading->secondloading):", Long.valueOf(jCalcSecondLoadingCost));
                return;
            case "onPrepared":
                long jCalcPrepareMovie2OnPreparedCost = calcPrepareMovie2OnPreparedCost();
                long jCalcDoPlay2OnPreparedCost = calcDoPlay2OnPreparedCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "prepareMovie -> onPrepared cost:", Long.valueOf(jCalcPrepareMovie2OnPreparedCost), "; doPlay -> onPrepared cost:", Long.valueOf(jCalcDoPlay2OnPreparedCost));
                return;
            case "prepareMovie":
                long jCalcDoPlay2PrepareMovieCost = calcDoPlay2PrepareMovieCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "doPlay -> PrepareMovie cost: ", Long.valueOf(jCalcDoPlay2PrepareMovieCost), "");
                return;
            case "setWindow_begin":
                long jCalcDoPlay2SetWindowCost = calcDoPlay2SetWindowCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "doPlay -> SetWindow cost: ", Long.valueOf(jCalcDoPlay2SetWindowCost), "");
                return;
            case "coreBeginPlay":
                long jCalcSdkPlayCost2 = calcSdkPlayCost();
                long jCalcWaitForSurface2CoreStart = calcWaitForSurface2CoreStart();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "sdkPlayCost(DoPlay -> CoreBeginPlay) cost: ", Long.valueOf(jCalcSdkPlayCost2), "; waitForSurfaceCost:", Long.valueOf(jCalcWaitForSurface2CoreStart));
                return;
            case "pauseBeforePlaying":
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "Pause Before Playing");
                return;
            case "removeLoading":
                long jCalcRemoveLoadingCost = calcRemoveLoadingCost();
                PlayerSdkLog.d("PLAY_SDK", this.TAG, "sdkPlayCost(moviestart->removeloading):", Long.valueOf(jCalcRemoveLoadingCost));
                return;
            default:
                return;
        }
    }

    @Override
    public void addQosData(String key, String value) {
        // A null or empty key or value is dropped.
        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
            this.mDataMap.put(key, value);
        }
    }

    @Override
    public void beginEvent(String str) {
        log(str + "_begin");
    }

    /**
     * Reads the onCreate event, which triggerAllCalculate sets just before it calls this method.
     */
    public long calcOnCreate2DoPlayCost() {
        return timeCostLong("onCreate", "doPlay", "diy_create2doplay");
    }

    public long calcPocess2OnCreateCost() {
        return timeCostLong("initProcess", "onCreate", "diy_process2create");
    }

    @Override
    public long calcRawTotalPlayCost() {
        return timeCostLong("doPlay", "movieStart", "diy_raw_totaltm");
    }

    @Override
    public long calcRemoveLoadingCost() {
        return timeCostLong("movieStart", "removeLoading", "diy_rm_loading");
    }

    @Override
    public long calcSdkPlayCost() {
        return timeCostLong("doPlay", "coreBeginPlay", "diy_play_sdktm");
    }

    @Override
    public long calcSecondLoadingCost() {
        return timeCostLong("removeLoading", "secondLoading", "diy_sec_loading");
    }

    @Override
    public long calcSecondLoadingEndCost() {
        return timeCostLong("secondLoading", "secondLoadingEnd", "diy_sec_loading_end");
    }

    @Override
    public long calcTotalPlayCost() {
        // When both vertical fake events exist, their span replaces the doPlay to movieStart
        // total. It is written to diy_totaltm without checking the cache, so it overwrites any
        // earlier value.
        if (!this.mRecordMap.containsKey("fakeDoPlay") || !this.mRecordMap.containsKey("fakeMovieStart")) {
            return timeCostLong("doPlay", "movieStart", "diy_totaltm");
        }
        Event event = this.mRecordMap.get("fakeMovieStart");
        Event event2 = this.mRecordMap.get("fakeDoPlay");
        if (event != null && event2 != null) {
            long j = (event.nanoTime - event2.nanoTime) / 1000000;
            this.mStartMap.put("diy_totaltm", Long.valueOf(j));
            return j;
        }
        return timeCostLong("fakeDoPlay", "fakeMovieStart", "diy_totaltm");
    }

    @Override
    public void checkPauseBeforePlaying() {
        // A pause counts as before playing only while fakeMovieStart is absent; the event keeps
        // its first timestamp like any other.
        if (!this.mRecordMap.containsKey("fakeMovieStart")) {
            PlayerSdkLog.d("PLAY_SDK", this.TAG, "checkPauseBeforePlaying. no playing when call pause");
            event(new Event("pauseBeforePlaying"));
        }
    }

    @Override
    public boolean containEvent(String str) {
        // A null or empty name gives false without touching the map.
        return !TextUtils.isEmpty(str) && this.mRecordMap.containsKey(str);
    }

    @Override
    public void debugEvent(Event event) {
        // Adds to the debug list only; the event is not recorded for the cost math.
        if (PlayerSdkLog.isDebugForQosAnalysis() || PlayerSdkLog.isDebug()) {
            this.mDebugEventList.add(event);
        }
    }

    @Override
    public void endEvent(String str) {
        log(str + "_end");
    }

    @Override
    public void event(Event event) {
        logInternal(event);
        if (PlayerSdkLog.isDebugForQosAnalysis() || PlayerSdkLog.isDebug()) {
            this.mDebugEventList.add(event);
        }
    }

    public void eventReset(Event event) {
        String name = event.tag;
        // Replaces any earlier event of this name and logs again. Costs already cached in
        // mStartMap from the old timestamp are kept.
        this.mRecordMap.put(name, event);
        writeLogOnEvent(name);
        if (PlayerSdkLog.isDebugForQosAnalysis() || PlayerSdkLog.isDebug()) {
            this.mDebugEventList.add(event);
        }
    }

    @Override
    public ConcurrentHashMap<String, String> getDataMap() {
        // Returns the live map, not a copy, so changes made by callers affect this recorder; the
        // other getters below return their fields the same way.
        return this.mDataMap;
    }

    @Override
    public List<Event> getDebugEventList() {
        return this.mDebugEventList;
    }

    @Override
    public long getEventTimeMillions(String str) {
        Event event = this.mRecordMap.get(str);
        if (event != null) {
            // Returns 0 when the event was never recorded.
            return event.timeMillions;
        }
        return 0L;
    }

    @Override
    public ConcurrentHashMap<String, Event> getRecordMap() {
        return this.mRecordMap;
    }

    @Override
    public ConcurrentHashMap<String, Long> getStartupMap() {
        return this.mStartMap;
    }

    @Override
    public String getSummaryForDebugView() {
        // Builds two tab-separated lines, e.g. "sdk|puma_cost\t350 | 1200". A missing event shows
        // as -1 or -2.
        return new StringBuilder(200).append("sdk|puma_cost").append("\t").append(calcSdkPlayCost()).append(" | ").append(calcCorePlayCost()).append('\n').append("raw|qos_total").append("\t").append(calcRawTotalPlayCost()).append(" | ").append(calcTotalPlayCost()).toString();
    }

    @Override
    public void log(String str) {
        Event event = new Event(str);
        logInternal(event);
        // The debug list gets every call, while logInternal keeps only the first of each name.
        if (PlayerSdkLog.isDebugForQosAnalysis() || PlayerSdkLog.isDebug()) {
            this.mDebugEventList.add(event);
        }
    }

    @Override
    public void reset() {
        // The first call only clears the flag and keeps everything recorded so far; every later
        // call clears all four collections.
        if (this.firstTime) {
            PlayerSdkLog.i("PLAY_SDK", this.TAG, "reset skipped by firstTime flag");
            this.firstTime = false;
            return;
        }
        PlayerSdkLog.i("PLAY_SDK", this.TAG, "reset!");
        this.mRecordMap.clear();
        this.mStartMap.clear();
        this.mDebugEventList.clear();
        this.mDataMap.clear();
    }

    @Override
    public void triggerAllCalculate() {
        // onCreate is overwritten first with the nanoTime held in
        // PushBehaviorPingbackUtil.sCreateTimeNanoTime, because the two calls right after it read
        // that event. Each following call fills its key in mStartMap, and
        // calcTotalWaitTmIfNotStart stores the open wait when playback has not started.
        eventReset(new Event("onCreate", PushBehaviorPingbackUtil.sCreateTimeNanoTime));
        calcPocess2OnCreateCost();
        calcOnCreate2DoPlayCost();
        calcSdkPlayCost();
        calcCorePlayCost();
        calcTotalPlayCost();
        calcRawTotalPlayCost();
        calcLazyConfirmCoreCost();
        calcDoPlay2PrepareMovieCost();
        calcSurfaceCreateCost();
        calcDoPlay2SurfaceCreatedCost();
        calcDoPlay2SetWindowCost();
        calcWaitForSurface2CoreStart();
        calcPrepareMovie2OnPreparedCost();
        calcDoPlay2OnPreparedCost();
        calcCoreStart2OnRenderStartCost();
        calcTotalWaitTmIfNotStart();
        calcRemoveLoadingCost();
        calcSecondLoadingCost();
        calcVplayRequestTime();
        calcPauseBeforePlaying();
    }
}
