/*
 * Stand-in for the heap dump uploader (it sends the dumps of a folder to the app's own APM
 * server, which can't be had here): nothing is uploaded; the dumps it was given are removed, as
 * after an upload, so that the next start doesn't hand them over again.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.upload;

import com.velreren.qyapm.agent.android.log.Logger;
import com.velreren.qyapm.agent.android.monitor.oomtracker.HprofInfo;

import java.io.File;

public class HprofReporter {

    private final File directory;
    private final HprofInfo info;

    public HprofReporter(File directory, HprofInfo info) {
        this.directory = directory;
        this.info = info;
    }

    public void report() {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".hprof") && file.getName().startsWith(info.tag + "_")) {
                Logger.i("no upload server; dropping " + file.getName());
                file.delete();
            }
        }
    }
}
