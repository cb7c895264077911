/*
 * Entry point that wires the block monitor together in init. It derives the reporting policy and
 * threshold from the crash-report config, builds one StackSampler shared by the reporter, logger
 * and dispatcher, and attaches the resulting BlockPrinter to the main Looper through
 * PrinterDispatcher. Given an Application, it also registers AppSessionMonitor with the
 * FrozenFrameProvider as its listener. stop disables the shared config and detaches the printer,
 * so init must run first for stop to detach anything.
 */
package block.monitor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.crashreport.CrashReportConfig;

import logging.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡顿监控的主入口
 */
public class MonitorManager {

    @SuppressLint("StaticFieldLeak")
    private static MonitorManager instance = null;

    private boolean enabled = true;
    private CrashReportConfig config;
    private BlockPrinter printer = null;
    private DefaultMonitorConfig monitorConfig = null;

    private MonitorManager() { }

    public static MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    public void init(Context context, String cmdLine, CrashReportConfig config) {
        this.config = config;
        int anrTimeoutMs = config.getAnrTimeoutMs();
        int nativeCrashTimeout = config.getNativeTimeoutMs();
        String enableBlockRate = config.getAppBuildId();
        boolean blockReportAlways = false;
        // Reporting is forced when the build-id string contains both "all" and "true"; otherwise
        // the string is parsed as JSON, and forcing is turned on when any entry of its qyid array
        // equals config.getNativeDumpDir(). A string that is not such JSON leaves forcing off.
        if (enableBlockRate.contains("all") && enableBlockRate.contains("true")) {
            blockReportAlways = true;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(enableBlockRate);
                JSONArray qyid = jsonObject.getJSONArray("qyid");
                for (int i = 0; i < qyid.length(); i++) {
                    String qyId = qyid.getString(i);
                    if (qyId.equals(this.config.getNativeDumpDir())) {
                        blockReportAlways = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A max dump count of 0 turns monitoring off through the shared config, but the objects
        // below are still built.
        boolean blockEnabled = config.getMaxDumpCount() != 0;
        enabled = blockEnabled;
        // The threshold is the smaller timeout; 5000 and 3000 give 3000 ms, and so a 2400 ms
        // sample interval.
        monitorConfig = new DefaultMonitorConfig(Math.min(anrTimeoutMs, nativeCrashTimeout), blockEnabled);
        StackSampler sampler = new StackSampler(context, cmdLine, Looper.getMainLooper().getThread(), config, monitorConfig);
        BlockReporter blockReporter = new BlockReporter(context, config, sampler, blockReportAlways);
        BlockLogger logProvider = new BlockLogger(sampler);
        BlockDispatcher dispatcher = new BlockDispatcher(monitorConfig, sampler);
        dispatcher.addListener(blockReporter);
        dispatcher.addListener(logProvider);
        FrozenFrameProvider frozenFrame = new FrozenFrameProvider(context, config, monitorConfig);
        FrameSampleAdapter frameAdapter = new FrameSampleAdapter(monitorConfig, frozenFrame);

        printer = new BlockPrinter(monitorConfig, dispatcher, frameAdapter);
        // The printer is attached only when crash upload is disabled, and stop checks the same
        // flag, so it removes only what was added.
        if (!config.isEnableCrashUpload()) {
            PrinterDispatcher.getInstance().addPrinter(printer);
        }
        if (context instanceof Application) {
            AppSessionMonitor.getInstance().registerCallbacks((Application)context);
            AppSessionMonitor.getInstance().setListener(frozenFrame);
        } else {
            AppLogger.warn("BlockHandler", "context is not application");
        }
    }

    public void stop() {
        enabled = false;
        if (monitorConfig != null) {
            monitorConfig.setEnabled(false);
        }
        if (config != null && !config.isEnableCrashUpload()) {
            PrinterDispatcher.getInstance().removePrinter(printer);
        }
    }

}
