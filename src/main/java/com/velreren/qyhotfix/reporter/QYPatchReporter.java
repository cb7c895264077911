/*
 * Turns Tinker patch-run callbacks into one statistics report per run. Each failure hook first
 * calls the parent, then stores a result code from 2 to 7 and a text describing the failure in two
 * shared fields. The four-argument overload taking a boolean and a time sends these through
 * PatchStatsReporter and then resets them. A hook's values only reach the report if that hook runs
 * before this call.
 */
package com.velreren.qyhotfix.reporter;

import android.content.Context;
import android.content.Intent;

import com.velreren.qyhotfix.stats.PatchStatsReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class QYPatchReporter extends DefaultPatchReporter {

    /**
     * Code sent on a false flag when no hook has replaced it; each hook overwrites it with its own
     * code from 2 to 7.
     */
    private int resultType = 1;

    /**
     * Holds only the last hook's text, because each hook replaces the whole string rather than
     * appending.
     */
    private String reportContent = "";

    public QYPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void a(Intent intent) {
        super.a(intent);
        // 回调给升级重试器
        UpgradePatchRetry.a(a).a(intent);
    }

    @Override
    public void a(File file, boolean flag, long time, boolean flag1) {
        super.a(file, flag, time, flag1);
        // 回调给升级重试器
        UpgradePatchRetry.a(a).b();
        // 统计补丁结果
        int reportType = flag ? 0 : resultType;
        // A true flag always reports 0 and ignores resultType, but reportContent is sent either
        // way and may hold text from a failure hook of this merge.
        PatchStatsReporter.reportPatchResult(reportType, time, reportContent);
        // Reset both fields after sending so the next run starts at code 1 with empty text;
        // without this, a failure from one run would be reported with the next run's result.
        resultType = 1;
        reportContent = "";
    }

    @Override
    public void a(File file, File file1, String s, String s1, Throwable e, boolean flag) {
        super.a(file, file1, s, s1, e, flag);

        // Code 2: this hook's text holds the patch file name, the second string argument under
        // dexName, and the full stack trace.
        resultType = 2;

        StringBuilder builder = new StringBuilder();
        builder.append("patchFile:").append(file.getName()).append("\n");
        builder.append("dexName:").append(s1).append("\n");
        builder.append("stacktrace:").append(formatStackTrace(e));
        reportContent = builder.toString();
    }

    @Override
    public void a(File file, Throwable throwable, boolean flag) {
        super.a(file, throwable, flag);

        // Code 3: patch file name plus stack trace.
        resultType = 3;

        StringBuilder builder = new StringBuilder();
        builder.append("patchFile:").append(file.getName()).append("\n");
        builder.append("stacktrace:").append(formatStackTrace(throwable)).append("\n");
        reportContent = builder.toString();
    }

    @Override
    public void a(File file, String s, String s1, boolean flag) {
        super.a(file, s, s1, flag);

        // Code 4: the two strings are recorded as the old and new version.
        resultType = 4;

        StringBuilder builder = new StringBuilder();
        builder.append("patchFile:").append(file.getName()).append("\n");
        builder.append("oldVersion:").append(s).append("\n");
        builder.append("newVersion:").append(s1).append("\n");
        reportContent = builder.toString();
    }

    @Override
    public void a(File file, boolean flag, int errorCode) {
        super.a(file, flag, errorCode);

        // Code 5: the int argument is recorded as errorCode.
        resultType = 5;
        StringBuilder builder = new StringBuilder();
        builder.append("patchFile:").append(file.getName()).append("\n");
        builder.append("errorCode:").append(errorCode).append("\n");
        reportContent = builder.toString();
    }

    @Override
    public void a(File file, File file1, String s, int errorCode, boolean flag) {
        super.a(file, file1, s, errorCode, flag);

        resultType = 6;
        StringBuilder builder = new StringBuilder();
        builder.append("patchFile:").append(file.getName()).append("\n");
        builder.append("extractTo:").append(file1.getName()).append("\n");
        builder.append("fileName:").append(s).append("\n");
        // The int parameter named errorCode is written under the label fileType.
        builder.append("fileType:").append(errorCode).append("\n");
        reportContent = builder.toString();
    }

    @Override
    public void a(File file, SharePatchInfo sharePatchInfo, String s, boolean flag) {
        super.a(file, sharePatchInfo, s, flag);

        // Code 7: patch file name and the string argument as patchVersion; the SharePatchInfo is
        // not included.
        resultType = 7;
        StringBuilder builder = new StringBuilder();
        builder.append("patchFile:").append(file.getName()).append("\n");
        builder.append("patchVersion:").append(s).append("\n");
        reportContent = builder.toString();
    }

    /**
     * Captures the full printStackTrace output, causes included, as a String by printing into a
     * StringWriter. Closing the PrintWriter flushes it before the text is read.
     */
    private String formatStackTrace(Throwable thr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        thr.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
