/*
 * Collects formatted log lines in one static queue while debug mode is on and hands batches of
 * them to a thread pool that writes to filePath. Each addToCache call formats and enqueues one
 * line, and once 40 or more are queued it polls a batch of up to 40 for writing. Switching debug
 * off flushes whatever remains queued. Switching it on deletes an oversized old file, but only if
 * setFilePath was called first.
 */
package org.velreren.android.corejar.debug;

import logging.DebugLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.corejar.utils.FileUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.basecore.utils.ExceptionUtils;

public class LogCache {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LogCache instance = null;
    private static ConcurrentLinkedQueue<String> cache = new ConcurrentLinkedQueue<>();
    private static StringBuffer joinBuffer = new StringBuffer();
    String filePath = "";
    /**
     * Because the work queue is unbounded, the pool stays at its 2 core threads and queues extra
     * writes rather than growing to 4; only rejected tasks reach LogCacheRejectedHandler.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new LogCacheRejectedHandler(this));
    private boolean debug = false;
    /**
     * SimpleDateFormat is not thread-safe, which is why formatLog is synchronized.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

    public boolean isDebug() {
        return this.debug;
    }

    public static LogCache getInstance() {
        if (instance == null) {
            synchronized (LogCache.class) {
                if (instance == null) {
                    instance = new LogCache();
                }
            }
        }
        return instance;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        DebugLog.log("LogCache", new StringBuilder().append("Log cache :").append(this.debug ? "Start!!" : "End!!").toString());
        if (!this.debug) {
            // Writes every remaining entry, even when fewer than the 40 that trigger a batch in
            // addToCache.
            flushCache();
        } else if (!StringUtils.isEmpty(this.filePath)) {
            File file = new File(this.filePath);
            // 超过 10MB 的旧日志文件直接删除
            if (file != null && file.exists() && FileUtils.getFileSize(this.filePath) > 10485760L) {
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * The debug check comes before joinArgs, so the arguments are not joined when caching is off.
     */
    public void addToCache(String tag, String level, Object... args) {
        if (this.debug) {
            addToCache(tag, level, joinArgs(args));
        }
    }

    /**
     * A null message adds no entry but still runs the batch check, so it can push out a pending
     * batch.
     */
    public void addToCache(String tag, String level, String message) {
        if (this.debug) {
            if (message != null) {
                cache.add(formatLog(tag, level, message));
            }
            // Once 40 or more entries are queued, up to 40 are polled and handed off as one
            // write, so the queue is drained in batches of at most 40.
            if (cache.size() >= 40) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 40; i++) {
                    // Another thread may drain the queue at the same moment; poll then returns
                    // null and the batch ends early.
                    String entry = cache.poll();
                    if (entry == null) {
                        break;
                    }
                    stringBuffer.append(entry);
                }
                if (stringBuffer.length() != 0) {
                    saveToFile(stringBuffer);
                }
            }
        }
    }

    private void flushCache() {
        if (cache.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // The size is read once, so entries added by other threads during the flush stay
            // queued. For example, with 5 queued and 2 added meanwhile, only 5 polls are made.
            int size = cache.size();
            for (int i = 0; i < size; i++) {
                String entry = cache.poll();
                if (entry == null) {
                    break;
                }
                stringBuffer.append(entry);
            }
            if (stringBuffer.length() != 0) {
                saveToFile(stringBuffer);
            }
        }
    }

    /**
     * The write runs on the executor, so the logging thread does no file I/O. With an empty
     * filePath the batch is not written, and its entries have already left the queue.
     */
    private void saveToFile(StringBuffer stringBuffer) {
        try {
            if (!StringUtils.isEmpty(this.filePath)) {
                DebugLog.log("LogCache", "Log cache save to file");
                this.executor.execute(new LogCacheWriteTask(this, stringBuffer));
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    private synchronized String formatLog(String tag, String level, String message) {
        // This produces one line per entry, for example "03-14 10:22:01:123 4321 4330 D MyTag
        // hello" followed by a newline, with the pid and thread id between the time and the level.
        return this.dateFormat.format(Long.valueOf(System.currentTimeMillis())) + " " + android.os.Process.myPid() + " " + android.os.Process.myTid() + " " + level + " " + tag + " " + message + "\n";
    }

    private static synchronized String joinArgs(Object... args) {
        if (args.length == 0) {
            return "";
        }
        // A single argument goes through String.valueOf, so one null gives "null", while with two
        // or more arguments the nulls are skipped: ("a", null, 3) gives "a3".
        if (args.length == 1) {
            return String.valueOf(args[0]);
        }
        // The shared static buffer is cleared and refilled on every call with two or more args;
        // calls are serialised so concurrent callers do not mix their text.
        if (joinBuffer.length() != 0) {
            joinBuffer.delete(0, joinBuffer.length());
        }
        for (Object obj : args) {
            if (obj != null) {
                try {
                    joinBuffer.append(String.valueOf(obj));
                } catch (Exception e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        return joinBuffer.toString();
    }
}
