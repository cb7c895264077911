/*
 * Holds the process-wide logging configuration and drives native code through NativeLibrary.
 * initialize validates the parameters and free space; then openLog opens the native log, applies
 * default limits, replays settings cached while the library was unloaded, installs a writer on
 * IpGridRenderer and sets the initialized flag that QyXlog reads through isReady. release clears
 * both flags and closes the log but keeps cached settings and paths. The other helpers change or
 * query native settings when the library is loaded, and list or read files under the stored log
 * path.
 */
package com.velreren.xlog;

import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import logbridge.BizWhitelist;
import logbridge.IpGridRenderer;
import logbridge.AudioAuthDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QyXlogManager {
    public static final int ERROR_CODE_CACHE_PATH = -2;
    public static final int ERROR_CODE_INITIALIZATION = -4;
    public static final int ERROR_CODE_LOG_PATH = -1;
    public static final int ERROR_CODE_NO_SPACE = -5;
    public static final int ERROR_CODE_PREFIX = -3;
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * Levels run from VERBOSE 0 up to FATAL 5, with NONE 6 above them all; the values go unchanged
     * to native setLogLevel.
     */
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_NONE = 6;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_WARNING = 3;
    private static String cachePath;
    /**
     * Settings recorded while the library is unloaded. HashMap allows the null key used by the
     * module-less setters. openLog replays the entries and never removes them.
     */
    private static HashMap<String, Boolean> consoleLogOpens = new HashMap<>();
    private static boolean initialized = false;
    private static String logPath;
    private static HashMap<String, Integer> logLevels = new HashMap<>();
    private static boolean logOpened = false;
    /**
     * Zero means unset: the setters reject values at or below zero, and openLog substitutes a
     * default when it finds zero.
     */
    private static long maxAliveTime;
    private static long maxFileSize;
    private static long maxModuleStorageSize;
    private static String namePrefix;

    /**
     * Paths are made absolute only on the first open. If the log is already open, only the
     * settings are reapplied.
     */
    private static boolean openLog(String path, String cachePathParam, String namePrefixValue) throws UnsatisfiedLinkError, RuntimeException {
        if (!logOpened) {
            if (path != null && !path.isEmpty()) {
                path = new File(path).getAbsolutePath();
            }
            if (cachePathParam != null && !cachePathParam.isEmpty()) {
                cachePathParam = new File(cachePathParam).getAbsolutePath();
            }
            if (!NativeLibrary.isLoaded()) {
                // With a null context there is no fallback path. If the system loader fails, the
                // native logOpen below throws UnsatisfiedLinkError, which initialize catches and
                // retries once.
                NativeLibrary.loadLibraries(null);
            }
            NativeLibrary.logOpen(defaultLogLevel(), cachePathParam, path, namePrefixValue);
            // Set only after logOpen returns, so a retry after a thrown error opens the log again.
            logOpened = true;
        }
        if (!NativeLibrary.isLoaded()) {
            return false;
        }
        // Console output is switched off for the null module before the cached entries are
        // replayed, so a setConsoleLogOpen(true) made before initialization still takes effect.
        NativeLibrary.setConsoleLogOpen(null, false);
        long storageSize = maxModuleStorageSize;
        if (storageSize == 0) {
            storageSize = 1048576;
        }
        NativeLibrary.setMaxModuleStorageSize(storageSize);
        long fileSize = maxFileSize;
        if (fileSize == 0) {
            fileSize = 204800;
        }
        // Only the file size default is written back, so getMaxFileSize reports what native code
        // received; the storage and alive-time fields stay zero.
        maxFileSize = fileSize;
        NativeLibrary.setMaxFileSize(fileSize);
        long aliveTime = maxAliveTime;
        if (aliveTime == 0) {
            aliveTime = 432000;
        }
        NativeLibrary.setMaxAliveTime(aliveTime);
        // Apply settings that were stored before the native library was available
        if (!logLevels.isEmpty()) {
            for (Map.Entry<String, Integer> entry : logLevels.entrySet()) {
                NativeLibrary.setLogLevel(entry.getKey(), entry.getValue().intValue());
            }
        }
        if (!consoleLogOpens.isEmpty()) {
            for (Map.Entry<String, Boolean> entry2 : consoleLogOpens.entrySet()) {
                NativeLibrary.setConsoleLogOpen(entry2.getKey(), entry2.getValue().booleanValue());
            }
        }
        IpGridRenderer.setLogWriter(new AudioAuthDialog());
        logPath = path;
        cachePath = cachePathParam;
        namePrefix = namePrefixValue;
        // Set last, so QyXlog starts forwarding only after the writer is installed and every
        // setting is applied.
        initialized = true;
        return true;
    }

    private static int defaultLogLevel() {
        return LEVEL_ERROR;
    }

    /**
     * Clears the flags before closing, so QyXlog stops forwarding first. A later initialize opens
     * the log again.
     */
    static void release() {
        try {
            initialized = false;
            logOpened = false;
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.logClose();
            }
            IpGridRenderer.setLogWriter(null);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Checks run in order, and the first failure decides the code; an empty cache path together
     * with an empty prefix returns ERROR_CODE_CACHE_PATH.
     */
    static int initialize(QyXlogParameters parameters) {
        if (initialized) {
            return ERROR_CODE_SUCCESS;
        }
        String path = parameters.getLogPath();
        if (TextUtils.isEmpty(path)) {
            return ERROR_CODE_LOG_PATH;
        }
        String cachePathValue = parameters.getCachePath();
        if (TextUtils.isEmpty(cachePathValue)) {
            return ERROR_CODE_CACHE_PATH;
        }
        String prefix = parameters.getNamePrefix();
        if (TextUtils.isEmpty(prefix)) {
            return ERROR_CODE_PREFIX;
        }
        // getAvailableStorageSize returns -1 when it cannot stat any directory, which is below
        // 31457280, so that case also yields ERROR_CODE_NO_SPACE.
        if (getAvailableStorageSize(path) < 31457280) {
            return ERROR_CODE_NO_SPACE;
        }
        boolean opened = false;
        try {
            opened = openLog(path, cachePathValue, prefix);
        } catch (UnsatisfiedLinkError firstError) {
            // One retry after a native link failure
            try {
                opened = openLog(path, cachePathValue, prefix);
            } catch (Throwable fallbackError) {
                fallbackError.printStackTrace();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            opened = false;
        }
        if (!opened) {
            // Leaves isReady false, so a later call starts over.
            release();
            return ERROR_CODE_INITIALIZATION;
        }
        return ERROR_CODE_SUCCESS;
    }

    public static String decodeLogFile(String logFilePath) {
        try {
            if (NativeLibrary.isLoaded()) {
                return NativeLibrary.decodeLogFile(logFilePath);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return null;
    }

    private static boolean isLargerThanLimit(File file) {
        return file.length() > 5242880L;
    }

    /**
     * getLogList leaves out files larger than 5242880 bytes.
     */
    private static boolean isOversizedFile(File file) {
        return isLargerThanLimit(file);
    }

    public static void flushSettings() {
        try {
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.flushSettings();
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static long getAvailableStorageSize(String targetPath) {
        try {
            File fileToCheck = new File(targetPath);
            // Walk up to the nearest existing directory
            while (fileToCheck != null && (!fileToCheck.exists() || !fileToCheck.isDirectory())) {
                fileToCheck = fileToCheck.getParentFile();
            }
            if (fileToCheck != null && fileToCheck.exists()) {
                String absolutePath = fileToCheck.getAbsolutePath();
                StatFs statFs = new StatFs(absolutePath);
                // The cast makes the product long: a 4096-byte block size times 1,000,000 blocks
                // is 4096000000, which would overflow int.
                return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
            }
            // Also reached for a relative path none of whose parents exist, where getParentFile
            // returns null.
            return -1L;
        } catch (Throwable error) {
            error.printStackTrace();
            return -1L;
        }
    }

    public static String getCachePath() {
        return cachePath;
    }

    public static String getCrashLogs(String crashDir, long afterTime) {
        try {
            if (NativeLibrary.isLoaded()) {
                return NativeLibrary.getCrashLogs(crashDir, afterTime);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the newest matching log file, Base64-encoded behind "xlog@". It returns null when
     * baseDir is null, when no file matches, when the file is 536870912 bytes or larger, or when
     * anything throws.
     */
    public static String getLastLogData(String baseDir) {
        try {
            String prefix = getNamePrefix();
            File fileToRead = null;
            if (baseDir == null) {
                return null;
            }
            // The search walks logPath, not baseDir, and keeps files from the last 7 days whose
            // paths contain baseDir + "/" + prefix. baseDir must therefore appear in those
            // absolute paths; a null prefix leaves only baseDir + "/".
            ArrayList<String> logFiles = getLogList(7, baseDir + "/" + (prefix == null ? "" : prefix));
            if (logFiles != null) {
                long lastModified = 0;
                Iterator<String> it = logFiles.iterator();
                while (it.hasNext()) {
                    File candidate = new File(it.next());
                    // The strict comparison keeps the first file among equal modification times.
                    if (candidate.exists() && candidate.lastModified() > lastModified) {
                        fileToRead = candidate;
                        lastModified = candidate.lastModified();
                    }
                }
            }
            if (fileToRead != null && fileToRead.exists() && fileToRead.length() < 536870912) {
                byte[] bytes = BizWhitelist.readBytes(fileToRead);
                if (bytes != null) {
                    // Flag 2 is Base64.NO_WRAP, so the text has no line breaks.
                    String encoded = Base64.encodeToString(bytes, 2);
                    if (encoded != null && encoded.length() > 0) {
                        return "xlog@" + encoded;
                    }
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to LEVEL_ERROR, the default also passed to logOpen, when the library is unloaded
     * or the native call throws.
     */
    public static int getLogLevel(String moduleName) {
        int level = defaultLogLevel();
        try {
            if (NativeLibrary.isLoaded()) {
                return NativeLibrary.getLogLevel(moduleName);
            }
            return level;
        } catch (Throwable error) {
            error.printStackTrace();
            return level;
        }
    }

    /**
     * Returns null when no log path is stored or on error, and an empty list when the path is not
     * a directory.
     */
    public static ArrayList<String> getLogList(int days, String filter) {
        try {
            if (logPath == null) {
                return null;
            }
            File root = new File(logPath);
            ArrayList<String> result = new ArrayList<>();
            if (root.isDirectory()) {
                getLogList(days, filter, System.currentTimeMillis(), root, result);
            }
            return result;
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    public static String getLogPath() {
        return logPath;
    }

    public static long getMaxFileSize() {
        long size = maxFileSize;
        return size == 0 ? 204800 : size;
    }

    public static String getNamePrefix() {
        return namePrefix;
    }

    public static boolean isReady() {
        return initialized;
    }

    /**
     * Before loading, the value is only cached for openLog. After loading it goes straight to
     * native code and the cache is left unchanged.
     */
    public static void setConsoleLogOpen(String module, boolean open) {
        try {
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.setConsoleLogOpen(module, open);
            } else {
                consoleLogOpens.put(module, Boolean.valueOf(open));
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Not cached, unlike the other setters, so a call before the library loads has no effect.
     */
    public static void setEnabled(boolean enabled) {
        try {
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.setEnabled(enabled);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void setLogLevel(String module, int level) {
        try {
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.setLogLevel(module, level);
            } else {
                logLevels.put(module, Integer.valueOf(level));
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void setMaxAliveTime(long aliveTime) {
        if (aliveTime <= 0) {
            return;
        }
        try {
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.setMaxAliveTime(aliveTime);
            } else {
                maxAliveTime = aliveTime;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void setMaxFileSize(long fileSize) {
        if (fileSize <= 0) {
            return;
        }
        try {
            // Stored whether or not the library is loaded, so getMaxFileSize reflects the latest
            // value.
            maxFileSize = fileSize;
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.setMaxFileSize(fileSize);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void setMaxModuleStorageSize(long size) {
        if (size <= 0) {
            return;
        }
        try {
            if (NativeLibrary.isLoaded()) {
                NativeLibrary.setMaxModuleStorageSize(size);
            } else {
                maxModuleStorageSize = size;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void setConsoleLogOpen(boolean enabled) {
        setConsoleLogOpen(null, enabled);
    }

    public static void setLogLevel(int level) {
        setLogLevel(null, level);
    }

    /**
     * Recurses into every subdirectory; a directory whose listFiles returns null contributes
     * nothing.
     */
    public static void getLogList(int days, String filter, long timestamp, File dir, ArrayList<String> result) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getLogList(days, filter, timestamp, file, result);
                } else if (!isOversizedFile(file) && timestamp - file.lastModified() < days * 86400000L && (filter == null || filter.isEmpty() || file.getAbsolutePath().indexOf(filter) >= 0)) {
                    result.add(file.getAbsolutePath());
                }
            }
        }
    }
}
