package lib.download.core.util.log;

import android.util.Log;

/**
 * Debug log of the file-download module: one line per call under the caller's tag.
 */
public final class DownloadLog {

    private DownloadLog() {
    }

    /** Logs {@code msg} at debug level under {@code tag}. */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
