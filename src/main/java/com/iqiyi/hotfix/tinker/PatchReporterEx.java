/*
 * Records why a patch merge failed and reports the outcome once the merge ends. Each failure
 * override calls the parent, then stores a fixed category code and a multi-line message naming the
 * callback and its arguments. e() reads and clears these, sets the code to 0 on success, and
 * passes the patch id, code, message and cost to HotfixManager. A failure callback must fire
 * before e() for its details to reach the report, and if several fire, only the last one's values
 * remain.
 */
package com.iqiyi.hotfix.tinker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import core.lib.hotfix.HotfixManager;
import core.lib.hotfix.util.PatchUtils;
import core.lib.hotfix.util.StackTraceUtils;

import java.io.File;
import java.util.List;

/** 补丁文件合成状态回调 */
public class PatchReporterEx extends DefaultPatchReporter {

    /**
     * These hold the category (2 to 7) and details set by the most recent failure callback, and
     * e() reads them. Both are reset once e() has read them, so each merge reports only the values
     * set during that merge.
     */
    private int errorCode;
    private String errorMessage;

    public PatchReporterEx(Context context) {
        super(context);
    }

    @Override
    public void a(File patchFile, File extractTo, String destFileName, int fileType) {
        super.a(patchFile, extractTo, destFileName, fileType);
        // Category 6; the message carries file names only, not full paths.
        errorCode = 6;
        errorMessage = "methodName:onPatchTypeExtractFail"
                + "\n" + "patchFile:" + patchFile.getName()
                + "\n" + "extractTo:" + extractTo.getName()
                + "\n" + "fileName:" + destFileName
                + "\n" + "fileType:" + fileType;
    }

    @Override
    public void b(File patchFile, int errorCode) {
        super.b(patchFile, errorCode);
        // this. is needed because the errorCode parameter shadows the field; the parameter value
        // goes only into the message, while the field gets category 5.
        this.errorCode = 5;
        this.errorMessage = "methodName:onPatchPackageCheckFail"
                + "\n" + "patchFile:" + patchFile.getName()
                + "\n" + "errorCode:" + errorCode;
    }

    @Override
    public void c(File patchFile, String oldVersion, String patchVersion) {
        super.c(patchFile, oldVersion, patchVersion);
        // Category 4; both the old and the new version strings go into the message.
        this.errorCode = 4;
        this.errorMessage = "methodName:onPatchInfoCorrupted"
                + "\n" + "patchFile:" + patchFile.getName()
                + "\n" + "oldVersion:" + oldVersion
                + "\n" + "newVersion:" + patchVersion;
    }

    @Override
    public void d(File patchFile, Throwable t) {
        super.d(patchFile, t);
        this.errorCode = 3;
        // The full stack trace of t is embedded in the message under category 3.
        String stacktrace = StackTraceUtils.getStackTrace(t);
        this.errorMessage = "methodName:onPatchException"
                + "\n" + "patchFile:" + patchFile.getName()
                + "\n" + "stacktrace:" + stacktrace;
    }

    @Override
    public void e(File patchFile, boolean success, long cost) {
        String md5 = PatchUtils.getPatchId(patchFile);

        super.e(patchFile, success, cost);

        // Only the code is forced to 0 on success, not the message. For example, if d() set 3 and
        // the merge still succeeds, the report carries code 0 together with the onPatchException
        // message.
        int errorCode = this.errorCode;
        String errorMessage = this.errorMessage;
        this.errorCode = 0;
        this.errorMessage = null;
        if (success) {
            errorCode = 0;
        }

        com.tencent.tinker.lib.util.aux.b("Tinker.PatchReporterEx", "Merge result:"
                + "\ncode:" + errorCode
                + "\npatchPath:" + patchFile.getAbsolutePath()
                + "\nerrorMsg:" + errorMessage
                + "\ncostTime" + cost);

        // The call above still runs in every case, but HotfixManager is told only when the patch
        // id is non-empty and the manager is initialized.
        if (TextUtils.isEmpty(md5) || !HotfixManager.isInitialized()) {
            return;
        }
        HotfixManager.getInstance().onPatchMerged(md5, errorCode, errorMessage, cost);
    }

    @Override
    public void f(File patchFile, List<File> failedList, Throwable th) {
        super.f(patchFile, failedList, th);
        // Category 2; failedList goes into the message through its string form.
        this.errorCode = 2;
        String stacktrace = StackTraceUtils.getStackTrace(th);
        this.errorMessage = "methodName:onPatchDexOptFail"
                + "\n" + "patchFile:" + patchFile.getName()
                + "\n" + "dexName:" + failedList
                + "\n" + "stacktrace:" + stacktrace;
    }

    @Override
    public void g(File patchFile, SharePatchInfo info, String patchVersion) {
        super.g(patchFile, info, patchVersion);
        // Category 7; the SharePatchInfo argument is passed to the parent but is left out of the
        // message.
        this.errorCode = 7;
        this.errorMessage = "methodName:onPatchVersionCheckFail"
                + "\n" + "patchFile:" + patchFile.getName()
                + "\n" + "patchVersion:" + patchVersion;
    }

    @Override
    public void h(Intent data) {
        super.h(data);
    }
}
