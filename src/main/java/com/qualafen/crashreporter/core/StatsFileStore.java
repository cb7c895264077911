/*
 * Keeps daily counters in a small binary file of fixed-width longs, where each counter slot is
 * paired with a slot holding the day number in which it was last written. Every operation is gated
 * by enabled, which only init can set, after initFile has created the directory and zero-filled a
 * 120-byte file. Each public call opens the file in "rws" mode, takes an exclusive channel lock,
 * reads or updates slots through updateSlot, readSlot or zeroSlots, then releases the lock and
 * closes the file. A counter whose stored day differs from today reads as zero and restarts at one
 * on its next increment.
 */
package com.qualafen.crashreporter.core;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Date;

/**
 * 崩溃统计文件的读写类
 */
class StatsFileStore {
    /**
     * Single shared instance; the constructor is private, so all callers share this object's
     * enabled flag, filePath and monitor.
     */
    private static final StatsFileStore instance = new StatsFileStore();
    /**
     * Stays false until init succeeds; while false, increments and resets do nothing and reads
     * return 0 or an empty snapshot.
     */
    private boolean enabled = false;
    private String filePath = null;
    /**
     * Timestamps are getTime() divided by this value, so 172,800,000 ms gives day 2; days roll
     * over at multiples of one day since the epoch.
     */
    private long intervalMillis = 86400000L;//一天

    /**
     * A slot's byte offset is index * 8, so slot 7 starts at byte 56.
     */
    private int slotSize = 8;//每个结构long的大小为8
    /**
     * 15 slots of 8 bytes give the 120-byte file length initFile enforces.
     */
    private int slotCount = 15;//一共定义15个结构

    /**
     * Only indices 1 to 14 are named; offset 0 is not referenced by any method here.
     */
    private int slotOne = 1;
    private int slotTwo = 2;
    private int slotThree = 3;
    private int slotFour = 4;
    private int slotFive = 5;
    private int slotSix = 6;
    private int slotSeven = 7;
    private int slotEight = 8;
    private int slotNine = 9;
    private int slotTen = 10;
    private int slotEleven = 11;
    private int slotTwelve = 12;
    private int slotThirteen = 13;
    private int slotFourteen = 14;

    private StatsFileStore() {
    }

    /**
     * Example: stored day 19000 with count 3 and today 19000 gives count 4; if today is 19001, the
     * timestamp becomes 19001 and the count 1. A file shorter than the offset makes readLong
     * throw, which the caller swallows.
     */
    private void updateSlot(RandomAccessFile raf, int counterIndex, int timestampIndex, long timeStamp)
            throws IOException {
        raf.seek(slotSize * timestampIndex);
        long lastTimeStamp = raf.readLong();
        if (timeStamp == lastTimeStamp) {
            raf.seek(slotSize * counterIndex);
            long count = raf.readLong();
            ++count;
            // readLong advanced the pointer past the counter, so it must be rewound before
            // writing.
            raf.seek(slotSize * counterIndex);
            raf.writeLong(count);
        } else {
            raf.seek(slotSize * timestampIndex);
            raf.writeLong(timeStamp);
            raf.seek(slotSize * counterIndex);
            raf.writeLong(1);
        }
    }

    /**
     * 更新指定counterIndex和timestampIndex的数据
     *
     * @param counterIndex   计数
     * @param timestampIndex 时间戳
     */
    private synchronized void incrementSlot(int counterIndex, int timestampIndex) {
        if (!enabled) {
            return;
        }
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            Date now = new Date();
            long timeStamp = now.getTime() / this.intervalMillis;
            // Opening in a read-write mode recreates a deleted file as empty, after which readLong
            // fails and the update is dropped.
            raf = new RandomAccessFile(filePath, "rws");
            // Blocks until an exclusive lock on the whole file is granted, serializing updates
            // across processes; synchronized covers threads sharing this instance.
            lock = raf.getChannel().lock();
            // Any failure here is swallowed, leaving the count unchanged.
            updateSlot(raf, counterIndex, timestampIndex, timeStamp);
        } catch (Exception ex) {
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception e) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns true only if the path ends up as a directory; the mkdirs result is ignored and
     * existence is checked again, and an existing regular file at the path gives false.
     */
    private boolean ensureDirectory(String path) {
        File statsDir = new File(path);

        try {
            if (!statsDir.exists()) {
                statsDir.mkdirs();
                return statsDir.exists() && statsDir.isDirectory();
            }
            return statsDir.isDirectory();
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * A zero timestamp does not match any current day number, so readSlot returns 0 for this pair
     * until it is incremented again.
     */
    private void zeroSlots(RandomAccessFile raf, int counterIndex, int timestampIndex) throws IOException {
        raf.seek(timestampIndex * slotSize);
        raf.writeLong(0);
        raf.seek(counterIndex * slotSize);
        raf.writeLong(0);
    }

    //清零两组记录，isClean为false时再累加另外两组计数
    private synchronized void resetSlots(boolean isClean) {
        if (!enabled) {
            return;
        }
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            Date now = new Date();
            long timeStamp = now.getTime() / intervalMillis;
            raf = new RandomAccessFile(filePath, "rws");
            lock = raf.getChannel().lock();
            // Clears the pairs that markEventThree and markEventFive increment.
            zeroSlots(raf, slotNine, slotSeven);
            zeroSlots(raf, slotTen, slotEight);
            if (isClean) {
                // Returning here still runs the finally block, so the lock is released and the
                // file closed.
                return;
            }
            // When isClean is false, the pairs 13/11 and 14/12 are incremented for today after the
            // clear.
            updateSlot(raf, slotThirteen, slotEleven, timeStamp);
            updateSlot(raf, slotFourteen, slotTwelve, timeStamp);
        } catch (Exception ex) {
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception e) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    //创建统计文件，长度不足时用0填满slotCount * slotSize字节
    private boolean initFile(String psNamePath) {
        if (!ensureDirectory(psNamePath)) {
            return false;
        }
        // The counters live in a fixed file name inside the given directory.
        filePath = psNamePath + "/info.xcrash";
        File f = new File(filePath);
        try {
            if (!f.exists()) {
                // A false result, for example if the file appeared in between, makes init fail.
                boolean ok = f.createNewFile();
                if (!ok) {
                    return false;
                }
                if (!f.exists()) {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // An existing file of at least 120 bytes is kept as is, preserving its counts.
        if (f.length() >= slotCount * slotSize) {
            return true;
        }
        OutputStream out = null;
        int fileSize = slotCount * slotSize;
        try {
            byte[] data = new byte[fileSize];
            Arrays.fill(data, (byte) 0);
            // Opening with append false truncates, then 120 zero bytes are written, so every
            // timestamp starts at zero.
            FileOutputStream os = new FileOutputStream(f, false);
            DataOutputStream dataOut = new DataOutputStream(os);
            out = dataOut;
            // The lock is not stored; closing the stream in finally releases it.
            os.getChannel().lock();
            dataOut.write(data);
            dataOut.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
        }
        return true;
    }

    /**
     * A stale counter is reported as zero without being rewritten; the file only changes on the
     * next increment or reset.
     */
    private long readSlot(RandomAccessFile raf, int counterIndex, int timestampIndex, long timeStamp)
            throws IOException {
        raf.seek(timestampIndex * slotSize);
        long recordTimeStamp = raf.readLong();
        if (timeStamp != recordTimeStamp) {
            return 0;
        }
        raf.seek(counterIndex * slotSize);
        long count = raf.readLong();
        return count;
    }

    /**
     * 读取指定counterIndex和timestampIndex的计数，出错时返回1
     */
    private synchronized int readCounter(int counterIndex, int timestampIndex) {
        if (!enabled) {
            // Disabled gives 0, while a failure below falls through to return 1.
            return 0;
        }
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            Date now = new Date();
            long timeStamp = now.getTime() / intervalMillis;
            raf = new RandomAccessFile(filePath, "rws");
            lock = raf.getChannel().lock();
            // The long count is narrowed to int, so counts above Integer.MAX_VALUE wrap.
            return (int) readSlot(raf, counterIndex, timestampIndex, timeStamp);
        } catch (Exception ex) {
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception e) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
        return 1;
    }

    static StatsFileStore getInstance() {
        return instance;
    }

    /**
     * Each mark method increments one counter/timestamp pair: 6/3 here, then 4/1, 9/7, 5/2 and
     * 10/8 below.
     */
    void markEventOne() {
        incrementSlot(slotSix, slotThree);
    }

    void markEventTwo() {
        incrementSlot(slotFour, slotOne);
    }

    void markEventThree() {
        incrementSlot(slotNine, slotSeven);
    }

    void markEventFour() {
        incrementSlot(slotFive, slotTwo);
    }

    void markEventFive() {
        incrementSlot(slotTen, slotEight);
    }

    void resetRecords() {
        // Passing true only zeroes pairs 9/7 and 10/8; no counters are incremented.
        resetSlots(true);
    }

    int readCountOne() {
        return readCounter(slotSix, slotThree);
    }

    int readCountTwo() {
        return readCounter(slotFour, slotOne);
    }

    /**
     * Reads six pairs under one lock so the snapshot is consistent; pair 6/3 is only read by
     * readCountOne.
     */
    synchronized crashstats.StatsSnapshot readStats() {
        if (!enabled) {
            return new crashstats.StatsSnapshot();
        }
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            Date now = new Date();
            long timeStamp = now.getTime() / intervalMillis;
            raf = new RandomAccessFile(filePath, "rws");
            lock = raf.getChannel().lock();

            crashstats.StatsSnapshot info = new crashstats.StatsSnapshot();
            info.slotFourCount = (int) readSlot(raf, slotFour, slotOne, timeStamp);
            info.slotFiveCount = (int) readSlot(raf, slotFive, slotTwo, timeStamp);
            info.slotNineCount = (int) readSlot(raf, slotNine, slotSeven, timeStamp);
            info.slotTenCount = (int) readSlot(raf, slotTen, slotEight, timeStamp);
            info.slotThirteenCount = (int) readSlot(raf, slotThirteen, slotEleven, timeStamp);
            info.slotFourteenCount = (int) readSlot(raf, slotFourteen, slotTwelve, timeStamp);
            return info;
        } catch (Exception ex) {
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception e) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
        // Any failure yields an empty snapshot, the same as the disabled case.
        return new crashstats.StatsSnapshot();
    }

    int readCountThree() {
        return readCounter(slotFive, slotTwo);
    }

    /**
     * Once enabled, later calls are ignored; a failed init leaves enabled false, so calling again
     * retries with the given directory.
     */
    void init(String logDir) {
        if (enabled) {
            return;
        }
        try {
            enabled = initFile(logDir);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
