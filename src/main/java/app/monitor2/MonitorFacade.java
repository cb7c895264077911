/*
 * Static front for the MonitorConfig singleton. init installs a console log sink and then
 * initializes the config with a context, and start calls startMonitors. Every other method
 * forwards one value to a config setter. What each method changes is the setter it calls, as noted
 * below, whatever its own name suggests.
 */
package app.monitor2;

import android.content.Context;

import app.sysutil.Logger2;

import leak.config.MonitorConfig;

import pay.listener.PayResultCallback;

import ralsavan.lib.listener.MonitorTriggerListener;

public class MonitorFacade {
    public static void init(Context context) {
        applyConfig(new Logger2.ConsoleLogger());

        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.init(context);
    }

    /**
     * Returns the config's debug-mode flag, the one setDebug writes.
     */
    public static boolean isEnabled() {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        return monitorConfig.isDebugMode();
    }

    /**
     * The user id and, in setNickname, the nickname are stored as the config's version and process
     * name.
     */
    public static void setUserId(String userId) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setVersion(userId);
    }

    public static void setNickname(String nickname) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setProcessName(nickname);
    }

    public static void setDebug(boolean debug) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setDebugMode(debug);
    }

    public static void applyConfig(Logger2.LogSink sink) {
        Logger2.setSink(sink);
    }

    /**
     * Registers a PayResultCallback as the config's callback.
     */
    public static void setHandler(PayResultCallback callback) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setCallback(callback);
    }

    /**
     * setReportEnabled, setLogEnabled, setAutoUpload and setPrintEnabled toggle, in that order,
     * leak tracing, native memory, native OOM and runtime OOM monitoring.
     */
    public static void setReportEnabled(boolean reportEnabled) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setLeakTraceEnabled(reportEnabled);
    }

    /**
     * The float goes to the Java threshold; setThreshold and setMaxMemory feed the native OOM and
     * runtime OOM thresholds.
     */
    public static void setSampleRate(float sampleRate) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setJavaThreshold(sampleRate);
    }

    public static void addTriggerListener(MonitorTriggerListener.Type type, MonitorTriggerListener listener) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.registerListener(type, listener);
    }

    /**
     * setChannel, setAppKey and setServerUrl supply the native memory, native OOM and runtime OOM
     * sample rates, each passed as a String.
     */
    public static void setChannel(String channel) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setNativeMemSampleRate(channel);
    }

    public static void setLogEnabled(boolean nativeMemLogEnabled) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setNativeMemEnabled(nativeMemLogEnabled);
    }

    public static void setAppKey(String key) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setNativeOomSampleRate(key);
    }

    public static void setAutoUpload(boolean nativeOomAutoUpload) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setNativeOomEnabled(nativeOomAutoUpload);
    }

    public static void setThreshold(float threshold) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setNativeOomThreshold(threshold);
    }

    public static void setServerUrl(String serverUrl) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setRuntimeOomSampleRate(serverUrl);
    }

    public static void setPrintEnabled(boolean printEnabled) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setRuntimeOomEnabled(printEnabled);
    }

    public static void setMaxMemory(float maxMemory) {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.setRuntimeOomThreshold(maxMemory);
    }

    public static void start() {
        MonitorConfig monitorConfig = MonitorConfig.getInstance();
        monitorConfig.startMonitors();
    }
}
