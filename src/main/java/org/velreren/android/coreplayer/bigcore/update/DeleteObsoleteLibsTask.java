/*
 * Background job that deletes each entry directly inside one directory whose name starts with any
 * of a list of prefixes. The constructor sets the job's priority and tag on the AsyncJob base and
 * keeps the directory and prefixes. onRun returns null on every path, and it prints caught
 * exceptions only in debug builds.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.List;

import logging.Logger2;
import org.velreren.basecore.jobquequ.AsyncJob;

public class DeleteObsoleteLibsTask extends AsyncJob<Void, Void> {

    String mBaseDir;
    List<String> mPathPreFixs;

    public DeleteObsoleteLibsTask(String targetDir, List<String> libNamePrefixs){
        super(Void.class);
        priority(501);
        jobTag("bigcore_file_task");

        this.mBaseDir = targetDir;
        this.mPathPreFixs = libNamePrefixs;
    }

    @Override
    public Void onRun(Void... params) throws Throwable {
        try {
            // A missing directory path or an empty prefix list leaves nothing to match, so the job
            // ends without touching the disk.
            if (TextUtils.isEmpty(mBaseDir) || StringUtils.isEmpty((Collection) mPathPreFixs)) {
                return null;
            }
            File baseDir = new File(mBaseDir);
            if (!baseDir.exists() || !baseDir.isDirectory()) {
                return null;
            }

            // Only names in the top level are filtered, and directories are matched as well as
            // files; each match is handed to LibFileUtils.deleteFile.
            File[] files = baseDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // The prefix test is case-sensitive and checks prefixes in list order; for
                    // example, prefix "libfoo" accepts "libfoo_v2.so" but not "LibFoo.so".
                    for (String prefix : mPathPreFixs) {
                        if (filename.startsWith(prefix)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            for (File target : files) {
                LibFileUtils.deleteFile(target);
            }
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
