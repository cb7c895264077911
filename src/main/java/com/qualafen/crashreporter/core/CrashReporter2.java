/*
 * Turns xCrash tombstones for Java crashes, native crashes and ANRs into JSON reports and posts
 * them, either at crash time or later from files on disk. init stores the config, starts a
 * two-thread executor, points StatsFileStore at the crash directory and registers callbacks with
 * XCrash that all lead into report(). report() parses the tombstone, checks the per-type count
 * against crashLimit, merges data from the optional CrashCallback and then sends now through
 * finishSending or appends cached sections to the tombstone. reportPendingCrashes later walks the
 * stored tombstones on a background thread, rebuilds each report from those cached sections and
 * sends it through the same finishSending path. The fields are written in init and read by every
 * later call, so init must run before any report.
 */
package com.qualafen.crashreporter.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.qualafen.crashreporter.bean.AnrStatistics;
import com.velreren.crashreporter.bean.NativeCrashStatistics;

import crashconfig.CrashConfigManager;
import app.crashreport.CrashCallback;
import app.crashreport.CrashReportConfig;
import crashstats.StatsSnapshot;

import crashutil.ApiResource;
import crashutil.AudioAuthDialog;
import com.velreren.video.child.utils.NetworkUtils;
import com.iqiyi.hcim.utils.CodeUtils;
import org.velreren.basecore.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import pingback.PingbackService;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public final class CrashReporter2 {

    /**
     * The single instance keeps a Context in a field, which is why the lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static final CrashReporter2 INSTANCE = new CrashReporter2();
    private final String logTag = "xcrash.wrapper";
    /**
     * Maps a tombstone section label to the JSON key used for each crash type, plus its value
     * conversion and whether it goes into AppData; it is filled once in the static block and then
     * wrapped read-only.
     */
    private static final Map<String, ReportField> FIELD_MAP;
    /**
     * Optional; while it is null, pushExtraInfo and fetchExtraInfo return at once, and report
     * builds its JSON only when it sends immediately.
     */
    private CrashCallback dumpCallback;
    private Context context = null;
    /**
     * Set in init to the app files directory plus "/app/crash"; the "_last" copies live here and
     * deleteOldDumps scans it.
     */
    private String crashDir;
    private String processName;
    /**
     * When a type's stored count is at or above this value, the tombstone is deleted without being
     * sent.
     */
    private int crashLimit;
    /**
     * Wall-clock milliseconds of init; report measures a 10 s launch-crash window and a 60 s
     * native send window from it.
     */
    private long lastInitTime;
    /**
     * Set only at the very end of init; the pending-crash methods return early while it is false.
     */
    private boolean initialized = false;
    private ICrashCallback logger;
    private CrashReportConfig config;
    /**
     * Two-thread pool that runs the CrashCallback calls so their waits can be bounded by timeouts.
     */
    private ExecutorService executor;


    static {
        // Each entry takes the arguments (javaKey, nativeKey, anrKey, type, inAppData...). A null
        // key means the field is left out for that crash type; for example "signal" reaches only
        // native reports, as "Signal".
        Map<String, ReportField> m = new HashMap<>();

        //HEADER
        m.put("Tombstone maker", new ReportField("XcrashVer", "XcrashVer", "sdkv", FieldType.STR, false));
        m.put("Start time", new ReportField("StartTime", "StartTime", "sttm", FieldType.STR, false));
        m.put("Crash time", new ReportField("CrashTime", "CrashTime", "crtm", FieldType.STR, false));

        //HEADER -> OS
        m.put("Rooted", new ReportField("Rooted", "Rooted", "Rooted", FieldType.STR, true));
        m.put("API level", new ReportField("ApiLevel", "ApiLevel", "apilevel", FieldType.STR, false));
        m.put("Kernel version", new ReportField("KernelVersion", "KernelVersion", "KernelVersion", FieldType.STR, true));
        m.put("ABI list", new ReportField("AbiList", "AbiList", "AbiList", FieldType.STR, true));

        //HEADER -> Build.FINGERPRINT
        m.put("Build fingerprint", new ReportField("Fingerprint", "Fingerprint", "fingerp", FieldType.STR, false));

        //THREAD
        m.put("pid", new ReportField("Pid", "Pid", "pid", FieldType.INT, false));
        // tid and tname have no ANR key, so putMappedField skips them for ANR reports.
        m.put("tid", new ReportField("Tid", "Tid", null, FieldType.INT, false));
        m.put("pname", new ReportField("Pname", "Pname", "pname", FieldType.STR, false));
        m.put("tname", new ReportField("Tname", "Tname", null, FieldType.STR, false));
        m.put("signal", new ReportField(null, "Signal", null, FieldType.STR, false));
        m.put("code", new ReportField(null, "SignalCode", null, FieldType.STR, false));
        m.put("fault addr", new ReportField(null, "FaultAddr", null, FieldType.STR, false));
        m.put("Abort message", new ReportField(null, "AbortMessage", null, FieldType.STR, true));

        // Registers, backtrace, stack and memory near are sent only for native crashes, because
        // their Java and ANR keys are null.
        m.put("registers", new ReportField(null, "Registers", null, FieldType.STR, false));
        m.put("backtrace", new ReportField(null, "Backtrace", null, FieldType.STR, false));
        m.put("build id", new ReportField("BuildId", "BuildId", null, FieldType.STR, true));
        m.put("stack", new ReportField(null, "Stack", null, FieldType.STR, false));
        m.put("memory near", new ReportField(null, "MemoryAndCode", null, FieldType.STR, false));
        m.put("memory map", new ReportField("MemoryMap", "MemoryMap", "MemoryMap", FieldType.STR, true));

        // The only entry of type STR_URL_ENC, so logcat text is passed through URLEncoder before
        // it is stored.
        m.put("logcat", new ReportField("Logcat", "Logcat", "log", FieldType.STR_URL_ENC, false));

        m.put("open files", new ReportField("OpenFiles", "OpenFiles", "OpenFiles", FieldType.STR, true));
        m.put("memory info", new ReportField("MemInfo", "MemInfo", "MemInfo", FieldType.STR, true));
        // Uses the six-argument constructor: "other threads" goes into AppData for Java and native
        // crashes, but into the top level as "traces" for ANRs.
        m.put("other threads", new ReportField("OtherThreads", "OtherThreads", "traces", FieldType.STR, true, false));

        //JAVA EXCEPTION
        m.put("java stacktrace", new ReportField("CrashMsg", "JavaBacktrace", null, FieldType.STR, false));

        //EXCEPTION
        m.put("xcrash error", new ReportField("BacktraceDebug", "BacktraceDebug", null, FieldType.STR, false));
        m.put("xcrash error debug", new ReportField("xCrashDebug", "xCrashDebug", null, FieldType.STR, true));

        //Foreground
        m.put("foreground", new ReportField("Foreground", "Foreground", "Foreground", FieldType.STR, true));

        // network info
        m.put("network info", new ReportField("NetworkInfo", "NetworkInfo", "NetworkInfo", FieldType.STR, true));

        FIELD_MAP = Collections.unmodifiableMap(m);
    }

    private CrashReporter2() {

    }

    public static CrashReporter2 getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the first non-empty trimmed value found in the header entry, then in defaultValue,
     * then in truncator, and otherwise "". For example, a header value of "  " trims to empty, so
     * the configured default is used instead. Callers pass non-null fallbacks.
     */
    private String findValue(Map<String, String> headers, String label, String defaultValue, String truncator) {
        String val = headers.containsKey(label) ? headers.get(label) : null;

        if (val != null) {
            val = val.trim();
        }

        if (TextUtils.isEmpty(val)) {
            val = defaultValue.trim();
        }

        if (TextUtils.isEmpty(val)) {
            val = truncator.trim();
        }

        if (TextUtils.isEmpty(val)) {
            return "";
        }

        return val;
    }

    /**
     * The per-type counters come from StatsFileStore: ANR reads the first counter, Java the second
     * and native the third. report and sendPendingCrashes compare these counts with crashLimit.
     */
    private int getAnrCount() {
        return StatsFileStore.getInstance().readCountOne();
    }

    private int getNativeCrashCount() {
        return StatsFileStore.getInstance().readCountThree();
    }

    private int getJavaCrashCount() {
        return StatsFileStore.getInstance().readCountTwo();
    }

    /**
     * The callbacks registered in init call these three methods. They pass emergency along
     * unchanged; when it is non-null, report sends at once and finishSending deletes the tombstone
     * even if the post fails.
     */
    private void onNativeCrash(String logPath, String emergency) {
        report(logPath, emergency, CrashType2.NATIVE);
    }

    private void onJavaCrash(String logPath, String emergency) {
        report(logPath, emergency, CrashType2.JAVA);
    }

    private void onAnr(String logPath, String emergency) {
        report(logPath, emergency, CrashType2.ANR);
    }

    /**
     * finishSending calls one of these three methods after a tombstone has been sent or dropped
     * under emergency, so StatsFileStore records an event of the matching type.
     */
    private void afterNativeReport() {
        StatsFileStore.getInstance().markEventFour();
    }

    private void afterJavaReport() {
        StatsFileStore.getInstance().markEventTwo();
    }

    private void afterAnrReport() {
        StatsFileStore.getInstance().markEventOne();
    }

    /**
     * Deletes the .dmp, .xc and .xca files in crashDir. It runs once, after sendPendingCrashes has
     * handled every tombstone. Any exception is printed and swallowed.
     */
    private void deleteOldDumps() {
        try {
            File f = new File(crashDir);
            if (f.exists()) {
                File[] files = f.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".dmp") || name.endsWith(".xc") || name.endsWith(".xca");
                    }
                });
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the post URL for a live Java or native report from the current config; startReport is
     * true only for Java and selects "0" rather than "1" as the fourth argument.
     */
    private String buildJavaReport(final String appVer, boolean startReport) {
        NativeCrashStatistics params = new NativeCrashStatistics("5", "0", config.getLogDir(), startReport ? "0" : "1", config.getJavaExtra(), "", config.getNativeExtra(), PingbackService.getInstance().getVersion());
        return AudioAuthDialog.buildReportUrl(context, params, appVer);
    }

    /**
     * Same URL as buildJavaReport, but for pending tombstones: the values come from the url__
     * sections cached at crash time, so a delayed report carries what was recorded then rather
     * than the current config.
     */
    private String buildNativeReport(final String appVer, final String logDir, final String startTime, final String fileName, final String nativeExtra, boolean startReport) {
        NativeCrashStatistics params = new NativeCrashStatistics("5", "2", logDir, startReport ? "0" : "1", fileName, "", nativeExtra, startTime);
        return AudioAuthDialog.buildReportUrl(context, params, appVer);
    }

    /**
     * The launch-crash mark is set only when processName equals the package name.
     */
    private void handleMainJavaLaunchCrash() {
        if (processName.equals(context.getPackageName())) {
            StatsFileStore.getInstance().markEventThree();
        }
    }

    private void handleMainNativeLaunchCrash() {
        if (processName.equals(context.getPackageName())) {
            StatsFileStore.getInstance().markEventFive();
        }
    }

    /**
     * Runs the callback's buildReport on the executor and waits at most 2500 ms for it. A timeout
     * or any exception gives null. The cancel in finally interrupts a task that is still running,
     * so a slow callback cannot hold a pool thread for long.
     */
    private JSONObject fetchExtraInfo(final String processName, final boolean async, final int reportType) {
        if (dumpCallback == null)
            return null;
        final Callable<JSONObject> callable = new Callable<JSONObject>() {
            @Override
            public JSONObject call() {
                return dumpCallback.buildReport(processName, async, reportType);
            }
        };
        Future<JSONObject> future = executor.submit(callable);
        try {
            return future.get(2500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        } finally {
            future.cancel(true);
        }
        return null;
    }

    /**
     * Passes the already built report to the callback's onCrash, waits at most 1500 ms and ignores
     * both the outcome and any errors.
     */
    private void pushExtraInfo(final JSONObject report, final int reportType) {
        if (dumpCallback == null)
            return;
        final Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {
                dumpCallback.onCrash(report, reportType, "");
                return null;
            }
        };
        Future future = executor.submit(callable);
        try {
            future.get(1500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        } finally {
            future.cancel(true);
        }
    }

    /**
     * Handles one live crash: it parses, counts launch crashes, applies the limit, gathers extra
     * data, sends it if the strategy allows and then caches every section into the tombstone for a
     * later retry.
     */
    private void report(final String logPath, final String emergency, final CrashType2 reportType) {
        long nowTime = new Date().getTime();

        // parse
        Map<String, String> header;
        String parseEx = null;
        try {
            // If parsing fails, the report goes on with an empty header, and the stack trace of
            // the failure is kept so it can be sent as ParserEx.
            header = TombstoneParser.parse(logPath, emergency);
        } catch (Exception ex) {
            header = new HashMap<String, String>();
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            parseEx = writer.toString();
        }

        // handle crashes in main process
        try {
            // A launch crash is a Java or native crash that parsed cleanly, happened less than 10
            // s after init and whose pname equals the package name. For example, init at t and a
            // crash at t+4000 ms gives 4000 < 10000, so it is counted. The nowTime >= lastInitTime
            // check rejects times earlier than init.
            if (reportType != CrashType2.ANR && parseEx == null && nowTime >= lastInitTime && nowTime - lastInitTime < 10 * 1000) {
                String _processName = header.get("pname");
                String _packageName = context.getPackageName();
                if (!TextUtils.isEmpty(_packageName) && !TextUtils.isEmpty(_processName) && _packageName.equals(_processName)) {
                    Log.d(logTag, "launch crash in main process");
                    if (reportType == CrashType2.JAVA) {
                        handleMainJavaLaunchCrash();
                    } else {
                        handleMainNativeLaunchCrash();
                    }
                }
            }
        } catch (Exception _ec) {
        }

        //wake config
        try {
            CrashConfigManager.getInstance().wakeUp();
        } catch (Exception e) {
        }

        // limiter
        int crashCount;
        if (reportType == CrashType2.JAVA) {
            crashCount = getJavaCrashCount();
        } else if (reportType == CrashType2.NATIVE) {
            crashCount = getNativeCrashCount();
        } else {
            crashCount = getAnrCount();
        }
        // Over the limit: the tombstone is deleted and nothing is built, sent or cached.
        if (crashCount >= crashLimit) {
            if (!TextUtils.isEmpty(logPath)) {
                File f = new File(logPath);
                if (f.exists()) {
                    TombstoneManager.deleteTombstone(f);
                }
            }
            return;
        }

        // SEND STRATEGY - START
        boolean sendImmediately = false;
        // Without network nothing is sent now. With network, emergency crashes, Java crashes and
        // ANRs are sent immediately, while native crashes are sent only within 60 s of init.
        // Anything not sent stays cached in its tombstone for sendPendingCrashes.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (emergency != null || reportType == CrashType2.JAVA || reportType == CrashType2.ANR) {
                sendImmediately = true;
            }
            else if (nowTime >= lastInitTime && nowTime - lastInitTime < 60 * 1000) {
                sendImmediately = true;
            }
        }
        // SEND STRATEGY - END

        Log.d(logTag, "send immediately = " + (sendImmediately ? "true" : "false"));

        // app version
        String appVer = header.get("App version");

        // disk
        DiskStats ds = getDiskStats();

        // build Json
        JSONObject json = null;
        JSONObject extra = null;
        // json stays null unless this branch runs; the later json uses are all inside the
        // sendImmediately block, which always passes through here. The callback codes are native
        // 1, ANR 2 and Java 3.
        if (sendImmediately || this.dumpCallback != null) {
            json = buildJson(header, reportType);
            if (this.dumpCallback != null) {
                int _reportType = 0;
                if (reportType == CrashType2.ANR) {
                    _reportType = 2;
                } else if (reportType == CrashType2.JAVA) {
                    _reportType = 3;
                } else if (reportType == CrashType2.NATIVE) {
                    _reportType = 1;
                }
                try {
                    // The callback receives the built report first; only then is its extra data
                    // requested, with async set to true.
                    pushExtraInfo(json, _reportType);
                    extra = fetchExtraInfo(this.processName, true, _reportType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (extra == null) {
            extra = new JSONObject();
        }

        ApiResource.appendDeviceInfo(context, extra);

        ApiResource.appendRuntimeInfo(extra);

        // logcat
        if (reportType == CrashType2.JAVA) {
            try {
                String exp = header.get("java stacktrace");
                // Only for Java crashes whose stack trace mentions DeadSystemException: the last
                // 100 lines of the system log buffer at warning level or above are captured as
                // SystemLog. Any failure is ignored.
                if (!TextUtils.isEmpty(exp) && exp.contains("DeadSystemException")) {
                    String logcatApp = CodeUtils.parseInputStream2String(new ProcessBuilder()
                            .command("/system/bin/logcat", "-b", "system", "-d", "-v", "threadtime", "-t", "100", "*:W")
                            .redirectErrorStream(true).start().getInputStream());
                    extra.put("SystemLog", logcatApp);
                }
            } catch (Exception ex) {
            }
        }

        // parser exception
        if (!TextUtils.isEmpty(parseEx)) {
            try {
                extra.put("ParserEx", parseEx);
            } catch (Exception ex) {
            }
        }

        // crash rep
        String crashTime = "Crash Count each day: \n";
        // The stored count plus one is reported. For example, a count of 2 with a limit of 5 gives
        // "Crash Count: 3" and "Limited Crash Count: 5".
        crashTime += "Crash Count: " + (crashCount + 1) + "\n";
        crashTime += "Limited Crash Count: " + crashLimit;
        try {
            extra.put("CrashCount", crashTime);
        } catch (Exception ex) {
        }

        // SEND STRATEGY - START
        if (sendImmediately) {
            // build
            try {
                // The disk figures and bv go into the top level of the report, not into AppData.
                json.put("TotalDisk", ds.totalDisk);
                json.put("UsedDisk", ds.usedDisk);
                json.put("TotalSdcard", ds.totalSdcard);
                json.put("UsedSdcard", ds.usedSdcard);
                json.put("bv", this.config.getAppRootDir());
            } catch (Exception ex) {
            }
            try {
                // Merges extra into AppData. Keys already present there win, and values of 500 *
                // 1024 = 512000 characters or more are skipped. If AppData is missing,
                // getJSONObject throws, and the merge is skipped as a whole.
                JSONObject appDataObj = json.getJSONObject("AppData");
                if (appDataObj != null) {
                    Iterator<String> it = extra.keys();
                    String k;
                    String v;
                    while (it.hasNext()) {
                        k = it.next();
                        if (!appDataObj.has(k)) {
                            v = extra.getString(k);
                            if (v.length() < 500 * 1024) {
                                appDataObj.put(k, extra.getString(k));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }

            final String report;
            // Java and native reports use buildJavaReport. ANRs build AnrStatistics and also
            // append its statistics to json, which happens before rdata is taken, so the posted
            // data includes them.
            if (reportType == CrashType2.JAVA || reportType == CrashType2.NATIVE) {
                report = buildJavaReport(appVer, reportType == CrashType2.JAVA);
            } else {
                AnrStatistics params = new AnrStatistics(this.config.getLogDir(), this.config.getJavaExtra(), "", PingbackService.getInstance().getVersion());
                report = AudioAuthDialog.buildReportUrl(context, params, appVer);
                AudioAuthDialog.appendStatistics(context, json, params);
            }
            final String rdata = json.toString();
            final boolean kill = emergency != null;
            final String path = logPath;

            // Android forbids network access on the main thread, so the send runs on a temporary
            // thread. join keeps report from returning before that send has finished.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // ensure send in bg thread when in main thread
                Thread sendTask = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        finishSending(report, rdata, path, reportType, kill);
                    }
                }, "CrashReporter tmp sender");
                sendTask.start();
                try {
                    sendTask.join();
                } catch (Exception ex) {
                }
            } else {
                // send in current thread
                finishSending(report, rdata, path, reportType, kill);
            }
        }
        // SEND STRATEGY - END

        // cache the data
        if (TextUtils.isEmpty(logPath) || !new File(logPath).exists()) {
            return;
        }

        // cache headers
        TombstoneManager.appendSection(logPath, "url__pchv", PingbackService.getInstance().getVersion());
        TombstoneManager.appendSection(logPath, "url__crpo", this.config.getLogDir());
        TombstoneManager.appendSection(logPath, "url__crplg", this.config.getJavaExtra());
        TombstoneManager.appendSection(logPath, "url__crplgv", this.config.getNativeExtra());
        TombstoneManager.appendSection(logPath, "url__arch", this.config.getLogFile());
        TombstoneManager.appendSection(logPath, "section__bv", this.config.getAppRootDir());
        TombstoneManager.appendSection(logPath, "section__TotalDisk", ds.totalDisk);
        TombstoneManager.appendSection(logPath, "section__UsedDisk", ds.usedDisk);
        TombstoneManager.appendSection(logPath, "section__TotalSdcard", ds.totalSdcard);
        TombstoneManager.appendSection(logPath, "section__UsedSdcard", ds.usedSdcard);
        TombstoneManager.appendSection(logPath, "section__CrashCount", crashTime);
        // cache extra
        Iterator<String> it = extra.keys();
        String k;
        String v;
        while (it.hasNext()) {
            try {
                k = it.next();
                v = extra.getString(k);

                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v) && v.length() < 500 * 1024) {
                    TombstoneManager.appendSection(logPath, "appdata__" + k, v);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Java and native reports go through postReport, ANRs through AudioAuthDialog.postMessage.
     * After a successful send, or when killer is set, the tombstone is deleted and the per-type
     * event is marked; otherwise the file stays for a later retry.
     */
    private void finishSending(final String report, final String rdata, final String logPath, final CrashType2 reportType, final boolean killer) {
        boolean bp = false;
        // send
        if (reportType == CrashType2.NATIVE || reportType == CrashType2.JAVA) {
            bp = postReport(report, rdata);
        } else {
            bp = AudioAuthDialog.postMessage(rdata, report);
        }

        if (bp || killer) {
            if (!TextUtils.isEmpty(logPath)) {
                if (bp) {
                    File f = new File(logPath);
                    String last;
                    if (reportType == CrashType2.JAVA) {
                        last = "java_crash_last";
                    } else if (reportType == CrashType2.NATIVE) {
                        last = "native_crash_last";
                    } else {
                        last = "anr_last";
                    }
                    // On success the tombstone is first copied to "<type>_last" in crashDir, which
                    // getLastCrashPath prefers, and only then deleted.
                    FileUtils.copyFile(f, new File(this.crashDir + "/" + last));
                }
                TombstoneManager.deleteTombstone(logPath);
            }
            if (reportType == CrashType2.JAVA) {
                afterJavaReport();
            } else if (reportType == CrashType2.NATIVE) {
                afterNativeReport();
            } else {
                afterAnrReport();
            }
        }
    }

    /**
     * Posts a form-encoded body made of "msg=", a begin marker, the encoded payload and an end
     * marker. Only HTTP 200 counts as success. Exceptions and OutOfMemoryError both yield false,
     * and the stream and connection are always closed.
     */
    private boolean postReport(final String url, final String rdata) {
        HttpURLConnection con = null;
        OutputStream os = null;
        boolean bp = false;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] rdataBegin = "msg=----------XCRASH_BEGIN----------".getBytes();
            byte[] rdataDist = AudioAuthDialog.encodeMessage(rdata).getBytes();
            byte[] rdataEnd = "----------XCRASH_END----------".getBytes();
            // Fixed-length streaming needs the exact byte total of the three arrays written below,
            // otherwise the connection fails.
            con.setFixedLengthStreamingMode(rdataBegin.length + rdataDist.length + rdataEnd.length);
            os = con.getOutputStream();
            os.write(rdataBegin);
            os.write(rdataDist);
            os.write(rdataEnd);
            os.flush();
            int code = con.getResponseCode();
            bp = code == 200;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex1) {
                }
            }
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception ex1) {
                }
            }
        }
        return bp;
    }

    /**
     * Returns the "_last" copy saved after the most recent successful send if it exists, else the
     * last file in TombstoneManager's list for that type, else null.
     */
    private String getLastCrashPath(CrashType2 reportType) {
        String last;
        if (reportType == CrashType2.JAVA) {
            last = "java_crash_last";
        } else if (reportType == CrashType2.NATIVE) {
            last = "native_crash_last";
        } else {
            last = "anr_last";
        }
        File f = new File(this.crashDir + "/" + last);
        if (f.exists()) {
            return f.getAbsolutePath();
        }

        File[] files;
        if (reportType == CrashType2.JAVA) {
            files = TombstoneManager.getJavaTombstones();
        } else if (reportType == CrashType2.NATIVE) {
            files = TombstoneManager.getNativeTombstones();
        } else {
            files = TombstoneManager.getAnrTombstones();
        }

        if (files.length > 0) {
            return files[files.length - 1].getAbsolutePath();
        }
        return null;
    }

    String getLastJavaCrashPath() {
        return getLastCrashPath(CrashType2.JAVA);
    }

    String getLastNativeCrashPath() {
        return getLastCrashPath(CrashType2.NATIVE);
    }

    String getLastAnrCrashPath() {
        return getLastCrashPath(CrashType2.ANR);
    }

    public StatsSnapshot getCrashState() {
        return StatsFileStore.getInstance().readStats();
    }

    /**
     * The order matters: StatsFileStore is pointed at crashDir before XCrash.init, so counts can
     * be read as soon as the callbacks fire. nCrashCount is capped at 2 wherever it is passed on;
     * for example 5 becomes 2. nCrashLimit is passed through unchanged.
     */
    public void init(Context context, int nCrashCount, int nCrashLimit, CrashReportConfig config) {
        this.context = context;
        this.crashLimit = nCrashLimit;
        this.config = config;
        this.processName = config.getCrashDir();
        this.dumpCallback = config.getCrashCallback();
        this.logger = config.getNativeHandler();
        this.lastInitTime = new Date().getTime();
        crashDir = context.getFilesDir() + "/app/crash";
        this.executor = Executors.newFixedThreadPool(2);

        StatsFileStore.getInstance().init(crashDir);

        XCrash.InitParameters parameters = new XCrash.InitParameters()
                .i(config.getAppVersion())
                .q(crashDir)
                .r(0)
                .D(6)
                .E(128)
                .p(config.isRethrowEnabled());

        parameters
                .l(nCrashCount > 2 ? 2 : nCrashCount)
                .o(50)
                .m(50)
                .n(nCrashLimit)
                .k(false)
                .j(new ICrashCallback() {
                    // The three anonymous callbacks only forward to onJavaCrash, onNativeCrash and
                    // onAnr, all of which end in report().
                    @Override
                    public void onCrash(String logPath, String emergency) {
                        onJavaCrash(logPath, emergency);
                    }
                })
                .C(config.isRethrowEnabled())
                .y(nCrashCount > 2 ? 2 : nCrashCount)
                .B(50)
                .z(50)
                .A(nCrashLimit)
                .w(true)
                .x(config.getLogMaxSize());

        parameters
                .t(config.isEnableFullDump())
                .u(config.getCheckIntervalMs())
                .v(config.getIgnoredLibs())
                .s(new ICrashCallback() {
                    @Override
                    public void onCrash(String logPath, String emergency) {
                        onNativeCrash(logPath, emergency);
                    }

                })
                .h(true)
                .e(nCrashCount > 2 ? 2 : nCrashCount)
                .g(50)
                .f(50)
                .g(nCrashLimit);

        parameters
                .c(new ICrashCallback() {
                    @Override
                    public void onCrash(String logPath, String emergency) {
                        onAnr(logPath, emergency);
                    }
                })
                .d(this.logger);

        if (config.isEnableNativeCrash()) {
            parameters.b();
        } else {
            parameters.a();
        }

        XCrash.init(context, parameters);
        // initialized is set only after XCrash.init returns, so an exception during init leaves
        // pending-crash sending disabled.
        initialized = true;
    }

    /**
     * Returns without doing anything before init or without network; otherwise the sending runs on
     * a new thread named "CrashReporter Thread", so the caller is not blocked.
     */
    public synchronized void reportPendingCrashes() {
        if (!initialized || !NetworkUtils.isNetworkAvailable(context))
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPendingCrashes();
            }
        }, "CrashReporter Thread").start();
    }

    private void sendPendingCrashes() {
        if (!initialized)
            return;
        File[] folderA = TombstoneManager.getAllTombstones();
        if (folderA.length == 0)
            return;

        long nowTime = new Date().getTime();
        long lastFileTime = 0L;
        long fileTime = 0L;
        int crashCount;
        // The counts are read once, before the loop, so events marked during this pass do not
        // change the limit checks within it.
        int jCrashCount = getJavaCrashCount();
        int nCrashCount = getNativeCrashCount();
        int aCrashCount = getAnrCount();
        CrashType2 reportType;
        for (File f : folderA) {
            try {
                if (TombstoneManager.isJavaTombstone(f)) {
                    reportType = CrashType2.JAVA;
                } else if (TombstoneManager.isNativeTombstone(f)) {
                    reportType = CrashType2.NATIVE;
                } else {
                    reportType = CrashType2.ANR;
                }
                fileTime = f.lastModified();

                crashCount = reportType == CrashType2.JAVA ? jCrashCount : (reportType == CrashType2.NATIVE ? nCrashCount : aCrashCount);
                // over the limit, too close to the previous file or too old: drop it
                if (crashCount >= crashLimit || Math.abs(fileTime - lastFileTime) < 15 * 1000L || Math.abs(nowTime - fileTime) > 1000 * 60 * 60 * 24 * 2L) {
                    lastFileTime = fileTime;
                    TombstoneManager.deleteTombstone(f);
                    continue;
                }
                lastFileTime = fileTime;

                // parse
                Map<String, String> header;
                String exp = null;
                try {
                    header = TombstoneParser.parse(f);
                } catch (Exception ex) {
                    header = new HashMap<String, String>();
                    StringWriter writer = new StringWriter();
                    ex.printStackTrace(new PrintWriter(writer));
                    exp = writer.toString();
                }

                // build Json
                JSONObject json = buildJson(header, reportType);

                JSONObject extra = null;

                try {
                    // AppData already holds the appdata__ values restored by buildJson from the
                    // cached sections.
                    extra = json.getJSONObject("AppData");
                } catch (Exception ex) {
                }

                if (!TextUtils.isEmpty(exp) && extra != null) {
                    try {
                        extra.put("ParserEx", exp);
                    } catch (Exception ex) {
                    }
                }

                // push extra
                if (this.dumpCallback != null && extra != null) {
                    String _pname = header.get("pname");
                    if (_pname == null)
                        _pname = "";
                    int _reportType = 0;
                    if (reportType == CrashType2.ANR) {
                        _reportType = 2;
                    } else if (reportType == CrashType2.JAVA) {
                        _reportType = 3;
                    } else if (reportType == CrashType2.NATIVE) {
                        _reportType = 1;
                    }

                    JSONObject extraJsonObject = null;
                    try {
                        extraJsonObject = fetchExtraInfo(_pname, false, _reportType);
                        ApiResource.appendDeviceInfo(context, extraJsonObject);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (extraJsonObject != null) {
                        Iterator<String> it = extraJsonObject.keys();
                        String k;
                        while (it.hasNext()) {
                            try {
                                k = it.next();
                                if (extra.has(k))
                                    continue;
                                if (extraJsonObject.getString(k).length() < 500 * 1024) {
                                    extra.put(k, extraJsonObject.getString(k));
                                }
                            } catch (Exception ex) {
                                break;
                            }
                        }
                    }
                }

                Log.d(logTag, "send " + f.getAbsolutePath());

                // Each value is taken from what was cached at crash time and otherwise from the
                // current config. url__crpo falls back to the configured log dir and then to "0".
                String appVer = findValue(header, "App version", this.config.getAppVersion(), "");
                String startTime = findValue(header, "url__pchv", PingbackService.getInstance().getVersion(), "");
                String logPath = findValue(header, "url__crpo", this.config.getLogDir(), "0");
                String fileName = findValue(header, "url__crplg", "", "");
                String _nativeExtra = findValue(header, "url__crplgv", "", "");
                String report;
                if (reportType == CrashType2.JAVA || reportType == CrashType2.NATIVE) {
                    report = buildNativeReport(appVer, logPath, startTime, fileName, _nativeExtra, (reportType == CrashType2.JAVA));
                } else {
                    AnrStatistics params = new AnrStatistics(logPath, fileName, "", startTime);
                    report = AudioAuthDialog.buildReportUrl(context, params, appVer);
                    AudioAuthDialog.appendStatistics(context, json, params);
                }
                final String rdata = json.toString();
                final String path = f.getAbsolutePath();
                // killer is false here, so only a successful post deletes the file; a failed one
                // is retried on a later pass unless the age or spacing rule drops it.
                finishSending(report, rdata, path, reportType, false);
            } catch (Exception ex) {
                // Any failure while handling a file deletes it, so the same broken tombstone is
                // not retried on every pass.
                TombstoneManager.deleteTombstone(f);
                ex.printStackTrace();
            }
        }

        deleteOldDumps();
    }

    public void resetState() {
        StatsFileStore.getInstance().resetRecords();
    }

    /**
     * Bytes are block size times block count, and used bytes are block size times the blocks that
     * are not available. Casting to long before multiplying avoids int overflow: 4096 × 30,000,000
     * blocks = 122,880,000,000, well above the int range.
     */
    private DiskStats getDiskStats() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long total = (long) fs.getBlockSize() * (long) fs.getBlockCount();
        long used = (long) fs.getBlockSize() * (long) (fs.getBlockCount() - fs.getAvailableBlocks());

        File dir = Environment.getExternalStorageDirectory();
        fs = new StatFs(dir.getPath());
        long total_sd = (long) fs.getBlockSize() * (long) fs.getBlockCount();
        long used_sd = (long) fs.getBlockSize() * (long) (fs.getBlockCount() - fs.getAvailableBlocks());

        return new DiskStats(Long.toString(total), Long.toString(used), Long.toString(total_sd), Long.toString(used_sd));
    }

    /**
     * "section__" and "appdata__" are both 9 characters long, so substring(9) strips the prefix,
     * and length > 9 requires a name after it. section__ keys become top-level fields, appdata__
     * keys go into AppData, and any other key goes through FIELD_MAP. Entries with an empty key or
     * value are skipped.
     */
    private JSONObject buildJson(Map<String, String> header, CrashType2 reportType) {
        JSONObject json = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            json.put("AppData", extra);
        } catch (Exception ex) {
            extra = null;
        }

        String key;
        String val;
        for (Map.Entry<String, String> entry : header.entrySet()) {
            key = entry.getKey().trim();
            val = entry.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                continue;
            }

            if (key.startsWith("section__") && key.length() > 9) {
                if (extra != null) {
                    try {
                        json.put(key.substring(9), val.trim());
                    } catch (Exception ex) {
                    }
                }
            } else if (key.startsWith("appdata__") && key.length() > 9) {
                if (extra != null) {
                    try {
                        extra.put(key.substring(9), val.trim());
                    } catch (Exception ex) {
                    }
                }
            } else {
                putMappedField(reportType, json, extra, key, val);
            }
        }
        return json;
    }

    /**
     * Picks the key for the crash type and skips the field when that key is empty or null. The
     * target is AppData or the top level, depending on the field's flag. The first value written
     * wins, because of the has() check. Conversion errors, such as a non-numeric INT, are printed
     * and the field is dropped. STR_KB turns "2048 kB" into "2097152".
     */
    private static void putMappedField(CrashType2 reportType, JSONObject json, JSONObject extra, String key, String val) {
        try {
            ReportField field = FIELD_MAP.get(key);
            if (field != null) {
                String k = reportType == CrashType2.JAVA
                        ? field.javaKey
                        : (reportType == CrashType2.NATIVE ? field.nativeKey : field.anrKey);

                if (!TextUtils.isEmpty(k)) {
                    // flagged fields go into AppData, the others into the top level object
                    final JSONObject target = (reportType == CrashType2.ANR ? field.inAppDataForAnr : field.inAppDataForCrash) ? extra : json;

                    if (target != null && !target.has(k)) {
                        switch (field.type) {
                            case INT:
                                target.put(k, Integer.parseInt(val.trim()));
                                break;
                            case STR:
                                target.put(k, val);
                                break;
                            case STR_URL_ENC:
                                target.put(k, URLEncoder.encode(val));
                                break;
                            case STR_KB:
                                val = val.endsWith(" kB") ? ("" + Long.parseLong(val.split(" ")[0]) * 1024L) : val;
                                target.put(k, val);
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The three report kinds; report and sendPendingCrashes map them to callback codes 3, 1 and 2
     * in this order.
     */
    enum CrashType2 {
        JAVA,
        NATIVE,
        ANR,
    }

    /**
     * Selects the value conversion in putMappedField: an int parse, the raw string, a kB-to-bytes
     * string or a URL-encoded string.
     */
    enum FieldType {
        INT,
        STR,
        STR_KB,
        STR_URL_ENC
    }

    /**
     * Per-label output settings: one JSON key per crash type, where null means the field is not
     * sent for that type, plus the conversion and the AppData placement flags.
     */
    private static class ReportField {

        String javaKey;
        String nativeKey;
        String anrKey;
        FieldType type;
        boolean inAppDataForCrash;
        boolean inAppDataForAnr;

        ReportField(String javaKey, String nativeKey, String anrKey, FieldType ft, boolean inAppDataForCrash, boolean inAppDataForAnr) {
            this.javaKey = javaKey;
            this.nativeKey = nativeKey;
            this.anrKey = anrKey;
            this.type = ft;
            this.inAppDataForCrash = inAppDataForCrash;
            this.inAppDataForAnr = inAppDataForAnr;
        }

        /**
         * The five-argument form uses a single AppData flag for both crashes and ANRs.
         */
        ReportField(String javaKey, String nativeKey, String anrKey, FieldType ft, boolean inAppDataForCrash) {
            this.javaKey = javaKey;
            this.nativeKey = nativeKey;
            this.anrKey = anrKey;
            this.type = ft;
            this.inAppDataForCrash = inAppDataForCrash;
            this.inAppDataForAnr = inAppDataForCrash;
        }
    }

    /**
     * Byte counts as decimal strings; report writes them into the JSON and into section__ entries
     * of the tombstone.
     */
    private class DiskStats {
        String totalDisk;
        String usedDisk;
        String totalSdcard;
        String usedSdcard;

        DiskStats(String totalDisk, String usedDisk, String totalSdcard, String usedSdcard) {
            this.totalDisk = totalDisk;
            this.usedDisk = usedDisk;
            this.totalSdcard = totalSdcard;
            this.usedSdcard = usedSdcard;
        }
    }
}
