/*
 * File helpers for deleting, writing, measuring and closing files. Deletes and writes on one path
 * are serialised by a per-path ReentrantReadWriteLock kept in fileLocks. lockPath gets and
 * write-locks it. After unlocking, releaseLock drops the entry once no thread holds or waits for
 * it, so idle paths leave no entry behind.
 */
package util2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import passport.util.ExceptionLogger;

public class FileUtils2 {
    private static ConcurrentMap<String, ReentrantReadWriteLock> fileLocks = new ConcurrentHashMap<>();

    private static ReentrantReadWriteLock getLock(String path) {
        // The same monitor guards releaseLock, so an entry cannot be created and removed at once.
        synchronized (fileLocks) {
            if (!fileLocks.containsKey(path)) {
                if (!fileLocks.containsKey(path)) {
                    fileLocks.put(path, new ReentrantReadWriteLock());
                }
            }
            return fileLocks.get(path);
        }
    }
    /**
     * Takes the path's write lock, retrying when the entry was removed before it was locked.
     */
    private static ReentrantReadWriteLock lockPath(String path) {
        while (true) {
            ReentrantReadWriteLock lock = getLock(path);
            lock.writeLock().lock();
            // If releaseLock removed this lock between getLock and lock(), the map holds no lock
            // or a newer one. The stale lock is released and the loop retries, so two writers
            // never hold different locks for one path.
            if (fileLocks.get(path) == lock) {
                return lock;
            }
            lock.writeLock().unlock();
        }
    }
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // retries receives the delete result, and stays false if the file is missing or a
        // SecurityException occurs.
        boolean retries = false;
        String path = file.getPath();
        ReentrantReadWriteLock lock = lockPath(path);
        try {
            if (file.exists()) {
                retries = file.delete();
            }
        } catch (SecurityException e) {
            ExceptionLogger.printStackTrace(e);
        } finally {
            // Unlock must precede releaseLock, which keeps the entry while the lock is
            // write-locked.
            lock.writeLock().unlock();
            releaseLock(path);
        }
        return retries;
    }
    public static long getFileLength(String path) {
        if (TextUtils.isEmpty(path)) {
            // Returns -1 for an empty path, a missing file or a directory.
            return -1;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return -1;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ExceptionLogger.printStackTrace(e);
            }
        }
    }
    public static boolean writeToFile(String result, String filePath, boolean append) {
        if (result == null) {
            return false;
        }
        ReentrantReadWriteLock lock = lockPath(filePath);
        FileWriter writer = null;
        Reader reader = null;
        BufferedWriter bw = null;
        try {
            File configFile = new File(filePath);
            // Parents and the file are created first; append chooses between adding to and
            // replacing the contents.
            if (configFile.getParentFile() != null && !configFile.getParentFile().exists()) {
                configFile.getParentFile().mkdirs();
            }
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            writer = new FileWriter(filePath, append);
            reader = new BufferedReader(new StringReader(result));
            bw = new BufferedWriter(writer);
            char[] buffer = new char[4096];
            int n;
            while (((n = reader.read(buffer)) != -1)) {
                bw.write(buffer, 0, n);
            }
            bw.flush();
            return true;
        } catch (IOException e) {
            // Any IOException, including from file creation, yields false, while finally still
            // releases the lock.
            return false;
        } finally {
            // close streams
            closeQuietly(reader);
            closeQuietly(bw);
            closeQuietly(writer);
            // release write lock
            lock.writeLock().unlock();
            // release filePath lock
            releaseLock(filePath);
        }
    }
    private static void releaseLock(String path) {
        synchronized (fileLocks) {
            if (fileLocks.containsKey(path)) {
                ReentrantReadWriteLock lock = fileLocks.get(path);
                // The entry stays while any thread waits for, reads under or writes under the
                // lock.
                boolean canReleaseLock = !lock.hasQueuedThreads() && lock.getReadLockCount() == 0
                        && !lock.isWriteLocked();
                if (canReleaseLock) {
                    fileLocks.remove(path);
                }
            }
        }
    }
}
