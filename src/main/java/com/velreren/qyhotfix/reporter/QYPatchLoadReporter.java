/*
 * Extends Tinker's default load reporter; each override first calls the parent, then adds its own
 * handling. A load code of 0 logs the patch version, and every call of the cost-taking overload
 * starts a LoadResultTask on a new thread. Code -3 with the exception flag set posts a
 * PatchErrorTask to the main thread.
 */
package com.velreren.qyhotfix.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.qyhotfix.stats.PatchStatsReporter;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class QYPatchLoadReporter extends DefaultLoadReporter {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread calls the
     * reporter.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public QYPatchLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void a(File patchDirectoryFile, int loadCode, long cost) {
        super.a(patchDirectoryFile, loadCode, cost);

        if (loadCode == 0) {
            TinkerLog.a("Tinker.QYLoadReporter", "Loaded patch version:" + PatchStatsReporter.getPatchVersion());
        }

        new Thread(new LoadResultTask(this)).start();
    }

    @Override
    public void a(File patchFile, int loadCode, boolean uncaughtException) {
        super.a(patchFile, loadCode, uncaughtException);

        switch (loadCode) {
            case -3:
                if (uncaughtException == true) {
                    // The delay is 60 * 1000 ms, one minute; other codes, or -3 without the flag,
                    // skip this entirely.
                    mainHandler.postDelayed(new PatchErrorTask(this, patchFile), 60 * 1000);
                }
                break;
        }
    }

}
