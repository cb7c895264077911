/*
 * Collects playback timing events keyed by code, keeping only the first event of each code until
 * the statistics are cleared. Each incoming event triggers a log line for the duration it
 * completes. Every duration subtracts two stored nanoTime stamps and truncates the result to
 * milliseconds. When an event is missing, the result is -1 or -2, or a "-1ms(Reason: ...)" string.
 * Some results are also written into mStartMap, which retrieveStartMap hands out directly.
 * retrieveAllEventSpendTime builds a four-line summary from the same stored pairs.
 */
package com.iqiyi.video.qyplayersdk.debug;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @describe 调试工具：这里只统计时机的延迟。
 */
@Deprecated
public class DebugInfoStatisticsImpl implements IDebugInfoStatistics {
    private static final String TAG = "DebugInfoStatisticsImpl";
    /**
     * Integer division truncates: 2,999,999 ns gives 2 ms. If the later event was recorded first,
     * the result is negative.
     */
    public static final int NS_PER_MS = 1000000;
    public static final char NEW_LINE = '\n';
    public static final String TAB = "\t";
    /**
     * Makes the first clearStatistics call a no-op, so events recorded before it survive.
     */
    private boolean isFirstTime = true;

    /**
     * Keyed by event code. A later event with an already stored code is not kept, so durations
     * always use the first occurrence until a clear.
     */
    private Map<Integer, DebugEvent> mDebugEvents = new ConcurrentHashMap<Integer, DebugEvent>();
    //提供启动时间的data接口
    private ConcurrentHashMap<String,Long>mStartMap = new ConcurrentHashMap<String,Long>();

    /**
     * Four lines joined by tabs and newlines, with no trailing newline. For example: init_puma
     * 12ms., sdk_cost 30ms[-1ms], core_cost 40ms[25ms], total_cost 70ms. Building it also stores
     * "onstart" in mStartMap.
     */
    private String retieveSdkAndCoreSpenTime(){
        StringBuilder statistics = new StringBuilder(200);
        //bigcore播放管线初始化耗时
        String initSpendTime = calculateInitSpendTime();
        // 播放器从开始播放到接口回调
        final String spendTime = calculateBeginPlay2StartSpendTime();

        statistics.append("init_puma").append(TAB).append(initSpendTime).append(NEW_LINE);
        //统计sdk耗时
        statistics.append("sdk_cost").append(TAB).append(calculateSDKSpendTime()).append(NEW_LINE);
        //统计核心运行时间
        statistics.append("core_cost").append(TAB).append(calculatePrepareMovie2StartSpendTime()).append(NEW_LINE);
        //从doplay开始到onstart的运行时间
        statistics.append("total_cost").append(TAB).append(spendTime);

        return statistics.toString();
    }
    /**
     * BEGIN_PLAY to CORE_BEGIN_PLAY in ms, or -1 if either is missing. It overwrites "startv" on
     * every successful call.
     */
    private long calculateBegintPlay2CoreBeginPlayTime()
    {
        DebugEvent startDebugEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent coreBeginDebugEvent = mDebugEvents.get(DebugEvent.EVENT_CORE_BEGIN_PLAY);
        long spendTime = -1L;
        if (startDebugEvent != null) {
            if (coreBeginDebugEvent != null) {
                long cost = coreBeginDebugEvent.getEventTimeNs() - startDebugEvent.getEventTimeNs();
                spendTime = cost / NS_PER_MS;
                mStartMap.put("startv",spendTime);
            }
        }
        return spendTime;
    }

    @Override
    public ConcurrentHashMap<String,Long> retrieveStartMap() {
        return mStartMap;
    }


    @Override
    public void clearStatistics() {
        // From the second call on, both the events and the published start values are dropped.
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            PlayerSdkLog.d("PLAY_SDK", TAG, "clearStatistics!");
            mDebugEvents.clear();
            mStartMap.clear();
        }
    }

    @Override
    public void onEvent(DebugEvent event) {
        if (event == null) {
            return;
        }
        final int eventType = event.getEventType();
        // Only the first event per code is stored, but handleEvent still runs for repeats and logs
        // durations from the stored first events.
        if (!mDebugEvents.containsKey(eventType)) {
            mDebugEvents.put(eventType, event);
        }

        handleEvent(event);
    }

    private void handleEvent(DebugEvent event) {
        final int eventType = event.getEventType();
        // Each branch fires on the event that ends its interval; EVENT_START logs two intervals,
        // and several branches also write into mStartMap as a side effect.
        if (eventType == DebugEvent.EVENT_INIT_END) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; bigCore init spend Time: ", calculateInitSpendTime());
        } else if (eventType == DebugEvent.EVENT_SET_WINDOW_BEGIN) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; bigCore setWindow spend Time: ", calculateSetWindowSpendTime());
        } else if (eventType == DebugEvent.EVENT_PREPARE_MOVIE) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; doPlay----prepareMove spend time:", calculateBeginPlay2PrepareMovieSpendTime());
        } else if (eventType == DebugEvent.EVENT_START) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; prepareMove----onStart spend time:", calculatePrepareMovie2StartSpendTime());
            PlayerSdkLog.d("PLAY_SDK", TAG, "; doPlay----onStart spend time:", calculateBeginPlay2StartSpendTime());
        } else if (eventType == DebugEvent.EVENT_RELEASE_END) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; bigCore release spend time:", calculateReleaseSpendTime());
        } else if (eventType == DebugEvent.EVENT_DOPLAY_STOP_PLAY_BACK_END) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; stopplayback before doPlay spend time: ", calculateStopPlaybackBeforeDoPlaySpendTime());
        } else if (eventType == DebugEvent.EVENT_SURFACE_VIEW_CREATE_END) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; surface view create time: ", calculateSurfaceViewCreateTime());
        } else if (eventType == DebugEvent.EVENT_CORE_BEGIN_PLAY) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; doPlay----core.start spend time:", calculateBegintPlay2CoreBeginPlayTime());
        }
    }

    @Override
    public String retrieveAllEventSpendTime() {
        return retieveSdkAndCoreSpenTime();
    }

    @Override
    public long calculateBeginPlay2PrepareMovieSpendTimeLong() {
        DebugEvent startDebugEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent prepareMovieDebugEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        long spendTime = -1;
        if (startDebugEvent == null) {
            return spendTime;
        }

        if (prepareMovieDebugEvent == null) {
            spendTime = -2;
            return spendTime;
        }

        long cost = prepareMovieDebugEvent.getEventTimeNs() - startDebugEvent.getEventTimeNs();
        spendTime = cost / NS_PER_MS;
        mStartMap.put("premovie",spendTime);
        return spendTime;
    }

    //计算sdk从start到prepareMovie的耗时
    private String calculateBeginPlay2PrepareMovieSpendTime() {
        DebugEvent startDebugEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent prepareMovieDebugEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        String spendTime;
        if (startDebugEvent == null) {
            spendTime = "-1ms(Reason: BeginPlayEvent=null)";
            return spendTime;
        }

        if (prepareMovieDebugEvent == null) {
            spendTime = "-1ms(Reason: PrepareMoveEvent=null)";
            return spendTime;
        }

        long cost = prepareMovieDebugEvent.getEventTimeNs() - startDebugEvent.getEventTimeNs();
        long time = cost / NS_PER_MS;
        spendTime = time + "ms";
        return spendTime;
    }

    //计算从PrepareMovie到Core.start的耗时
    private String calculatePrepareMove2CoreBeginPlaySpendTime() {
        DebugEvent prepareMovieDebugEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        DebugEvent coreBeginPlayDebugEvent = mDebugEvents.get(DebugEvent.EVENT_CORE_BEGIN_PLAY);
        String spendTime;
        if (prepareMovieDebugEvent == null) {
            spendTime = "-1ms(Reason: PrepareMoveEvent=null).";
            return spendTime;
        }

        if (coreBeginPlayDebugEvent == null) {
            spendTime = "-1ms(Reason: CoreBeginPlay=null).";
            return spendTime;
        }

        long cost = coreBeginPlayDebugEvent.getEventTimeNs() - prepareMovieDebugEvent.getEventTimeNs();
        long time = cost / NS_PER_MS;
        spendTime = time + "ms";
        return spendTime;
    }

    @Override
    public long calculateBeginPlay2StartSpendTimeLong() {
        DebugEvent startDebugEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent coreStartDebugEvent = mDebugEvents.get(DebugEvent.EVENT_START);
        long spendTime = -1;
        if (startDebugEvent == null) {
            return spendTime;
        }

        if (coreStartDebugEvent == null) {
            spendTime = -2;
            return spendTime;
        }

        long cost = coreStartDebugEvent.getEventTimeNs() - startDebugEvent.getEventTimeNs();
        spendTime = cost / NS_PER_MS;
        return spendTime;
    }

    //计算从doPlay到onStart的耗时
    private String calculateBeginPlay2StartSpendTime() {
        DebugEvent startDebugEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent coreStartDebugEvent = mDebugEvents.get(DebugEvent.EVENT_START);
        String spendTime;
        if (startDebugEvent == null) {
            spendTime = "-1ms(Reason: BeginPlayEvent=null).";
            return spendTime;
        }

        if (coreStartDebugEvent == null) {
            spendTime = "-1ms(Reason: StartEvent=null).";
            return spendTime;
        }

        long cost = coreStartDebugEvent.getEventTimeNs() - startDebugEvent.getEventTimeNs();
        long time = cost / NS_PER_MS;
        mStartMap.put("onstart", time);
        spendTime = time + "ms.";
        return spendTime;
    }

    //计算core prepareMoved到Core start的耗时
    private String calculatePrepareMovie2StartSpendTime() {
        DebugEvent prepareMovieDebugEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        DebugEvent coreStartDebugEvent = mDebugEvents.get(DebugEvent.EVENT_START);
        String spendTime;
        if (prepareMovieDebugEvent == null) {
            spendTime = "-1ms(Reason: PrepareMoveEvent=null).";
            return spendTime;
        }
        if (coreStartDebugEvent == null) {
            spendTime = "-1ms(Reason: StartEvent=null).";
            return spendTime;
        }
        long cost = coreStartDebugEvent.getEventTimeNs() - prepareMovieDebugEvent.getEventTimeNs();
        long time = cost / NS_PER_MS;
        spendTime = time + "ms[" + calculatePrepareMove2CoreBeginPlaySpendTime() + "]";
        return spendTime;
    }

    private String calculateReleaseSpendTime() {
        DebugEvent releaseBeginDebugEvent = mDebugEvents.get(DebugEvent.EVENT_RELEASE_BEGIN);
        DebugEvent releaseEndDebugEvent = mDebugEvents.get(DebugEvent.EVENT_RELEASE_END);
        String spendTime;
        if (releaseBeginDebugEvent == null) {
            spendTime = "-1ms(Reason: ReleaseBeginEvent=null).";
            return spendTime;
        }

        if (releaseEndDebugEvent == null) {
            spendTime = "-1ms(Reason: ReleaseEndEvent=null).";
            return spendTime;
        }
        long cost = releaseEndDebugEvent.getEventTimeNs() - releaseBeginDebugEvent.getEventTimeNs();
        long time = cost / NS_PER_MS;
        spendTime = time + "ms.";
        return spendTime;
    }

    private String calculateInitSpendTime() {
        DebugEvent initBeginDebugEvent = mDebugEvents.get(DebugEvent.EVENT_INIT_BEGIN);
        DebugEvent initEndDebugEvent = mDebugEvents.get(DebugEvent.EVENT_INIT_END);
        String spendTime;
        if (initBeginDebugEvent == null) {
            spendTime = "-1ms(Reason: InitBegin=null).";
            return spendTime;
        }

        if (initEndDebugEvent == null) {
            spendTime = "-1ms(Reason: InitEnd=null).";
            return spendTime;
        }
        long cost = initEndDebugEvent.getEventTimeNs() - initBeginDebugEvent.getEventTimeNs();
        long time = cost / NS_PER_MS;
        spendTime = time + "ms.";
        return spendTime;
    }

    /**
     * Measures from BEGIN_PLAY to SET_WINDOW_BEGIN, whatever the variable names say.
     */
    private String calculateSetWindowSpendTime() {
        DebugEvent setWinBeginDebugEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent setWinEndDebugEvent = mDebugEvents.get(DebugEvent.EVENT_SET_WINDOW_BEGIN);
        String spendTime;
        if (setWinBeginDebugEvent == null) {
            spendTime = "-1ms(Reason: SetWindowBegin=null).";
            return spendTime;
        }

        if (setWinEndDebugEvent == null) {
            spendTime = "-1ms(Reason: SetWindowEnd=null).";
            return spendTime;
        }
        long cost = setWinEndDebugEvent.getEventTimeNs() - setWinBeginDebugEvent.getEventTimeNs();
        long time = cost / NS_PER_MS;
        // Only the first value is kept; later calls leave "setwin" as it was, unlike "startv" and
        // "onstart".
        if (!mStartMap.containsKey("setwin")) {
            mStartMap.put("setwin", time);
        }
        spendTime = time + "ms.";
        return spendTime;
    }

    private String calculateSDKSpendTime() {
        // Gives the BEGIN_PLAY to PREPARE_MOVIE time with the stop-playback time in brackets, for
        // example "30ms[12ms]".
        String doPlayToCoreDoPlayTime = calculateBeginPlay2PrepareMovieSpendTime();
        String stopPlayBackBeforeDoPlay = calculateStopPlaybackBeforeDoPlaySpendTime();
        return doPlayToCoreDoPlayTime + "[" + stopPlayBackBeforeDoPlay + "]";
    }

    // stopPlayback和doPlay相邻代码耗时统计
    private String calculateStopPlaybackBeforeDoPlaySpendTime() {
        final DebugEvent mPlayBackStartEvent = mDebugEvents.get(DebugEvent.EVENT_DOPLAY_STOP_PLAY_BACK_START);
        final DebugEvent mPlayBackEndEvent = mDebugEvents.get(DebugEvent.EVENT_DOPLAY_STOP_PLAY_BACK_END);
        String spendTime;
        // Only bare codes here: -1ms when the start event is missing and -2ms when the end event
        // is missing, with no reason text.
        if (mPlayBackStartEvent == null) {
            spendTime = "-1ms";
            return spendTime;
        }
        if (mPlayBackEndEvent == null) {
            spendTime = "-2ms";
            return spendTime;
        }
        final long cost = mPlayBackEndEvent.getEventTimeNs() - mPlayBackStartEvent.getEventTimeNs();
        final long time = cost / NS_PER_MS;
        spendTime = time + "ms";
        return spendTime;
    }

    /**
     * Returns the ms from BEGIN_PLAY to SURFACE_VIEW_CREATE_END, or -1 if either event is missing.
     * The first value is stored as "sfcreate" and never replaced until a clear.
     */
    private long calculateSurfaceViewCreateTime() {
        final DebugEvent onDoPlayDebugEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        final DebugEvent onSurfaceViewCreateEvent = mDebugEvents.get(DebugEvent.EVENT_SURFACE_VIEW_CREATE_END);
        long spendTime = -1;
        if (onDoPlayDebugEvent == null) {
            return spendTime;
        }
        if (onSurfaceViewCreateEvent == null) {
            return spendTime;
        }
        long cost = onSurfaceViewCreateEvent.getEventTimeNs()
                - onDoPlayDebugEvent.getEventTimeNs();
        spendTime = cost / NS_PER_MS;
        if (!mStartMap.containsKey("sfcreate")) {
            mStartMap.put("sfcreate", spendTime);
        }
        return spendTime;
    }
}
