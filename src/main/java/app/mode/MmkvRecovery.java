/*
 * Detects a sparse tail in an MMKV store's file, where the apparent size exceeds the blocks
 * actually allocated, and repairs it by clearing the store. recoverTailHole stats the file and
 * returns true at once when there is no hole. Otherwise it takes the MMKV lock with a short retry
 * loop, stats again, checks the layout, calls clearAll and verifies that the file shrank to a
 * single empty page. A true result means the store can be used. False means the caller should keep
 * data in process memory.
 */
package app.mode;

import android.os.SystemClock;
import android.system.Os;
import android.system.StructStat;

import com.tencent.mmkv.MMKV;

import logging.LogHolder;

import java.io.File;

final class MmkvRecovery {

    // It only recovers valid allocated tail holes and keeps MMKV disabled for other layouts.
    private static boolean isPageAlignedAndAllocated(StructStat stat, long pageSize) {
        // st_blocks counts 512-byte units. With 4096-byte pages, a size of 8192 and 8 blocks gives
        // 4096 allocated bytes, which is page-aligned and holds at least one page.
        return stat.st_size % pageSize == 0 && stat.st_blocks * 512L >= pageSize;
    }

    private static boolean hasTailHole(StructStat stat) {
        // With a size of 8192 and 8 blocks, only 4096 bytes are backed by storage, so the last
        // 4096 bytes read as a hole.
        return stat.st_size > stat.st_blocks * 512L;
    }

    static boolean recoverTailHole(MMKV mmkv, File mmkvFile) {
        if (mmkv == null) {
            LogHolder.warn("MmkvStorageRecovery",
                    "MMKV open failed, use process memory");
            return false;
        }
        // Records whether the lock is held, so the finally block unlocks exactly when the lock was
        // acquired, including after an exception.
        boolean childProcessLocked = false;
        try {
            final long pageSize = MMKV.pageSize();
            StructStat stat = Os.stat(mmkvFile.getAbsolutePath());
            if (stat.st_size < pageSize) {
                LogHolder.warn("MmkvStorageRecovery",
                        "MMKV initial page unavailable, use process memory");
                return false;
            }
            if (!hasTailHole(stat)) {
                return true;
            }

            boolean locked = false;
            // Polls tryLock every 5 ms for about 50 ms, roughly ten attempts, before giving up.
            long deadlineMs = SystemClock.uptimeMillis() + 50L;
            while (true) {
                childProcessLocked = locked;
                locked = mmkv.tryLock();
                childProcessLocked = locked;
                if (locked) {
                    break;
                }
                SystemClock.sleep(5L);
                if (SystemClock.uptimeMillis() >= deadlineMs) {
                    break;
                }
            }
            if (!locked) {
                LogHolder.warn("MmkvStorageRecovery",
                        "MMKV recovery lock busy, use process memory");
                return false;
            }

            // The file is checked again under the lock because another process may have repaired
            // or rewritten it while this one waited.
            stat = Os.stat(mmkvFile.getAbsolutePath());
            if (!hasTailHole(stat)) {
                return true;
            }
            if (!isPageAlignedAndAllocated(stat, pageSize)) {
                LogHolder.warn("MmkvStorageRecovery",
                        "MMKV hole outside supported recovery range");
                return false;
            }

            mmkv.clearAll();
            stat = Os.stat(mmkvFile.getAbsolutePath());
            // Recovery counts only if the file is exactly one page, is fully allocated, and the
            // store holds no data.
            boolean recovered = stat.st_size == pageSize
                    && !hasTailHole(stat)
                    && mmkv.actualSize() == 0
                    && mmkv.count() == 0;
            LogHolder.warn("MmkvStorageRecovery",
                    "MMKV tail hole recovery=" + recovered
                            + ", size=" + stat.st_size
                            + ", allocated=" + stat.st_blocks * 512L);
            return recovered;
        } catch (Exception throwable) {
            LogHolder.warn("MmkvStorageRecovery",
                    "MMKV recovery failed, use process memory: "
                            + throwable.getClass().getSimpleName());
            return false;
        } finally {
            if (childProcessLocked) {
                mmkv.unlock();
            }
        }
    }
}
