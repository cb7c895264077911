package com.velreren.qyhotfix.tinker;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/**
 * A patch refused because a merge was still running (code -3) is handed over again a minute
 * later.
 */
final class DelayedLoadRunnable implements Runnable {
    private final PatchLoadReporterEx reporter;
    private final File patchFile;

    DelayedLoadRunnable(PatchLoadReporterEx reporter, File patchFile) {
        this.reporter = reporter;
        this.patchFile = patchFile;
    }

    @Override
    public void run() {
        TinkerInstaller.onReceiveUpgradePatch(reporter.context, patchFile.getAbsolutePath());
    }
}
