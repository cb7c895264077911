package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import android.content.Context;

import java.io.File;

/**
 * Keeps the heap dumps of one process in the app's files ("oom" folder), named
 * {@code <process>_<time>.hprof}: at most {@code maxDumps} dumps wait for analysis.
 */
public final class HeapDumper {

    private final File directory;
    private final int maxDumps;
    private final String processName;

    public HeapDumper(Context context, int maxDumps, String processName) {
        this.directory = new File(context.getFilesDir(), "oom");
        this.maxDumps = maxDumps;
        this.processName = processName;
    }

    /** Drops the dumps that were started but never written (the process died while dumping). */
    public void clearAnalysisDirectory() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.length() == 0) {
                file.delete();
            }
        }
    }

    /** A finished dump that waits for analysis, or null. */
    public File getPendingFile() {
        File[] files = directory.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && isOwnDump(file.getName()) && file.length() > 0) {
                return file;
            }
        }
        return null;
    }

    private boolean isOwnDump(String name) {
        String prefix = processName + "_";
        return name.startsWith(prefix) && name.endsWith(".hprof")
                && name.substring(prefix.length(), name.length() - ".hprof".length()).matches("\\d+");
    }

    /** A new dump file, or null when the folder can't be made or enough dumps already wait. */
    public File newHeapDumpFile() {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        File[] files = directory.listFiles();
        if (files != null && files.length >= maxDumps) {
            return null;
        }
        return new File(directory, processName + "_" + System.currentTimeMillis() + ".hprof");
    }
}
