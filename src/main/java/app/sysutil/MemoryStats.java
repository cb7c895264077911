/*
 * Takes a snapshot of device and process memory on each call to update and keeps the figures in
 * public fields for the caller to read afterwards. Device totals come from ActivityManager, native
 * heap from Debug and Java heap from Runtime. All fields start at 0 and are left as they were by a
 * failed update, apart from any assigned before the failure.
 */
package app.sysutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import leak.config.MonitorConfig;

public class MemoryStats {
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;
    public long totalMem;
    public long availMem;
    public long threshold;
    public long usedPercent;
    public long nativeHeap;
    public long maxHeap;
    public long usedHeap;
    public long heapPercent;

    public MemoryStats() {
        this.activityManager = null;
        this.memoryInfo = null;
        this.totalMem = 0L;
        this.availMem = 0L;
        this.threshold = 0L;
        this.usedPercent = 0L;
        this.nativeHeap = 0L;
        this.maxHeap = 0L;
        this.usedHeap = 0L;
        this.heapPercent = 0L;
    }

    public boolean update() {
        try {
            // The manager and the MemoryInfo holder are fetched once and reused across later
            // updates.
            if (this.activityManager == null) {
                this.activityManager = (ActivityManager) MonitorConfig.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            }
            if (this.memoryInfo == null) {
                this.memoryInfo = new ActivityManager.MemoryInfo();
            }
            this.activityManager.getMemoryInfo(this.memoryInfo);

            this.totalMem = memoryInfo.totalMem;
            this.availMem = memoryInfo.availMem;
            this.threshold = memoryInfo.threshold;
            //自己算的
            if (this.totalMem > 0) {
                // Multiplying before dividing keeps the integer percent meaningful: 8000 total and
                // 2000 available give 6000 * 100 / 8000 = 75. The check above avoids division by
                // zero.
                this.usedPercent = (this.totalMem - this.availMem) * 100 / this.totalMem;
            }

            this.nativeHeap = Debug.getNativeHeapAllocatedSize();
            this.maxHeap = Runtime.getRuntime().maxMemory();
            // Used Java heap is the heap currently taken from the system minus its free part;
            // heapPercent relates it to the largest heap the runtime may grow to.
            this.usedHeap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            if (this.maxHeap > 0) {
                this.heapPercent = this.usedHeap * 100 / this.maxHeap;
            }
            return true;
        } catch (Throwable th) {
            // Any Throwable is logged and reported as false instead of propagating.
            Logger2.logThrowable("memoryinfo: get memory info failed!", th);
            return false;
        }
    }
}
