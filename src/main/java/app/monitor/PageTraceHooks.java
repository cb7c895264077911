package app.monitor;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

import logging.DebugLog;

/**
 * Lifecycle hooks that pages (activities and fragments) call so their start-up can be traced: how
 * long a page took from the start of its creation to the end of its first resume, how long each
 * resume took, and when it left the front. The pages call them as follows, whatever the hook's
 * name says: {@link #onPageCreated} as creation starts, {@link #onPageStarted} as a resume starts,
 * {@link #onPageDestroyed} as it ends, {@link #onPageResumed} on pause. The findings go to the
 * debug log.
 */
public final class PageTraceHooks {

    private static final String TAG = "PageTrace";

    /** When each live page started being created, and when its current resume started (ms). */
    private static final Map<Object, long[]> TIMES = new WeakHashMap<>();

    private static final int CREATE = 0;
    private static final int RESUME = 1;

    private PageTraceHooks() {
    }

    // ---- the hooks as the pages call them -------------------------------------------------

    /** Creation of page starts. */
    public static void onPageCreated(Object page) {
        mark(page, CREATE);
    }

    /** A resume of page starts. */
    public static void onPageStarted(Object page) {
        mark(page, RESUME);
    }

    /** A resume of page ends: logs its time, and the time since creation on the first one. */
    public static void onPageDestroyed(Object page) {
        if (page == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long created;
        long resumed;
        synchronized (TIMES) {
            long[] times = TIMES.get(page);
            if (times == null) {
                times = new long[2];
                TIMES.put(page, times);
            }
            created = times[CREATE];
            resumed = times[RESUME];
            // Only the first resume after creation counts as the page's start-up.
            times[CREATE] = 0;
            times[RESUME] = 0;
        }
        String name = name(page);
        if (resumed > 0) {
            DebugLog.d(TAG, name, " resume took ", now - resumed, "ms");
        }
        if (created > 0) {
            DebugLog.d(TAG, name, " start-up took ", now - created, "ms");
        }
    }

    /** page is paused: it leaves the front, and a resume it began without ending is dropped. */
    public static void onPageResumed(Object page) {
        onPaused(page);
    }

    public static void onPagePaused(Object page) {
        onPaused(page);
    }

    // ---- the same hooks under their plain names -------------------------------------------

    public static void beforeCreate(Object page) {
        onPageCreated(page);
    }

    public static void onCreateStart(Object page) {
        onPageCreated(page);
    }

    public static void onFragmentCreate(Object page) {
        onPageCreated(page);
    }

    public static void beforeResume(Object page) {
        onPageStarted(page);
    }

    public static void beforeFragmentResume(Object page) {
        onPageStarted(page);
    }

    public static void onResumeStart(Object page) {
        onPageStarted(page);
    }

    public static void afterResume(Object page) {
        onPageDestroyed(page);
    }

    public static void afterFragmentResume(Object page) {
        onPageDestroyed(page);
    }

    public static void onResumeEnd(Object page) {
        onPageDestroyed(page);
    }

    public static void afterPause(Object page) {
        onPaused(page);
    }

    public static void onFragmentPause(Object page) {
        onPaused(page);
    }

    public static void onPauseEnd(Object page) {
        onPaused(page);
    }

    // ---- internals ---------------------------------------------------------------------------

    private static void mark(Object page, int which) {
        if (page == null) {
            return;
        }
        synchronized (TIMES) {
            long[] times = TIMES.get(page);
            if (times == null) {
                times = new long[2];
                TIMES.put(page, times);
            }
            times[which] = SystemClock.elapsedRealtime();
        }
    }

    private static void onPaused(Object page) {
        if (page == null) {
            return;
        }
        synchronized (TIMES) {
            long[] times = TIMES.get(page);
            if (times != null) {
                times[RESUME] = 0;
            }
        }
        DebugLog.d(TAG, name(page), " paused");
    }

    private static String name(Object page) {
        return page.getClass().getSimpleName();
    }
}
