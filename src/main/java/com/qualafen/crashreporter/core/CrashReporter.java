/*
 * Process-wide singleton that assembles crash and startup reports and hands them to
 * AudioAuthDialog for delivery. init stores the context, process name, config and a start time
 * that reportCrash and buildErrorPayload read, so it must run before either report method.
 * reportCrash turns a Throwable and its thread and business details into a JSON object with a
 * statistics attachment from buildErrorPayload, while reportStartup sends statistics alone. Both
 * catch every exception, so a failure inside them never reaches the caller.
 */
package com.qualafen.crashreporter.core;

import android.content.Context;

import com.qualafen.crashreporter.bean.BizErrorStatistics;
import com.qualafen.crashreporter.bean.StartupStatistics;

import app.crashreport.CrashReportConfig;

import pingback.PingbackService;

import util.AudioAuthDialog;
import util.ReportInfoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class CrashReporter {
    public void init(Context context, String processName, CrashReportConfig info) {
        this.context = context;
        this.info = info;
        this.processName = processName;
        // Time of init, later reported as StartTime beside each CrashTime.
        mStartTime = new Date();
    }

    public static synchronized CrashReporter getInstance() {
        if (sInstance == null) {
            sInstance = new CrashReporter();
        }
        return sInstance;
    }

    public void reportCrash(Throwable e, long tid, String threadName, String bizType, String bizSubType, String errorLevel, Map<String, String> appData) {
        // Locale.US keeps digits and fields stable whatever the device locale, and Z appends a
        // numeric zone offset such as +0800.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        JSONObject jsonObject = new JSONObject();
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // printStackTrace writes the full trace, including any cause chain, into the string
            // buffer.
            e.printStackTrace(pw);
            String crashMsg = sw.toString();
            jsonObject.put("CrashMsg", crashMsg);
            jsonObject.put("StartTime", dateFormat.format(mStartTime));
            jsonObject.put("CrashTime", dateFormat.format(new Date()));
            jsonObject.put("bv", AudioAuthDialog.formatBv(info.getNativeTimeoutMs()));
            jsonObject.put("Pid", String.valueOf(android.os.Process.myPid()));
            jsonObject.put("Pname", processName);
            jsonObject.put("Tname", threadName);
            jsonObject.put("Tid", String.valueOf(tid));
            ReportInfoUtils.putBaseInfo(context, jsonObject);
            ReportInfoUtils.putExtraInfo(context, jsonObject);
            jsonObject.put("BizType", bizType);
            jsonObject.put("BizSubType", bizSubType);
            jsonObject.put("level", errorLevel);
            if (appData != null) {
                // The map is serialised to JSON and then URL-encoded, so {"k":"a b"} becomes
                // %7B%22k%22%3A%22a+b%22%7D; with null appData the AppData key is left out.
                String encodedAppData = URLEncoder.encode(new JSONObject(appData).toString());
                jsonObject.put("AppData", encodedAppData);
            }
            String attachment = buildErrorPayload(null);
            AudioAuthDialog.reportCrash(jsonObject.toString(), attachment);
        } catch (Exception ignored) {}
    }

    public void reportStartup() {
        try {
            StartupStatistics startupStatistics = new StartupStatistics(PingbackService.getInstance().getVersion());
            String startupStr = AudioAuthDialog.buildStatistics(context, startupStatistics);
            AudioAuthDialog.reportStatistics(startupStr);
        } catch (Exception ignored) {}
    }

    @Deprecated
    public String getReportInfo() {
        // Returns whatever CrashReporter2 reports as the last Java crash path, since this class
        // keeps no path itself.
        return CrashReporter2.getInstance().getLastJavaCrashPath();
    }

    private String buildErrorPayload(String eventId) {
        BizErrorStatistics errorStatistics = new BizErrorStatistics(
                info.getLogDir(), info.getJavaExtra(), info.getNativeExtra(), PingbackService.getInstance().getVersion());
        return AudioAuthDialog.buildStatistics(context, errorStatistics);
    }

    private static CrashReporter sInstance;
    private Context context;
    private String processName;
    private CrashReportConfig info;
    private Date mStartTime;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    private CrashReporter() {}
}
