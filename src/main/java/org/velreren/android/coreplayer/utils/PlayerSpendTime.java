/*
 * Measures player start-up phases with System.nanoTime stamps kept in static fields that every
 * caller shares, and logs each duration in milliseconds (nanoseconds divided by 1,000,000).
 * Begin/end pairs time window setup, init, init data, vplay and release. doPlayBegin, prepareMovie
 * and onStart mark three points of one playback start, so the gaps between them are only
 * meaningful when they are called in that order. useTime builds a one-line summary of those
 * figures and clears the init mark.
 */
package org.velreren.android.coreplayer.utils;

import logging.DebugLog;

public class PlayerSpendTime {
    private static long   prepareMovieTime   = 0;
    private static long   startTime          = 0;
    private static long   playBeginTime      = 0;
    private static long   initBeginTime      = 0;
    private static long   initDuration      = 0;
    private static long   releaseBeginTime   = 0;
    private static long   releaseDuration    = 0;
    private static long   windowBeginTime    = 0;
    private static long   windowDuration    = 0;

    private static long   initDataBeginTime      = 0;
    private static long   initDataDuration      = 0;

    private static long   vPlayBeginTime      = 0;
    private static long     vPlayDuration      = 0;

    public static void setWindowBegin() {
        windowBeginTime = System.nanoTime();
    }

    public static void setWindowEnd() {
        windowDuration = System.nanoTime() - windowBeginTime;
        // For example, a difference of 25,000,000 ns is logged as 25.
        DebugLog.i("PlayerTraceInfo", "bigcore setWindwow use time:", windowDuration / 1000000);
    }

    public static void initBegin() {
        initBeginTime = System.nanoTime();
    }

    public static void initEnd() {
        initDuration = System.nanoTime() - initBeginTime;
        DebugLog.i("PlayerTraceInfo", "bigcore init use time:", initDuration / 1000000);

    }

    public static void beginVPlay() {
        vPlayBeginTime = System.nanoTime();
        // Clearing the duration re-arms endVPlay for this new begin.
        vPlayDuration = 0;
        DebugLog.d("PlayerTraceInfo", "beginVPlay:", vPlayBeginTime);
    }

    public static void endVPlay() {
        // Only the first endVPlay after a beginVPlay records a duration, and later calls are
        // ignored until the next begin. It is also ignored when beginVPlay has never run, because
        // the begin time is then still 0.
        if (vPlayDuration <=0 && vPlayBeginTime > 0) {
            vPlayDuration = System.nanoTime() - vPlayBeginTime;
            DebugLog.d("PlayerTraceInfo", "end vplay use time:", vPlayDuration / 1000000);
        }
    }

    public static void beginInitData() {
        initDataBeginTime = System.nanoTime();
        DebugLog.d("PlayerTraceInfo", "beginInitData:", initDataBeginTime);
    }

    public static void endInitData() {
        initDataDuration = System.nanoTime() - initDataBeginTime;
        DebugLog.d("PlayerTraceInfo", "end initData use time:", initDataDuration / 1000000);
    }

    public static void doPlayBegin() {
        DebugLog.i("PlayerTraceInfo", "doPlay begin---------");

        playBeginTime = System.nanoTime();
        // Resetting startTime lets the next onStart measure this play instead of being skipped as
        // already started.
        startTime = 0;
    }

    public static void releaseBegin() {
        releaseBeginTime = System.nanoTime();
    }

    public static void releaseEnd() {
        releaseDuration = System.nanoTime() - releaseBeginTime;
        DebugLog.i("PlayerTraceInfo", "mReleaseEnd use time:", releaseDuration / 1000000);
    }

    public static void prepareMovie() {
        prepareMovieTime = System.nanoTime();
        // The begin-to-prepare gap is logged only once doPlayBegin has stamped a begin time.
        if (playBeginTime > 0) {
            DebugLog.i("PlayerTraceInfo", "doPlay----prepareMove use time:", (prepareMovieTime - playBeginTime) / 1000000);
        }
    }

    public static void onStart() {
        // Only the first onStart after doPlayBegin is timed. If prepareMovie was not called for
        // this play, the first log line uses an older or zero prepare stamp.
        if (startTime <= 0) {
            startTime = System.nanoTime();
            DebugLog.i("PlayerTraceInfo", "prepareMove---onStart use time:", (startTime - prepareMovieTime) / 1000000);
            if (playBeginTime > 0) {
                DebugLog.i("PlayerTraceInfo", "doplay ---onStart use time :", (startTime - playBeginTime) / 1000000);
            }
        }

    }

    /**
     * Each part is appended only when its start mark is set. For example, begin 0 ms, prepare 120
     * ms and start 300 ms give " begin2prepareMovie :120 ms prepareMovie2onStart :180 ms total:300
     * ms".
     */
    public static String useTime() {
        StringBuilder builder = new StringBuilder();
        if (initBeginTime > 0) {
            builder.append("init pumaplayer:").append(initDuration / 1000000).append("ms");
        }
        if (playBeginTime > 0) {
            builder.append(" begin2prepareMovie :").append((prepareMovieTime - playBeginTime) / 1000000).append(" ms");
        }
        if (startTime > 0) {
            builder.append(" prepareMovie2onStart :").append((startTime - prepareMovieTime) / 1000000).append(" ms");
            builder.append(" total:").append((startTime - playBeginTime) / 1000000).append(" ms");
        }
        // Only the init mark is cleared, so the next summary omits init until initBegin runs
        // again, while the play stamps stay in place.
        initBeginTime = 0;
        return builder.toString();
    }

}
