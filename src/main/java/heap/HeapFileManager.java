/*
 * Keeps heap dump files in a per-app external files directory and moves each dump through a naming
 * life cycle. createDumpFile builds a "<version>_<process>_<millis>_dumping.hprof" path, and
 * returns null while any dumping file is present. markDumpAsAnalyzing renames one such file to
 * "_analyzing.hprof". The report, meminfo and bitmap side files are named by appending to the
 * analyzing name, so clearOutdatedDumps can delete them along with their dump after ten minutes.
 * Every lookup goes through getHeapDir, so without a Context in MonitorConfig nothing is listed,
 * created or deleted.
 */
package heap;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.TimeUnit;

import leaklog.LeakLogger;
import leak.config.MonitorConfig;

public class HeapFileManager {

    /**
     * Deletes bitmap side files last modified more than ten minutes ago; a failed delete is logged
     * and the loop moves on.
     */
    public static void clearOutdatedBitmaps() {
        final File[] files = listBitmapFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            // Example: a file touched 11 minutes ago gives 660000 ms, above the 600000 ms limit,
            // so it is deleted; one exactly 10 minutes old is kept.
            if (System.currentTimeMillis() - file.lastModified() > TimeUnit.MINUTES.toMillis(10)) {
                LeakLogger.info("HeapFileManager", "clear outdated " + file.getAbsolutePath());
                if (!file.delete()) {
                    LeakLogger.error("HeapFileManager", "could not delete file " + file.getPath());
                }
            }
        }
    }

    public static void clearOutdatedDumps() {
        final File[] files = listAnalyzingFiles();
        if (files == null || files.length == 0) {
            // Bitmap files are listed separately, so they are still cleaned when no analyzing dump
            // is left.
            clearOutdatedBitmaps();
            return;
        }
        for (File file : files) {
            if (System.currentTimeMillis() - file.lastModified() > TimeUnit.MINUTES.toMillis(10)) {  // delete if older than 10 minutes.
                LeakLogger.info("HeapFileManager", "clear outdated " + file.getAbsolutePath());
                if (!file.delete()) {
                    LeakLogger.error("HeapFileManager", "could not delete file " + file.getPath());
                }
                // The side file names depend only on the dump's path, so they can still be built
                // after the dump is deleted; they are removed even when deleting the dump failed.
                File reportPath = reportFileFor(file);
                if (reportPath.exists()) {
                    LeakLogger.info("HeapFileManager", "clear outdated " + reportPath.getAbsolutePath());
                    if (!reportPath.delete()) {
                        LeakLogger.error("HeapFileManager", "could not delete file " + reportPath.getPath());
                    }
                }
                File minfoPath = meminfoFileFor(file);
                if (minfoPath.exists()) {
                    LeakLogger.info("HeapFileManager", "clear outdated " + minfoPath.getAbsolutePath());
                    if (!minfoPath.delete()) {
                        LeakLogger.error("HeapFileManager", "could not delete file " + minfoPath.getPath());
                    }
                }
            }
        }
        clearOutdatedBitmaps();
    }

    private static File[] listBitmapFiles() {
        File dir = getHeapDir();
        if (dir == null) return null;
        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // indexOf must be above 0, so the marker cannot start the name;
                // "a_analyzing.hprof.42.bitmap.jpg" matches.
                return name.indexOf("_analyzing.hprof") > 0 && name.endsWith(".bitmap.jpg");
            }
        });
    }

    private static File[] listAnalyzingFiles() {
        File dir = getHeapDir();
        if (dir == null) return null;
        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith("_analyzing.hprof");
            }
        });
    }

    private static File[] listDumpingFiles() {
        File dir = getHeapDir();
        if (dir == null) return null;
        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith("_dumping.hprof");
            }
        });
    }

    /**
     * Example: "/d/a_dumping.hprof" with pid 42 gives "/d/a_analyzing.hprof.42.bitmap.jpg"; an
     * analyzing path passes through unchanged.
     */
    public static File bitmapFileFor(File hprofFilePath, long pid) {
        return new File(hprofFilePath.getAbsolutePath().replace("_dumping.hprof", "_analyzing.hprof") + "." + pid + ".bitmap.jpg");
    }

    /**
     * file extension changed from _dumping.hprof to _analyzing.hprof
     */
    public static File markDumpAsAnalyzing() {
        // Only the first file that listFiles returns is claimed, and File promises no order.
        // Returns null when no dumping file exists or the rename fails.
        File dumpingFiles[] = listDumpingFiles();
        if (dumpingFiles == null || dumpingFiles.length == 0) return null;
        File dumpingFile = dumpingFiles[0];
        File analyzingFile = new File(dumpingFile.getPath().replace("_dumping.hprof", "_analyzing.hprof"));
        return dumpingFile.renameTo(analyzingFile) ? analyzingFile : null;
    }

    public static File meminfoFileFor(File analyzingFile) {
        // Either a dumping or an analyzing file maps to "<...>_analyzing.hprof.meminfo", the name
        // clearOutdatedDumps looks for.
        return new File(analyzingFile.getAbsolutePath().replace("_dumping.hprof", "_analyzing.hprof") + ".meminfo");
    }

    public static File reportFileFor(File analyzingFile) {
        // No suffix is swapped here, so only an analyzing file yields the report path that
        // clearOutdatedDumps deletes.
        return new File(analyzingFile.getAbsolutePath() + ".report");
    }

    private static File getHeapDir() {
        Context context = MonitorConfig.getInstance().getContext();
        if (context == null) {
            return null;
        } else {
            // 每个 package name 对应不同目录
            File heapDir = context.getExternalFilesDir("xleaks_heapfiles");
            if (heapDir != null && !heapDir.exists()) {
                // mkdir creates only the last level, so a missing parent makes this return null.
                if (!heapDir.mkdir()) {
                    return null;
                }
            }
            return heapDir;
        }
    }

    /**
     * Returns a path without creating any file; with version "v", process "p" and time 1000 the
     * name is "v_p_1000_dumping.hprof".
     */
    public static File createDumpFile(long nowInMillis) {
        File dumpingFiles[] = listDumpingFiles();
        if (dumpingFiles != null && dumpingFiles.length > 0) {
            return null;
        }
        File heapDir = getHeapDir();
        if (heapDir == null) return null;
        return new File(heapDir,
                MonitorConfig.getInstance().getVersion() +
                        "_" + MonitorConfig.getInstance().getProcessName() +
                        "_" + nowInMillis + "_dumping.hprof");
    }

}
