/*
 * Reads and writes text files under one ReentrantReadWriteLock per path, kept in a shared map, so
 * reads of a path can overlap while a write shuts them out. Reads run on the caller's thread and
 * return "" when the file is missing or cannot be read. Writes are queued on BackgroundThread and
 * return at once, so a read made right after a write call may still see the old content. Each
 * operation takes its lock through lockPath, then unlocks and asks removeLock to drop the map
 * entry once no thread holds or waits on it.
 */
package util3;

import android.content.Context;
import android.text.TextUtils;

import app.traffic3.BackgroundThread;
import app.traffic3.Logger2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileUtils2 {
    /**
     * Package-level entry to removeLock; the entry goes only if its lock is idle, so calling this
     * while the lock is busy does nothing.
     */
    static void releaseLock(String filePath) {
        removeLock(filePath);
    }

    /**
     * Maps a path string to its lock. acquireLock creates entries on demand and removeLock drops
     * them, both inside synchronized(LOCKS), so each check and the put or remove after it act as
     * one step.
     */
    private static final ConcurrentMap<String, ReentrantReadWriteLock> LOCKS
            = new ConcurrentHashMap<String, ReentrantReadWriteLock>();

    /**
     * 获取一个读写锁
     */
    private static ReentrantReadWriteLock acquireLock(String key) {
        // Returns the map's current lock for key and creates it if absent, so threads racing on
        // one key get the same instance.
        ReentrantReadWriteLock lock;
        synchronized (LOCKS) {
            if (!LOCKS.containsKey(key)) {
                if (!LOCKS.containsKey(key)) {
                    LOCKS.put(key, new ReentrantReadWriteLock());
                }
                lock = LOCKS.get(key);
            } else {
                lock = LOCKS.get(key);
            }
        }
        return lock;
    }

    /**
     * Takes the key's read or write lock, retrying when the entry was removed before it was locked.
     */
    private static ReentrantReadWriteLock lockPath(String key, boolean write) {
        // Without this loop, a thread holding a lock that another thread had just removed from the
        // map would run alongside a later caller that got a fresh lock for the same path.
        while (true) {
            ReentrantReadWriteLock lock = acquireLock(key);
            Lock held = write ? lock.writeLock() : lock.readLock();
            held.lock();
            // Holding the lock here means removeLock cannot drop this entry anymore, so a match
            // with the map value proves the lock is still the shared one.
            if (LOCKS.get(key) == lock) {
                return lock;
            }
            held.unlock();
        }
    }

    /**
     * Decodes as UTF-8; every empty-result case of readFileWithCharset applies.
     */
    public static String readFile(File file) {
        return readFileWithCharset(file, "UTF-8");
    }

    public static String readFileWithCharset(File file, String encoding) {
        // A null or missing file returns "" without taking a lock, so callers cannot tell it from
        // an empty file.
        if (file == null || !file.exists()) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        FileInputStream inputStream = null;
        Reader reader = null;
        // The read lock is held from here to the finally block, so a queued write to this path
        // waits for the whole read to finish.
        ReentrantReadWriteLock lock = lockPath(file.getAbsolutePath(), false);
        ReentrantReadWriteLock.ReadLock readLock = null;
        boolean isValid = false;
        if (lock != null) {
            readLock = lock.readLock();
            if (readLock != null) {
                isValid = true;
            }
        }
        // Unreachable in practice: lockPath always returns a lock and readLock never returns
        // null. Any real read failure ends in the final return "".
        if (!isValid) {
            if (readLock != null) {
                readLock.unlock();
            }
            return "";
        }
        try {
            inputStream = new FileInputStream(file);
            // A null or empty encoding uses the platform default charset. An unknown name throws
            // UnsupportedEncodingException, which is an IOException, so the method returns "".
            if (TextUtils.isEmpty(encoding)) {
                reader = new InputStreamReader(inputStream);
            } else {
                reader = new InputStreamReader(inputStream, encoding);
            }
            char[] buf = new char[4096];
            int readBytes;
            // Reads up to 4096 chars at a time and copies only the count actually read, so the
            // last partial chunk adds no padding.
            while (-1 != (readBytes = reader.read(buf))) {
                stringWriter.write(buf, 0, readBytes);
            }
            return stringWriter.toString();
        } catch (SecurityException e) {
            ExceptionUtils2.logException(e);
        } catch (IOException e) {
            ExceptionUtils2.logException(e);
        } finally {
            if (reader != null) {
                closeQuietly(reader);
            }
            closeQuietly(stringWriter);
            if (inputStream != null) {
                closeQuietly(inputStream);
            }
            if (readLock != null) {
                readLock.unlock();
            }
            // This runs on every exit from the try, including the return of the content, so
            // entries for files already read do not pile up in the map.
            removeLock(file.getAbsolutePath());
        }
        return "";
    }

    /**
     * Only builds the path under the app's cache directory and creates neither the directory nor
     * the file; a null context gives null.
     */
    public static File getCacheFile(Context context, String subDir, String fileName) {
        if (context == null) {
            return null;
        }
        File cacheDir = new File(context.getCacheDir(), subDir);
        File cacheFile = new File(cacheDir, fileName);
        return cacheFile;
    }

    /**
     * A close failure is logged, not thrown, so cleanup in a finally block goes on to the next
     * resource.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                ExceptionUtils2.logException(e);
            }
        }
    }

    /**
     * Overwrites the file, not appends; the write happens later on the background thread.
     */
    public static void writeFile(String content, String filePath) {
        writeFileAsync(content, filePath, false);
    }

    /**
     * append true adds content to the end of an existing file; false truncates it first.
     */
    public static void writeFileWithMode(String content, String filePath, boolean append) {
        writeFileAsync(content, filePath, append);
    }

    private static void writeFileAsync(final String content, final String path, final boolean append) {
        // A null content or empty path is dropped without queuing anything. An empty string is
        // still written, so it creates or truncates the file.
        if (content == null || TextUtils.isEmpty(path)) {
            return;
        }
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // The write lock is taken on the background thread, so the caller never blocks;
                // the write waits behind any reads or writes of the same path.
                ReentrantReadWriteLock lock = lockPath(path, true);
                BufferedReader bufferedReader = null;
                FileWriter fd = null;
                BufferedWriter bufferedWriter = null;
                try {
                    File file = new File(path);
                    // Missing parent directories are created first. If that fails, the FileWriter
                    // below throws an IOException, which is logged.
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        if (!file.createNewFile()) {
                            if (Logger2.isDebug()) {
                                Logger2.logMessage("FileUtils", "string2FileBg create file error");
                            }
                        }
                    }
                    fd = new FileWriter(file, append);
                    bufferedReader = new BufferedReader(new StringReader(content));
                    bufferedWriter = new BufferedWriter(fd);
                    char[] buffer = new char[4096];
                    int readSize = -1;
                    while ((readSize = bufferedReader.read(buffer)) != -1) {
                        bufferedWriter.write(buffer, 0, readSize);
                    }
                    bufferedWriter.flush();
                } catch (IOException e) {
                    ExceptionUtils2.logException(e);
                } finally {
                    if (bufferedReader != null) {
                        closeQuietly(bufferedReader);
                    }
                    if (bufferedWriter != null) {
                        closeQuietly(bufferedWriter);
                    }
                    if (fd != null) {
                        closeQuietly(fd);
                    }
                    // The unlock must come before releaseLock. removeLock keeps the entry while
                    // the lock is held.
                    lock.writeLock().unlock();
                    releaseLock(path);
                }
            }
        });
    }

    /**
     * Called only after the caller has unlocked; it takes the LOCKS monitor so no acquireLock can
     * hand out this lock while it is being checked and removed.
     */
    private static void removeLock(String key) {
        synchronized (LOCKS) {
            if (LOCKS.containsKey(key)) {
                ReentrantReadWriteLock lock = LOCKS.get(key);
                // A lock is removed only when it is idle and unheld, so a waiting thread never
                // ends up on a lock that has already left the map.
                if (!lock.hasQueuedThreads()
                        && lock.getReadLockCount() == 0 && !lock.isWriteLocked()) {
                    LOCKS.remove(key);
                }
            }
        }
    }
}
