/*
 * Extends Tinker's default patch reporter to remember why a patch merge failed and pass that
 * reason on when the merge finishes. Each failure callback overwrites a numeric failure type and a
 * multi-line text made of key:value lines. onPatchResult then sends that pair to
 * PatchManager.onPatchReport, saves the text through TinkerDebug on failure, and resets both
 * fields. The fields carry state between callbacks, so the last failure callback before
 * onPatchResult decides what is reported.
 */
package com.velreren.qyhotfix.tinker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velreren.qyhotfix.debug.TinkerDebug;
import com.velreren.qyhotfix.manager.PatchManager;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class PatchReporterEx extends DefaultPatchReporter {

    /**
     * Starts at 1 and is reset to 1 after each result, so a failed result with no earlier failure
     * callback is reported with code 1.
     */
    private int failureType = 1;
    /**
     * Empty means no detail was recorded, and onPatchResult then skips saving it.
     */
    private String failureMessage = "";

    public PatchReporterEx(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);

        // Tells UpgradePatchRetry that the patch service produced a result, before this class does
        // its own reporting.
        UpgradePatchRetry.getInstance(context).onPatchServiceResult();

        int errorCode = failureType;
        // Success forces code 0 but still passes on any message left by an earlier failure
        // callback. For example, type 2 with a dex-opt message becomes errorCode 0 plus that text.
        if (success) {
            errorCode = 0;
        } else {
            if (!TextUtils.isEmpty(failureMessage)) {
                TinkerDebug.putTinkerMergeErrorMsg(context, failureMessage);
            }
        }

        PatchManager.onPatchReport(patchFile, errorCode, cost, failureMessage);
        // Reset so that the next patch attempt starts without this attempt's failure state.
        failureType = 1;
        failureMessage = "";
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable throwable) {
        super.onPatchDexOptFail(patchFile, dexFiles, throwable);

        // Failure codes set here are 2 for dex-opt, 4 for corrupted info, 5 for package check, 6
        // for extract and 7 for version check; a later callback overwrites an earlier one.
        failureType = 2;
        String patchFileMsg = "patchFile:" + patchFile.getName() + "\n";
        // dexFiles is appended through List.toString, which gives a bracketed, comma-separated
        // list.
        String dexFileMsg = "dexName:" + dexFiles + "\n";
        String stackTraceMsg = "stacktrace:" + formatStackTrace(throwable);

        failureMessage = "methodName:onPatchDexOptFail\n" + patchFileMsg + dexFileMsg + stackTraceMsg;
    }

    @Override
    public void onPatchException(File patchFile, Throwable throwable) {
        super.onPatchException(patchFile, throwable);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);

        failureType = 4;

        String patchFileMsg = "patchFile:" + patchFile.getName() + "\n";
        String oldVersionMsg = "oldVersion:" + oldVersion + "\n";
        String newVersionMsg = "newVersion:" + newVersion + "\n";

        failureMessage = "methodName:onPatchInfoCorrupted\n"
                + patchFileMsg
                + oldVersionMsg
                + newVersionMsg;
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);

        failureType = 5;

        String patchFileMsg = "patchFile:" + patchFile.getName() + "\n";
        String errorCodeMsg = "errorCode:" + errorCode + "\n";

        failureMessage = "methodName:onPatchPackageCheckFail\n"
                + patchFileMsg
                + errorCodeMsg;
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);

        failureType = 6;

        String patchFileMsg = "patchFile:" + patchFile.getName() + "\n";
        // Only the names go into the message, not the full paths.
        String extractToMsg = "extractTo:" + extractTo.getName() + "\n";
        String fileNameMsg = "fileName:" + filename + "\n";
        String fileTypeMsg = "fileType:" + fileType + "\n";

        failureMessage = "methodName:onPatchTypeExtractFail\n"
                + patchFileMsg
                + extractToMsg
                + fileNameMsg
                + fileTypeMsg;
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);

        failureType = 7;

        String patchFileMsg = "patchFile:" + patchFile.getName() + "\n";
        String patchVersionMsg = "patchVersion:" + patchFileVersion + "\n";

        failureMessage = "methodName:onPatchVersionCheckFail\n"
                + patchFileMsg
                + patchVersionMsg;
    }

    /**
     * Captures the full printStackTrace output, including causes, as a string. Closing the
     * PrintWriter flushes it into the StringWriter before reading.
     */
    private String formatStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        String result = sw.toString();
        return result;
    }
}
