package app.player.setup;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player's start-up trace: the log calls of {@link logging.Logger2}, and marks that come in
 * pairs with one tag, the first starting the timed section and the second logging how long it took.
 */
public class TraceLog extends logging.Logger2 {

    private static final String TAG = "TraceLog";

    private static final Map<String, Long> sectionStarts = new ConcurrentHashMap<String, Long>();

    public static void mark(String tag) {
        if (tag == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        Long start = sectionStarts.remove(tag);
        if (start == null) {
            sectionStarts.put(tag, now);
        } else {
            log(TAG, tag, " took ", now - start, "ms");
        }
    }

    /** Logs the sections still open (marked once only) and forgets them. */
    public static void flush() {
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<String, Long> open : sectionStarts.entrySet()) {
            log(TAG, open.getKey(), " still open after ", now - open.getValue(), "ms");
        }
        sectionStarts.clear();
    }
}
