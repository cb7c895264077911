/*
 * Extends Tinker's default load reporter so that each load callback first runs the library's
 * default handling and then forwards the outcome to PatchReportDispatcher. A load code of 0 also
 * notifies PatchManager. Every load result starts a background thread running LoadResultRunnable.
 * One listener-failure code schedules DelayedLoadRunnable on the main thread. The only state kept
 * is a Handler on the main looper; everything else is passed to static helpers.
 */
package com.velreren.qyhotfix.tinker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.qyhotfix.manager.PatchManager;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

import java.io.File;

public class PatchLoadReporterEx extends DefaultLoadReporter{

    private Handler handler;

    public PatchLoadReporterEx(Context context) {
        super(context);

        // Bound to the main looper, so runnables posted here run on the UI thread whichever thread
        // delivers the callback.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    @SuppressLint("NewThreadDirectly")
    public void onLoadResult(File loadPatchFileDir, int loadCode, long cost) {
        // Every override here calls the superclass first, so the library's default handling always
        // runs before any extra reporting.
        super.onLoadResult(loadPatchFileDir, loadCode, cost);

        // Only code 0 notifies PatchManager; every code, including 0, still starts the thread
        // below and is reported.
        if (loadCode == 0) {
            PatchManager.onPatchLoadSuccess();
        }

        // A new thread is created on each load result, so this callback returns without waiting
        // for LoadResultRunnable.
        new Thread(new LoadResultRunnable(this)).start();

        PatchReportDispatcher.reportLoadResult(context, loadCode, cost);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File loadPatchFileDir, int loadCode) {
        super.onLoadPatchListenerReceiveFail(loadPatchFileDir, loadCode);
        switch (loadCode) {
            case -3: {
                // 1 * 60 * 1000 = 60000 ms, so for code -3 DelayedLoadRunnable runs on the main
                // thread one minute after this callback; any other code is only reported.
                handler.postDelayed(new DelayedLoadRunnable(this, loadPatchFileDir), 1 * 60 * 1000);
                break;
            }
        }

        PatchReportDispatcher.reportListenerFail(loadCode);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);

        PatchReportDispatcher.reportLoadException(e, errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File loadPatchFileDir, int fileType) {
        super.onLoadFileMd5Mismatch(loadPatchFileDir, fileType);

        PatchReportDispatcher.reportFileMismatch(fileType);
    }

    @Override
    public void onLoadFileNotFound(File loadPatchFileDir, int fileNotFoundType, boolean isDirectory) {
        super.onLoadFileNotFound(loadPatchFileDir, fileNotFoundType, isDirectory);

        PatchReportDispatcher.reportFileNotFound(fileNotFoundType);
    }

    @Override
    public void onLoadPackageCheckFail(File loadPatchFileDir, int errorCode) {
        super.onLoadPackageCheckFail(loadPatchFileDir, errorCode);

        PatchReportDispatcher.reportPackageCheckFail(errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);

        PatchReportDispatcher.reportInfoCorrupted();
    }

    @Override
    public void onLoadInterpret(int errorType, Throwable e) {
        super.onLoadInterpret(errorType, e);

        PatchReportDispatcher.reportInterpret(errorType, e);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName);
    }
}
