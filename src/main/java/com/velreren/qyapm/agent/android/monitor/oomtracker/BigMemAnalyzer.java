package com.velreren.qyapm.agent.android.monitor.oomtracker;

import java.io.File;

/**
 * The big-memory analysis of a dump: the objects and classes that retain a large share of the
 * heap, with their paths from a GC root (OOMTracker's analysis, which reports and deletes the dump).
 */
class BigMemAnalyzer {

    private final File hprofFile;
    private final HprofInfo info;

    BigMemAnalyzer(File hprofFile, HprofInfo info) {
        this.hprofFile = hprofFile;
        this.info = info;
    }

    void analyze() {
        OOMTracker.getInstance().analyzeHprofFile(hprofFile);
    }
}
