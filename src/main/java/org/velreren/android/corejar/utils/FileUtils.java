/*
 * Serializes writes and deletes for each path string through read-write locks kept in one shared
 * map. lockPath gets or creates the path's lock through getLock, takes its write lock and checks
 * that the map still holds that same lock. The caller then does its I/O, unlocks, and calls
 * releaseLock, which drops the entry once it is idle, so idle paths do not stay in the map.
 * getLock and releaseLock both synchronize on the map, so creating and removing an entry never
 * interleave.
 */
package org.velreren.android.corejar.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.basecore.utils.ExceptionUtils;

public class FileUtils {
    /**
     * Keyed by the exact path string, so two spellings of the same file get separate locks and do
     * not exclude each other.
     */
    private static ConcurrentMap<String, ReentrantReadWriteLock> locks = new ConcurrentHashMap<>();

    /**
     * Null content returns false without locking or touching the file. Empty content still creates
     * the file, or truncates it when append is false. Any exception is passed to
     * ExceptionUtils.printStackTrace and makes the result false.
     */
    public static boolean string2File(String strContent, String path, boolean append) {
        boolean success = false;
        if (strContent != null) {
            success = true;
            ReentrantReadWriteLock rwLock = lockPath(path);
            BufferedWriter bwr = null;
            FileWriter fwr = null;
            BufferedReader brr = null;
            try {
                File file = new File(path);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                fwr = new FileWriter(file, append);
                brr = new BufferedReader(new StringReader(strContent));
                bwr = new BufferedWriter(fwr);
                char[] buf = new char[4096];
                while (true) {
                    int len = brr.read(buf);
                    if (len == -1) {
                        break;
                    }
                    bwr.write(buf, 0, len);
                }
                // Flushing inside the try reports write errors through the returned result; errors
                // while closing in the finally block are only printed.
                bwr.flush();
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                success = false;
            } finally {
                if (brr != null) {
                    silentlyCloseCloseable(brr);
                }
                if (bwr != null) {
                    silentlyCloseCloseable(bwr);
                }
                if (fwr != null) {
                    silentlyCloseCloseable(fwr);
                }
                // Unlocking must come first: releaseLock keeps any entry that is still
                // write-locked, so the reverse order would leave the entry in the map.
                rwLock.writeLock().unlock();
                releaseLock(path);
            }
        }
        return success;
    }

    private static ReentrantReadWriteLock getLock(String path) {
        synchronized (locks) {
            ReentrantReadWriteLock rwLock;
            if (locks.containsKey(path)) {
                rwLock = locks.get(path);
            } else {
                if (!locks.containsKey(path)) {
                    locks.put(path, new ReentrantReadWriteLock());
                }
                rwLock = locks.get(path);
            }
            return rwLock;
        }
    }

    // Takes the path's write lock, retrying when the entry was removed before it was locked.
    private static ReentrantReadWriteLock lockPath(String path) {
        while (true) {
            ReentrantReadWriteLock rwLock = getLock(path);
            rwLock.writeLock().lock();
            // Between getLock and lock(), releaseLock can remove the idle entry and another caller
            // can store a fresh lock. Holding the old lock would not exclude that caller, so the
            // identity check forces another round.
            if (locks.get(path) == rwLock) {
                return rwLock;
            }
            rwLock.writeLock().unlock();
        }
    }

    public static void silentlyCloseCloseable(Closeable thingToClose) {
        try {
            if (thingToClose != null) {
                thingToClose.close();
            }
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    // Drops the path's lock from the map once no thread holds or waits for it.
    private static void releaseLock(String path) {
        synchronized (locks) {
            if (locks.containsKey(path)) {
                ReentrantReadWriteLock readWriteLock = locks.get(path);
                if (!(readWriteLock.hasQueuedThreads() || readWriteLock.getReadLockCount() != 0 || readWriteLock.isWriteLocked())) {
                    locks.remove(path);
                }
            }
        }
    }

    /**
     * Returns -1 for a null or empty path, a missing file or a directory; otherwise it returns the
     * length in bytes.
     */
    public static long getFileSize(String filePath) {
        long size = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * Keyed by file.getPath(), so it excludes string2File only when both use the same path string.
     * Returns false for null, for a missing file, or when delete fails or throws.
     */
    public static boolean deleteFile(File file) {
        boolean deleted = false;
        if (file != null) {
            String key = file.getPath();
            ReentrantReadWriteLock rwLock = lockPath(key);
            try {
                if (file.exists()) {
                    deleted = file.delete();
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                deleted = false;
            } finally {
                rwLock.writeLock().unlock();
                releaseLock(key);
            }
        }
        return deleted;
    }
}
