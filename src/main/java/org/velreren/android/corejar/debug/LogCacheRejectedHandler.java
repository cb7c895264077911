package org.velreren.android.corejar.debug;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import logging.DebugLog;

/**
 * Used when a LogCache's pool takes no more writes (it has been shut down): the batch is dropped
 * and this is logged.
 */
final class LogCacheRejectedHandler implements RejectedExecutionHandler {
    private final LogCache logCache;

    LogCacheRejectedHandler(LogCache logCache) {
        this.logCache = logCache;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        DebugLog.log("LogCache", "Log cache write rejected, batch dropped: ", logCache.filePath);
    }
}
