package com.velreren.qyapm.agent.android.monitor.oomtracker.leak;

import android.content.Context;

import com.velreren.qyapm.agent.android.log.Logger;
import com.velreren.qyapm.agent.android.monitor.OutOfMemoryMonitor;
import com.velreren.qyapm.agent.android.monitor.oomtracker.HprofInfo;
import com.velreren.qyapm.agent.android.monitor.oomtracker.OOMTracker;
import com.velreren.qyapm.agent.android.monitor.oomtracker.io.MemoryMappedFileBuffer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ExcludedRefs;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.HahaHelper;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.HeapAnalyzer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ShortestPathFinder;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.ClassObj;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.HprofParser;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Snapshot;

import java.io.File;
import java.util.Collections;

/**
 * The leak analysis of a dump: each activity that was destroyed but is still strongly reachable
 * is a leak, reported with its path from a GC root and its retained size. The report has the same
 * form and status codes as the big-memory analysis ("0" none found, "1" found, "2" failed), and
 * the dump is deleted afterwards.
 */
public class LeakAnalyzer {

    private final Context context;
    private final File hprofFile;
    private final HprofInfo info;

    public LeakAnalyzer(Context context, File hprofFile, HprofInfo info) {
        this.context = context;
        this.hprofFile = hprofFile;
        this.info = info;
    }

    public void analyze() {
        long start = System.currentTimeMillis();
        long fileSize = hprofFile.length();
        String status = "0";
        String error = "";
        int count = 0;
        StringBuilder result = new StringBuilder();
        Snapshot snapshot = null;
        try {
            snapshot = new HprofParser(new MemoryMappedFileBuffer(hprofFile)).parse();
            snapshot.computeDominators();
            HeapAnalyzer heapAnalyzer = new HeapAnalyzer(ExcludedRefs.builder().build(), Collections.emptyList());
            ShortestPathFinder finder = new ShortestPathFinder(ExcludedRefs.builder().build());
            for (Instance instance : snapshot.getReachableInstances()) {
                if (!isDestroyedActivity(snapshot, instance)) {
                    continue;
                }
                ShortestPathFinder.Result path = finder.resolveReference(instance);
                if (path == null) {
                    continue;
                }
                count++;
                status = "1";
                result.append(heapAnalyzer.buildLeakTrace(path.leakingNode)).append("\n");
                result.append("RetainedSize:").append(instance.getRetainedSize() / 1024).append("kb").append("\n\n");
            }
        } catch (Exception e) {
            status = "2";
            error = OOMTracker.printStackTraceToString(e);
        } finally {
            if (snapshot != null) {
                snapshot.dispose();
            }
            if (!hprofFile.delete()) {
                Logger.i("delete fail: " + hprofFile.getPath());
            }
            OutOfMemoryMonitor.getInstance().report(info.tag, result.toString(), System.currentTimeMillis() - start,
                    status, count, error, fileSize, Runtime.getRuntime().maxMemory());
        }
    }

    private static boolean isDestroyedActivity(Snapshot snapshot, Instance instance) {
        ClassObj classObj = snapshot.findClass(instance.getClassId());
        if (classObj == null || !classObj.isSubclassOf("android.app.Activity")) {
            return false;
        }
        return Boolean.TRUE.equals(HahaHelper.fieldValue(HahaHelper.classInstanceValues(instance), "mDestroyed"));
    }
}
