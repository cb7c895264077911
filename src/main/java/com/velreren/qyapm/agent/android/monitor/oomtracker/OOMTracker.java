/*
 * Finds memory-leak suspects in heap dumps and reports them. start() chooses between handing a
 * pending dump to AnalysisService and scheduling a timer task that can call dumpHprofIfSpace.
 * analyzeHprofFile parses a dump and computes dominators and retained sizes. It then takes single
 * objects, or classes taken as a group, that retain more than 15% of the total. For each one it
 * walks to a holder instance, resolves the shortest reference path to it and builds a leak trace.
 * It always deletes the file and reports the result to OutOfMemoryMonitor. The snapshot field
 * lives only for one analysis, and heapDumper must be set by start() before any dump is written.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.log.Logger;
import com.velreren.qyapm.agent.android.monitor.OutOfMemoryMonitor;
import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.ClassHistogramRecord;
import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.MultiplePathsFromGCRootsRecord;
import com.velreren.qyapm.agent.android.monitor.oomtracker.io.MemoryMappedFileBuffer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ExcludedRefs;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.HeapAnalyzer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.HeapDumper;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.LeakTrace;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ShortestPathFinder;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.ClassObj;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.HprofParser;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Snapshot;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

public class OOMTracker {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static OOMTracker instance;

    /**
     * Shared by scheduleAnalysisCheck; the scheduled task is given this tracker.
     */
    Timer timer = new Timer();
    /**
     * Assigned only in start(), and only when the process name has no colon; dumpHprofIfSpace uses
     * it without a null check.
     */
    private HeapDumper heapDumper;
    /**
     * Set at the start of analyzeHprofFile and read by collectLargeObjects and
     * buildClassCandidate; it is disposed and nulled in the finally block, so it is only valid
     * during one analysis.
     */
    private Snapshot snapshot;


    public static OOMTracker getInstance() {
        if (instance == null) {
            instance = new OOMTracker();
        }
        return instance;
    }

    private OOMTracker() {
    }

    /**
     * Returns without any report for a null or missing file or a null tag; after those checks, the
     * finally block always deletes the file and reports, even when parsing throws.
     */
    void analyzeHprofFile(File hprofFile) {

        long startTime = System.currentTimeMillis();
        Logger.i("开始解析");
        if (hprofFile == null) {
            return;
        }
        if (!hprofFile.exists()) {
            return;
        }

        // The tag is the part of the file name before the first underscore, so a name like
        // "abc_def.hprof" reports under "abc".
        String tag = extractFileTag(hprofFile.getName());
        if (tag == null) {
            return;
        }
        // Both sizes are captured before parsing so the report carries them even when analysis
        // fails.
        long hprofFileSize = hprofFile.length();
        long maxHeapSize = Runtime.getRuntime().maxMemory();


        // The status ends as "0" when no path was found, "1" when at least one leak trace was
        // built, and "2" when an exception was caught; an exception after some traces were built
        // overwrites "1" with "2" but keeps the collected text.
        String memLeakDumpStatus = "0";
        String errorMessage = "";
        int memLeakCount = 0;
        StringBuilder analysisResult = new StringBuilder();
        try {
            MemoryMappedFileBuffer mFileBuffer = new MemoryMappedFileBuffer(hprofFile);
            HprofParser nHprofParser = new HprofParser(mFileBuffer);
            snapshot = nHprofParser.parse();
            // The candidate selection below reads retained sizes, top dominators and
            // totalRetainSize, so this pass has to run before collectLargeObjects.
            snapshot.computeDominators();
            HashSet<Instance> largeRetainedSizeObjects = new HashSet<>();
            HashSet<ClassHistogramRecord> largeRetainedSizeClasses = new HashSet<>();
            collectLargeObjects(largeRetainedSizeObjects, largeRetainedSizeClasses);
            LeakCandidate[] usableLeakCandidates = buildCandidates(largeRetainedSizeObjects, largeRetainedSizeClasses);
            HeapAnalyzer heapAnalyzer = new HeapAnalyzer(ExcludedRefs.builder().build(), Collections.emptyList());
            ShortestPathFinder finder;
            for (LeakCandidate usableLeakCandidate : usableLeakCandidates) {
                // Class candidates are null when no ancestor level gathers enough retained size,
                // so null entries are expected here.
                if (usableLeakCandidate == null) {
                    continue;
                }
                if (usableLeakCandidate.holder == null) {
                    continue;
                }
                finder = new ShortestPathFinder(ExcludedRefs.builder().build());

                // A null result means no reference path was resolved; such a candidate is neither
                // counted nor reported.
                ShortestPathFinder.Result result = finder.resolveReference(usableLeakCandidate.holder.instance);
                if (result != null) {
                    LeakTrace leakTrace = heapAnalyzer.buildLeakTrace(result.leakingNode);
                    memLeakCount++;
                    memLeakDumpStatus = "1";
                    analysisResult.append(leakTrace.toString()).append("\n");
                    // Integer division truncates, so 1,500 bytes prints as "1kb".
                    analysisResult.append("RetainedSize:").append(usableLeakCandidate.retainedSize / 1024).append("kb").append("\n");
                    analysisResult.append("All Size :").append(snapshot.totalRetainSize / 1024).append("kb").append("\n\n");
                }
            }

        } catch (Exception mE) {

            memLeakDumpStatus = "2";
            errorMessage = printStackTraceToString(mE);
        } finally {
            // 解析失败时 snapshot 可能尚未创建
            if (snapshot != null) {
                snapshot.dispose();
            }
            snapshot = null;
            if (hprofFile.delete()) {
                Logger.i("delete success: " + hprofFile.getPath());
            } else {
                Logger.i("delete fail: " + hprofFile.getPath());
            }
            long time = System.currentTimeMillis() - startTime;
            // The elapsed time includes disposing the snapshot and deleting the file.
            OutOfMemoryMonitor.getInstance().report(tag, analysisResult.toString(), time, memLeakDumpStatus, memLeakCount, errorMessage, hprofFileSize, maxHeapSize);
        }
    }

    /**
     * 取文件名中第一个"_"之前的部分作为tag
     */
    private String extractFileTag(String extToPersist) {
        // String.split drops trailing empty strings, so null is returned only when the name
        // consists solely of underscores.
        String[] strings = extToPersist.split("_");
        if (strings.length > 0) {
            return strings[0];
        }
        return null;
    }

    /*
     * 收集retainedSize>15%的对象(按Object或Class为个体)
     *
     * */
    private void collectLargeObjects(Set<Instance> largeRetainedSizeObjects, Set<ClassHistogramRecord> largeRetainedSizeClasses) {

        // Multiplying before dividing keeps precision: a total of 1,000,000 bytes gives 150,000.
        long watchSize = 15 * snapshot.totalRetainSize / 100;

        Map<Long, ClassHistogramRecord> samplesMap = new HashMap<>();

        List<Instance> topDominatorsNew = snapshot.getTopDominators();
        for (Instance anInstance : topDominatorsNew) {
            // A top dominator strictly above the threshold becomes its own candidate and is kept
            // out of the class groups. Smaller ones that are not ClassObj are grouped by class id,
            // so many modest objects can qualify together.
            if (anInstance.getRetainedSize() > watchSize) {
                largeRetainedSizeObjects.add(anInstance);
            } else if (!(anInstance instanceof ClassObj)) {
                if (samplesMap.get(anInstance.getClassId()) == null) {
                    samplesMap.put(anInstance.getClassId(), new ClassHistogramRecord(anInstance.getClassId()));
                }
                samplesMap.get(anInstance.getClassId()).addInstance(anInstance);
            }
        }

        // A class group qualifies only on its summed size; for example, 20 instances of 10,000
        // bytes make 200,000, which exceeds 150,000.
        for (Long classIds : samplesMap.keySet()) {
            ClassHistogramRecord sample = samplesMap.get(classIds);
            if (sample.totalRetainedSize > watchSize) {
                largeRetainedSizeClasses.add(samplesMap.get(classIds));
            }
        }
    }


    /**
     * The array has one slot per large object followed by one per large class; object slots are
     * always filled, class slots may hold null.
     */
    private LeakCandidate[] buildCandidates(Set<Instance> largeRetainedSizeObjects, Set<ClassHistogramRecord> largeRetainedSizeClasses) {
        LeakCandidate[] leakCandidates = new LeakCandidate[largeRetainedSizeObjects.size() + largeRetainedSizeClasses.size()];


        int candidateIndex = 0;
        for (Instance instance : largeRetainedSizeObjects) {
            InstanceHolder holder = findLeakRoot(instance);
            leakCandidates[candidateIndex] = new LeakCandidate(instance, instance.getRetainedSize(), holder);
            candidateIndex++;
        }


        for (ClassHistogramRecord classSample : largeRetainedSizeClasses) {
            LeakCandidate candidate = buildClassCandidate(classSample);
            leakCandidates[candidateIndex] = candidate;
            candidateIndex++;
        }
        return leakCandidates;
    }

    /**
     * Groups the class's instances by their next instance toward a GC root, then climbs one level
     * at a time. At each level it sorts the records and tests only the first. With a class total
     * of 1,000,000 the threshold is 700,000, so an ancestor gathering 800,000 becomes the holder.
     * The loop ends with null when nextLevel returns an empty array, which happens once every
     * chain reaches an instance that has no next instance.
     */
    private LeakCandidate buildClassCandidate(ClassHistogramRecord classSample) {
        ClassLeakCandidate classCandidate = null;
        List<Instance> objectInstances = classSample.objectInstances;
        ClassObj aClass = snapshot.findClass(classSample.mClassId);

        MultiplePathsFromGCRootsRecord[] firstLevel = MultiplePathsFromGCRootsRecord.init(objectInstances);
        int threshold = (int) (0.7 * classSample.totalRetainedSize);
        while (firstLevel.length >= 1) {
            Arrays.sort(firstLevel, MultiplePathsFromGCRootsRecord.getComparatorByNumberOfReferencedObjects());
            MultiplePathsFromGCRootsRecord topRecord = firstLevel[0];
            if (topRecord.getRetainedSizes() > threshold) {
                InstanceHolder holder = new InstanceHolder(topRecord.nodeInstance);
                classCandidate = new ClassLeakCandidate(aClass, classSample.objectInstances, classSample.totalRetainedSize, holder);
                break;
            }
            firstLevel = MultiplePathsFromGCRootsRecord.nextLevel(firstLevel);
        }

        return classCandidate;
    }

    /**
     * Descends through getMaxDominated while each child retains at least 70% of the node currently
     * reached, and stops after at most 100 steps. For example, with 1,000 then a child of 800
     * (0.8), it moves down. If that node's child holds only 300 (0.375), the holder is that 300
     * child rather than the current node. If the chain ends or the cap is hit, the last node
     * reached becomes the holder.
     */
    private static InstanceHolder findLeakRoot(Instance instance) {
        InstanceHolder holder;
        Instance newParent = instance;
        Instance dominated = instance.getMaxDominated();
        int alreadyVisited = 0;
        for (; dominated != null && alreadyVisited < 100; alreadyVisited++) {

            double referencedRatio = (double) dominated.getRetainedSize() / instance.getRetainedSize();


            if (referencedRatio >= 0.7) {
                instance = dominated;
                dominated = instance.getMaxDominated();
            } else {

                holder = new InstanceHolder(dominated);


                return holder;
            }
        }
        holder = new InstanceHolder(instance);
        return holder;
    }


    public boolean checkOSVersion() {
        // Both bounds are inclusive.
        return Build.VERSION.SDK_INT >= QyApm.getOOMMinSDK() && Build.VERSION.SDK_INT <= QyApm.getOOMMaxSDK();

    }

    public boolean checkSamplingRate() {
        boolean result = false;
        Random random = new Random();
        // The dice is in 0 to base minus 1 and passes when it is at or below the rate. With base
        // 100 and rate 10 that is 11 of 100 outcomes. nextInt throws if the base is not positive.
        int dice = random.nextInt(QyApm.getMemMonitorPostSamplingRateBase());
        if (dice <= QyApm.getMemMonitorPostSamplingRate()) {
            result = true;
        }
        return result;
    }

    //入口函数
    public void start() {
        String currentProcessName = getCurrentProcessName(QyApm.getContext());

        // A process whose name contains ":memory" does nothing here, and an empty name from
        // getCurrentProcessName falls through to the main-process branch.
        if (currentProcessName.contains(":memory")) {
            return;
        }
        // Only the main process checks for a pending dump. If one exists, its path goes to
        // AnalysisService and no timer is scheduled. Outside debug mode, an OS version out of
        // range deletes the pending file instead.
        if (!currentProcessName.contains(":")) {
            heapDumper = new HeapDumper(QyApm.getContext().getApplicationContext(), 1, currentProcessName);
            heapDumper.clearAnalysisDirectory();
            File pendingFile = heapDumper.getPendingFile();
            if (pendingFile != null) {
                Logger.i("start analysis");
                if (!QyApm.isDebug()) {
                    if (!checkOSVersion()) {
                        pendingFile.delete();
                        return;
                    }
                }
                AnalysisService.startActionAnalysis(QyApm.getContext().getApplicationContext(), pendingFile.getPath());
                return;
            }
        }

        // Debug mode always schedules; otherwise both the OS version range and the random sample
        // must pass.
        if (QyApm.isDebug()) {
            scheduleAnalysisCheck();
        } else {
            if (checkOSVersion()) {
                if (checkSamplingRate()) {
                    scheduleAnalysisCheck();
                }
            }
        }
    }

    private void scheduleAnalysisCheck() {

        ClubRequestCallback task = new ClubRequestCallback(this);
        // Timer.schedule with a period is fixed-delay: first run after 2 seconds, then 3 seconds
        // after each previous run.
        timer.schedule(task, 2000, 3000);

    }

    /**
     * Requires free space on the dump file's partition of at least twice mSpace in megabytes, so
     * mSpace 100 needs 200 MB. Returns early if the file already exists. An IOException from
     * createNewFile is only printed and the checks continue.
     */
    void dumpHprofIfSpace(float mSpace) { //磁盘剩余空间(MB)小于 2 * mSpace 时不进行dump
        File dumpFile = heapDumper.newHeapDumpFile();
        if (dumpFile == null) {
            Logger.i("dumpFile == null");
            return;
        } else {
            try {
                if (!dumpFile.createNewFile()) {
                    return;
                }
            } catch (IOException mE) {
                mE.printStackTrace();
            }
            long maxMem = dumpFile.getFreeSpace();
            Logger.i(maxMem + "----maxMem");
            // Integer division floors to whole megabytes before the comparison.
            long maxMemMB = maxMem / (1024 * 1024);


            if (maxMemMB < 2 * mSpace) {
                return;
            }

        }

        Logger.i(dumpFile.getAbsolutePath());
        try {
            Debug.dumpHprofData(dumpFile.getAbsolutePath());

        } catch (IOException mE) {
            mE.printStackTrace();
        }
        Logger.i("finish dump");

    }

    /*
     * 可以区分子进程
     *
     * */
    private String getCurrentProcessName(Context mContext) {
        // If no running process matches this pid, the result stays an empty string; a later match
        // overwrites an earlier one.
        String result = "";
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                result = appProcess.processName;
            }
        }
        return result;
    }

    /**
     * instance is the large object, or the ClassObj for a class candidate; holder is the instance
     * whose reference path analyzeHprofFile resolves.
     */
    private static class LeakCandidate {
        Instance instance;
        long retainedSize;
        InstanceHolder holder;

        LeakCandidate(Instance instance, long retainedSize, InstanceHolder holder) {
            this.instance = instance;
            this.retainedSize = retainedSize;
            this.holder = holder;
        }
    }

    static class InstanceHolder {
        Instance instance;

        InstanceHolder(Instance instance) {
            this.instance = instance;
        }
    }

    /**
     * For a class candidate, the inherited retainedSize is the summed size of all grouped
     * instances, not the size of the class object itself.
     */
    static class ClassLeakCandidate extends LeakCandidate {

        List<Instance> objectInstances;

        ClassLeakCandidate(ClassObj clazz, List<Instance> objectInstances, long retainedSize, InstanceHolder holder) {
            super(clazz, retainedSize, holder);
            this.objectInstances = objectInstances;
        }
    }

    /**
     * Used to turn a caught analysis exception into the report's error message.
     */
    public static String printStackTraceToString(Throwable t) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result, true);
        t.printStackTrace(printWriter);
        return result.getBuffer().toString();
    }
}
