package com.velreren.qyhotfix.tinker;

import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Run after each load result: retries a merge that an earlier start left unfinished.
 */
final class LoadResultRunnable implements Runnable {
    private final PatchLoadReporterEx reporter;

    LoadResultRunnable(PatchLoadReporterEx reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        UpgradePatchRetry.getInstance(reporter.context).onPatchRetryLoad();
    }
}
