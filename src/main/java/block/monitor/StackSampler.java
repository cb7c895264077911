/*
 * Captures the main thread's stack on the loop handler thread and turns it into a JSON report.
 * Each sample overwrites stackTrace and report, so getStackTrace and getReport return the latest
 * sample, or null before the first one.
 */
package block.monitor;

import android.content.Context;

import app.crashreport.CrashReportConfig;

import apm.util.AppUtils;
import apm.util.ReportBuilder;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class StackSampler extends SamplingTask {

    private static final LinkedHashMap<Long, String> stackCache = new LinkedHashMap<>();

    private Context context;
    private String cmdLine;
    private Thread mainThread;
    private int maxDepth;
    private String stackTrace;
    private JSONObject report;
    private CrashReportConfig config3;
    String processName;

    public StackSampler(Context context, String cmdLine, Thread mainThread, CrashReportConfig config3, MonitorConfig config) {
        // Defaults to 100 frames and a period of 0, which SamplingTask turns into 300 ms.
        this(context, cmdLine, mainThread, 100, 0, config3, config);
    }

    @Override
    protected void sample() {
        // Text layout: a command-line line, a "main" header with priority, thread id and state,
        // then one "at" line per frame.
        StringBuilder sb = new StringBuilder();
        sb.append("\nCmd line: " + cmdLine + "\n");
        sb.append("\"main\" prio=").append(mainThread.getPriority());
        sb.append(" tid=").append(mainThread.getId());
        sb.append(" ").append(mainThread.getState());
        sb.append("\n");
        StackTraceElement[] frames = mainThread.getStackTrace();
        // Keeps at most maxDepth frames, counted from the top of the stack.
        for (int i = 0; i < frames.length && i < maxDepth; i++) {
            sb.append("at ").append(frames[i].toString()).append("\n");
        }
        stackTrace = sb.append("\n").toString();
        // Each call builds a new report, tagged with btype 1 below, which replaces the one the
        // listeners read.
        report = ReportBuilder.build(context, stackTrace, cmdLine, config3, 5);
        try {
            report.put("btype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getReport() {
        return report;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public StackSampler(Context context, String cmdLine, Thread mainThread, int maxDepth, long period, CrashReportConfig config3, MonitorConfig config) {
        super(period);
        this.context = context;
        this.cmdLine = cmdLine;
        this.mainThread = mainThread;
        this.maxDepth = maxDepth;
        this.config3 = config3;
        setConfig(config);
        processName = AppUtils.getProcessName(this.context);
    }
}
