package org.velreren.android.corejar.debug;

import org.velreren.android.corejar.utils.FileUtils;

/**
 * Appends one batch of a LogCache's lines to its log file, on the cache's worker pool.
 */
final class LogCacheWriteTask implements Runnable {
    private final LogCache logCache;
    private final StringBuffer lines;

    LogCacheWriteTask(LogCache logCache, StringBuffer lines) {
        this.logCache = logCache;
        this.lines = lines;
    }

    @Override
    public void run() {
        FileUtils.string2File(lines.toString(), logCache.filePath, true);
    }
}
