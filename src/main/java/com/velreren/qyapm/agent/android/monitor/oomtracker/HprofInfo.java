package com.velreren.qyapm.agent.android.monitor.oomtracker;

/**
 * What a dump's file name tells: {@code <process>_<stable id>.hprof} (see HeapDumper), the
 * process tag before the first "_" and the dump's stable id after it.
 */
public class HprofInfo {

    public final String tag;
    public final String stableId;

    HprofInfo(String tag, String stableId) {
        this.tag = tag;
        this.stableId = stableId;
    }

    public static HprofInfo fromFileName(String name) {
        String base = name.endsWith(".hprof") ? name.substring(0, name.length() - ".hprof".length()) : name;
        int cut = base.indexOf('_');
        if (cut < 0) {
            return new HprofInfo(base, "");
        }
        return new HprofInfo(base.substring(0, cut), base.substring(cut + 1));
    }
}
