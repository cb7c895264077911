/*
 * Watches Java heap use and writes at most one hprof heap dump per monitor instance, together with
 * a JSON file of the memory stats at dump time. Analysis is started only from start, so it works
 * on a dump taken before the current start call. When AnalysisService accepts one, this run does
 * no monitoring. The service later calls onHeapAnalyzed, which reads the report, restores the
 * saved stats and passes both to the DEFAULT listener. The state shared between calls is the
 * MemoryStats refreshed by shouldDump and read by dumpHeap.
 */
package ralsavan.lib.monitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import app.monitor2.MonitorFacade;
import app.sysutil.FileUtils2;
import app.sysutil.Logger2;
import app.sysutil.MemoryStats;

import heap.HeapFileManager;
import heap.HprofDumper;
import heap.NativeHprofDumper;

import leak.config.MonitorConfig;

import ralsavan.lib.analysis.AnalysisService;
import ralsavan.lib.analysis.HeapAnalysisListener;
import ralsavan.lib.listener.MonitorTriggerListener;

public class RuntimeOomMonitor implements Monitor, HeapAnalysisListener {

    private boolean started = false;

    private int dumpCount = 0;
    private MemoryStats state = null;
    private HprofDumper heapDumper = null;
    /**
     * Set from System.nanoTime in start; shouldDump and dumpHeap turn the difference into elapsed
     * milliseconds.
     */
    private long startTime = 0;
    private Random random = new Random();
    /**
     * Chosen lazily on the first time-based check, where -1 means not chosen yet. Once chosen it
     * never changes.
     */
    private long analysisDelay = -1;

    public RuntimeOomMonitor() {
        state = new MemoryStats();
    }

    private void dumpRuntimeOom(MonitorTriggerListener.Type type) {
        try {
            // Counted before dumping, so even a failed dump ends polling through getInterval
            // returning -1.
            ++dumpCount;

            dumpHeap();
        } catch (Throwable e) {
            Logger2.errorWithCause("RuntimeOOMMonitor", "dump failed", e);
        }
    }

    // java oom，需要创建堆文件
    private void dumpHeap() {
        try {
            // Elapsed milliseconds since start; for example, 90,000,000,000 ns gives 90,000. The
            // value is passed to createDumpFile.
            long time = (System.nanoTime() - startTime) / (1000 * 1000);
            // 返回堆文件
            File newHeap = HeapFileManager.createDumpFile(time);
            if (newHeap == null) {
                Logger2.error("RuntimeOOMMonitor", "cannot new heap file for dump!");
                return;
            }

            // If createNewFile returns false, including when the file already exists, the dump is
            // abandoned.
            if (!newHeap.createNewFile()) {
                Logger2.error("RuntimeOOMMonitor", "cannot create heap file for dump!");
                return;
            }

            // 磁盘空间不足时，不进行转储
            if (newHeap.getFreeSpace() > state.maxHeap * 2) {
                // 转储
                Logger2.info("RuntimeOOMMonitor", "dump heap file " + newHeap.getAbsolutePath());
                // Free space must exceed twice maxHeap from the last stats update, for example
                // more than 1 GiB when maxHeap is 512 MiB. A failed dump deletes its partial file.
                if (!heapDumper.dump(newHeap.getAbsolutePath())) {
                    if (newHeap.exists()) {
                        Logger2.error("RuntimeOOMMonitor", "dump heap file failed, " + newHeap.getAbsolutePath());
                        newHeap.delete();
                    }
                }
            } else {
                // Too little space: the empty placeholder is removed and no dump is written.
                newHeap.delete();
            }

            // A stats file is written here only beside a surviving dump. A failed save deletes its
            // partial file.
            if (newHeap.exists()) {
                // 同时保存对应的内存信息文件，记录邻近的内存状态
                File memInfoFile = HeapFileManager.meminfoFileFor(newHeap);
                if (memInfoFile != null) {
                    Logger2.info("RuntimeOOMMonitor", "save memory info file " + memInfoFile.getAbsolutePath());
                    if (!saveMemoryInfo(memInfoFile)) {
                        if (memInfoFile.exists()) {
                            Logger2.error("RuntimeOOMMonitor", "save memory info file failed, " + memInfoFile.getAbsolutePath());
                            memInfoFile.delete();
                        }
                    }
                }
            }

        } catch (Throwable e) {
            Logger2.errorWithCause("RuntimeOOMMonitor", "cannot dump heap!", e);
        }
    }

    /**
     * Gson snapshot of MemoryStats. saveMemoryInfo maps each field to one stats field, and
     * loadMemoryInfo reverses exactly that mapping, for example memoryThreshold holds availMem.
     * Follow the mapping, not the names, and change both methods together.
     */
    public class MemoryInfo {
        public Long memoryCapacity;
        public Long memoryThreshold;
        public Long allocatedBytes;

        public Long nativeAllocated;
        public Long nativeCapacity;

        public Long runtimeBytes;
        public Long usageRate;
    }

    /**
     * Succeeds only if the write finished. Only IOException is caught; other exceptions propagate
     * to dumpHeap's catch.
     */
    private boolean saveMemoryInfo(File infoFile) {
        boolean saved = false;
        FileOutputStream fileOutputStream = null;
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            MemoryInfo info = new MemoryInfo();
            info.memoryCapacity = state.totalMem;
            info.memoryThreshold = state.availMem;
            info.allocatedBytes = state.usedPercent;

            info.nativeAllocated = state.nativeHeap;
            info.nativeCapacity = state.maxHeap;

            info.runtimeBytes = state.usedHeap;
            info.usageRate = state.heapPercent;
            String json = gson.toJson(info);

            fileOutputStream = new FileOutputStream(infoFile);
            Logger2.debug("RuntimeOOMMonitor", "saveMemoryInfoFile: " + infoFile.getPath());
            fileOutputStream.write(json.getBytes());
            saved = true;
        } catch (IOException e) {
            Logger2.errorWithCause("RuntimeOOMMonitor", "save memory info file failed!", e);
        } finally {
            FileUtils2.closeQuietly(fileOutputStream);
        }
        return saved;
    }

    /**
     * Returns null for empty input, since Gson yields null there, or on IOException. Other
     * exceptions propagate to onHeapAnalyzed, which catches them.
     */
    private MemoryStats loadMemoryInfo(File infoFile) {
        MemoryInfo info = null;
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            BufferedReader reader = new BufferedReader(new FileReader(infoFile));
            try {
                info = gson.fromJson(reader, MemoryInfo.class);
            } finally {
                reader.close();
            }
            if (info == null) {
                return null;
            }
            // 还原成MemoryStats
            MemoryStats heap = new MemoryStats();
            heap.totalMem = info.memoryCapacity;
            heap.availMem = info.memoryThreshold;
            heap.usedPercent = info.allocatedBytes;

            heap.nativeHeap = info.nativeAllocated;
            heap.maxHeap = info.nativeCapacity;

            heap.usedHeap = info.runtimeBytes;
            heap.heapPercent = info.usageRate;

            return heap;
        } catch (IOException e) {
            Logger2.errorWithCause("RuntimeOOMMonitor", "load memory info file failed!", e);
        }
        return null;
    }

    // 启动分析进程，分析之前转储的堆文件
    private boolean startAnalysisService() {
        // Returns true only when startAnalysis returned normally. A throw deletes the heap file
        // and its report file, if they were already obtained.
        File heapFile = null;
        File heapReport = null;
        try {
            // 子进程不启动分析进程
            if (MonitorConfig.getInstance().getProcessName().contains(":")) {
                return false;
            }

            heapFile = HeapFileManager.markDumpAsAnalyzing();
            if (heapFile == null) {
                return false;
            }

            heapReport = HeapFileManager.reportFileFor(heapFile);
            if (heapReport == null) {
                return false;
            }

            AnalysisService.startAnalysis(MonitorConfig.getInstance().getContext(), this, heapFile, heapReport);
        } catch (Throwable e) {
            if (heapFile != null) {
                heapFile.delete();
            }
            if (heapReport != null) {
                heapReport.delete();
            }
            return false;
        }

        return true;
    }

    /**
     * 获取当前时间适合做个dump
     */
    @Override
    public boolean shouldDump() {
        if (!started || dumpCount > 0) {
            return false;
        }

        // There are two triggers. Pressure: usedHeap above 52,428,800 bytes and heapPercent at
        // least threshold×100, for example 60 MiB at 90% with threshold 0.85. Time: otherwise,
        // heapPercent above 20 and more than analysisDelay ms since start, for example 30% after
        // 70,000 ms with a 60,000 ms delay.
        boolean should = false;
        try {
            if (!state.update()) {
                return false;
            }

            long percentUSed = state.heapPercent;
            long heap = state.usedHeap;
            float threshold = MonitorConfig.getInstance().getRuntimeOomThreshold();
            Logger2.debug("RuntimeOOMMonitor", String.format("runtime: %d MB, total usage rate (%d%% < %d%%)",
                    heap / (1024*1024), percentUSed, (long)(threshold * 100)));
            if (heap > 50 * 1024 * 1024 && percentUSed >= (long)(threshold * 100)) {
                should = true;
            } else {
                long time = (System.nanoTime() - startTime) / (1000 * 1000);
                if (analysisDelay < 0) {
                    analysisDelay = getAnalysisDelay();
                }
                Logger2.debug("RuntimeOOMMonitor", String.format("duration: %d > %d ms?", time, analysisDelay));
                if (percentUSed > 20 && time > analysisDelay) {
                    should = true;
                }
            }
        } catch (Throwable e) {
            Logger2.errorWithCause("RuntimeOOMMonitor", "get heap status failed!", e);
        }

        return should;
    }

    @Override
    public void onHeapAnalyzed(File reportFile, File memInfoFile) {
        Logger2.info("RuntimeOOMMonitor", "onHeapAnalyzed: " + reportFile.getAbsolutePath());
        String report = FileUtils2.readText(reportFile);
        // A null or empty report stops here, without notifying the listener and without deleting
        // the stats file.
        if (report == null || report.isEmpty()) {
            return ;
        }
        // 上报
        // 需要内存信息
        MemoryStats memInfo = null;
        // The stats file is deleted once loadMemoryInfo returns, even with null, and the listener
        // may then get a null summary.
        if (memInfoFile != null && memInfoFile.exists()) {
            try {
                Logger2.info("RuntimeOOMMonitor", "load memory info file " + memInfoFile.getAbsolutePath());
                memInfo = loadMemoryInfo(memInfoFile);
                memInfoFile.delete();
            } catch (Throwable e) {
                Logger2.errorWithCause("RuntimeOOMMonitor", "load memory info failed!", e);
            }
        }

        MonitorTriggerListener listener = MonitorConfig.getInstance().getListener(MonitorTriggerListener.Type.DEFAULT);
        if (listener != null) {
            listener.onTrigger(Monitor.Type.RUNTIME_OOM, report, memInfo);
        }
    }

    @Override
    public int getInterval() {
        if (dumpCount > 0) {
            return -1;
        }
        return 5000;
    }

    @Override
    public void dump() {
        if (!started || dumpCount > 0) {
            return;
        }

        dumpRuntimeOom(MonitorTriggerListener.Type.DEFAULT);
    }


    @Override
    public void onHeapAnalyzeFailed() {
        Logger2.info("RuntimeOOMMonitor", "onHeapAnalyzeFailed");
    }

    public int getAnalysisDelay() {
        if (MonitorFacade.isEnabled()) {
            return 60 * 1000;
        }
        // Without MonitorFacade the delay is uniform in 600,000 to 86,999,999 ms. 24*60*60*1000 is
        // 86,400,000, which fits in an int.
        return random.nextInt(24 * 60 * 60 * 1000) + 10 * 60 * 1000;
    }

    @Override
    public void start() {
        if (!started) {
            try {
                // Runs first, in every process, before the process-name checks.
                HeapFileManager.clearOutdatedDumps();

                if (MonitorConfig.getInstance().getProcessName().contains(":memory")) {
                    return;
                }

                // After handing a dump to analysis this run does not monitor. started stays false
                // and heapDumper stays null, and dump and shouldDump both return early in that
                // state.
                if (startAnalysisService()) {
                    Logger2.info("RuntimeOOMMonitor", "start analysis service");
                    return;
                }

                if (!MonitorConfig.getInstance().isRuntimeOomMonitorEnabled()) {
                    return;
                }

                // heapDumper and startTime are set before started becomes true, because dump and
                // shouldDump use them only once started.
                this.heapDumper = new NativeHprofDumper();

                startTime = System.nanoTime();

                started = true;
            } catch (Throwable e) {
                Logger2.errorWithCause("RuntimeOOMMonitor", "start failed!", e);
            }
        }

        Logger2.info("RuntimeOOMMonitor", started ? "started" : "disabled");
    }
}
