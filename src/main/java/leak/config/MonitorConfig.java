/*
 * Holds process-wide settings for a set of leak and out-of-memory monitors and decides which of
 * them run. The app fills it on the shared instance from getInstance through init and the
 * synchronized setters, then calls startMonitors. That method logs the settings, starts the native
 * library and registers each enabled monitor with a MonitorManager before starting it. Each
 * sampled monitor keeps a tri-state field that stays -1 until its first query. At that query a
 * random draw against a numerator/denominator fraction fixes it to 0 or 1 for the rest of the
 * object's life.
 */
package leak.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import leakswitch.MonitorSwitch;
import pay.listener.PayResultCallback;
import app.sysutil.FileUtils2;
import app.sysutil.Logger2;

import ralsavan.lib.common.NativeLibrary;
import ralsavan.lib.listener.MonitorTriggerListener;
import ralsavan.lib.monitor.LowMemoryMonitor;
import ralsavan.lib.monitor.MonitorManager;
import ralsavan.lib.monitor.NativeFdLeaksMonitor;
import ralsavan.lib.monitor.NativeMemLeaksMonitor;
import ralsavan.lib.monitor.NativeOomMonitor;
import ralsavan.lib.monitor.RuntimeOomMonitor;

/**
 * Configuration of the memory leak monitors:
 * {@link RuntimeOomMonitor},
 * {@link NativeOomMonitor},
 * {@link NativeMemLeaksMonitor},
 * {@link NativeFdLeaksMonitor}.
 */
public class MonitorConfig {

    /**
     * Becomes true only after init has kept a non-null application context; later init calls then
     * log and return early.
     */
    private boolean inited = false;
    /**
     * Set only after monitors.start() returns, so a startMonitors call that stops at the native
     * library check can be retried.
     */
    private boolean started = false;
    private boolean debugMode = false;

    private Context context = null;
    private String version = "0.0.0";
    /**
     * Passed negated to NativeLibrary.start in startMonitors.
     */
    private boolean internalBuild = false;
    private String processName = null;

    // FD
    private boolean fdEnabled = false;
    private int fdState = -1; // -1 unsure, 0 disabled, 1 enabled
    private int fdThreshold = 1000;
    /**
     * Sampling fraction for the FD monitor: about fdNumerator out of every fdDenominator objects
     * pass the draw; with the default 0 the draw never passes, and only force-enabling turns the
     * monitor on.
     */
    private int fdNumerator = 0;
    private int fdDenominator = 100;

    private boolean tracesEnabled = false;

    // Native Mem Allocation
    private boolean nativeMemEnabled = false;
    private int nativeMemState = -1; // -1 unsure, 0 disabled, 1 enabled
    /**
     * Same fraction rule as the FD pair, filled by setNativeMemSampleRate.
     */
    private int nativeMemNumerator = 0;
    private int nativeMemDenominator = 100;

    private boolean nativeOomEnabled = false;
    private int nativeOomState = -1; // -1 unsure, 0 disabled, 1 enabled
    /**
     * Reported in the startMonitors log; setNativeOomThreshold keeps it at 0.5 or above.
     */
    private float nativeOomThreshold = 0.9f;
    private int nativeOomNumerator = 0;
    private int nativeOomDenominator = 100;

    private boolean runtimeOomEnabled = false;
    private int runtimeOomState = -1; // -1 unsure, 0 disabled, 1 enabled
    /**
     * Reported in the startMonitors log; setRuntimeOomThreshold keeps it at 0.2 or above.
     */
    private float runtimeOomThreshold = 0.9f;
    private int runtimeOomNumerator = 0;
    private int runtimeOomDenominator = 100;
    private boolean runtimeTraceOn = false;

    private boolean leakTraceEnabled = false;
    /**
     * Read through getJavaThreshold; setJavaThreshold keeps it at 0.8 or above.
     */
    private float javaThreshold = 0.9f;

    private MonitorManager monitors = null;

    /**
     * Created on the first registerListener; while it is null, getListener returns null for every
     * type.
     */
    private Map<MonitorTriggerListener.Type, MonitorTriggerListener> listeners = null;
    private PayResultCallback callback = null;
    /**
     * One Random per object feeds all four sampling draws.
     */
    private Random random = new Random();

    /**
     * Holder-class idiom: the JVM creates the instance once, thread-safely, when SingletonHolder
     * is first loaded by the first call here.
     */
    public static MonitorConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * decided once by samplerate; always enabled when {@link MonitorSwitch#isForceEnabled()} is on
     */
    public synchronized boolean isFdLeakMonitorEnabled() {
        // -1 means not decided yet; once set to 0 or 1 it is never reset, so setters called after
        // the first query no longer change the answer.
        if (fdState < 0) {
            // Settings are read through the singleton, while the cached state and the Random
            // belong to this object.
            final MonitorConfig config = MonitorConfig.getInstance();
            // Enabled when force-enabled, or when the SDK check, the enabled flag, a nonzero
            // numerator and the draw all pass. nextInt(d) yields 0..d-1, so with 5/100 the values
            // 0 to 4 pass, about a 5% chance. The nonzero check short-circuits before nextInt,
            // whose bound must be positive or it throws IllegalArgumentException.
            if (!MonitorSwitch.isForceEnabled()
                && !(FileUtils2.isLegacySdk()
                && config.isFdEnabled()
                && config.getFdSampleNumerator() != 0
                && random.nextInt(config.getFdSampleDenominator()) < config.getFdSampleNumerator())) {

                fdState = 0;

            } else {
                fdState = 1;
            }
        }

        return fdState == 1;
    }

    /**
     * decided once by samplerate; always enabled when {@link MonitorSwitch#isForceEnabled()} is on
     */
    public synchronized boolean isNativeMemMonitorEnabled() {
        if (nativeMemState < 0) {
            final MonitorConfig config = MonitorConfig.getInstance();
            // Same rule as the FD decision, but gated by FileUtils2.isMidSdk instead of
            // isLegacySdk; the two OOM decisions below use the same gate.
            if (!MonitorSwitch.isForceEnabled()
                && !(FileUtils2.isMidSdk()
                && config.isNativeMemEnabled()
                && config.getNativeMemNumerator() != 0
                && random.nextInt(config.getNativeMemDenominator()) < config.getNativeMemNumerator())) {

                nativeMemState = 0;

            } else {
                nativeMemState = 1;
            }
        }

        return nativeMemState == 1;
    }

    /**
     * decided once by samplerate; always enabled when {@link MonitorSwitch#isForceEnabled()} is on
     */
    public synchronized boolean isNativeOomMonitorEnabled() {
        if (nativeOomState < 0) {
            final MonitorConfig config = MonitorConfig.getInstance();
            if (!MonitorSwitch.isForceEnabled()
                && !(FileUtils2.isMidSdk()
                && config.isNativeOomEnabled()
                && config.getNativeOomNumerator() != 0
                && random.nextInt(config.getNativeOomDenominator()) < config.getNativeOomNumerator())) {

                nativeOomState = 0;

            } else {
                nativeOomState = 1;
            }
        }

        return nativeOomState == 1;
    }

    public synchronized boolean isRuntimeTraceOn() {
        return runtimeTraceOn;
    }

    /**
     * decided once by samplerate; always enabled when {@link MonitorSwitch#isForceEnabled()} is on
     */
    public synchronized boolean isRuntimeOomMonitorEnabled() {
        if (runtimeOomState < 0) {
            final MonitorConfig config = MonitorConfig.getInstance();
            if (!MonitorSwitch.isForceEnabled()
                && !(FileUtils2.isMidSdk()
                && config.isRuntimeOomEnabled()
                && config.getRuntimeOomNumerator() != 0
                && random.nextInt(config.getRuntimeOomDenominator()) < config.getRuntimeOomNumerator())) {

                runtimeOomState = 0;

            } else {
                runtimeOomState = 1;
            }
        }

        return runtimeOomState == 1;
    }

    /**
     * App provides its version info
     */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    public synchronized void setProcessName(String processName) {
        this.processName = processName;
    }

    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized void setCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    /**
     * it enables {@link LowMemoryMonitor}
     */
    public synchronized void setLeakTraceEnabled(boolean enabled) {
        this.leakTraceEnabled = enabled;
    }

    public synchronized void setJavaThreshold(float threshold) {
        this.javaThreshold = threshold;
        // Floor of 0.8 with no ceiling: 0.5f is stored as 0.8f, while 0.95f is kept as is.
        if (javaThreshold < 0.8) javaThreshold = 0.8f;
    }

    /**
     * 注册监控触发时的用户自定义回调事件
     *
     * @see MonitorTriggerListener.Type
     */
    public synchronized void registerListener(MonitorTriggerListener.Type type, MonitorTriggerListener listener) {
        // Registering the same type again replaces the earlier listener.
        if (listeners == null)
            listeners = new HashMap<>();

        listeners.put(type, listener);
    }

    /**
     * @param samplePercent: sample rate, parsed into numerator and denominator
     */
    public synchronized void setNativeMemSampleRate(String samplePercent) {
        // Only the first two slots of the parsed array are read, as numerator then denominator.
        final int[] args = FileUtils2.parsePercent(samplePercent);
        nativeMemNumerator = args[0];
        nativeMemDenominator = args[1];

        // Ratios above 1 collapse to 1/1, so nextInt(1) always returns 0 and the draw always
        // passes; e.g. 150/100 gives 1.5 and becomes 1/1. The double division also turns a zero
        // denominator with a positive numerator into Infinity, which is clamped the same way.
        if (nativeMemNumerator / (double) nativeMemDenominator > 1) {
            // 这是一种特殊的做法, 外面的传进来samplerate > 100%, 我们直接当100%用
            nativeMemNumerator = 1;
            nativeMemDenominator = 1;
        }
    }

    /**
     * both this and the samplerate decide whether {@link NativeMemLeaksMonitor} starts.
     */
    public synchronized void setNativeMemEnabled(boolean enabled) {
        nativeMemEnabled = enabled;
    }

    /**
     * @param samplePercent: sample rate, parsed into numerator and denominator
     */
    public synchronized void setNativeOomSampleRate(String samplePercent) {
        // Same parsing and clamping as setNativeMemSampleRate.
        final int[] args = FileUtils2.parsePercent(samplePercent);
        nativeOomNumerator = args[0];
        nativeOomDenominator = args[1];

        if (nativeOomNumerator / (double) nativeOomDenominator > 1) {
            // 这是一种特殊的做法, 外面的传进来samplerate > 100%, 我们直接当100%用
            nativeOomNumerator = 1;
            nativeOomDenominator = 1;
        }
    }

    /**
     * both this and the samplerate decide whether {@link NativeOomMonitor} starts.
     */
    public synchronized void setNativeOomEnabled(boolean enabled) {
        nativeOomEnabled = enabled;
    }

    /**
     * threshold, 最小值 50%. 默认是90%.
     */
    public synchronized void setNativeOomThreshold(float threshold) {
        this.nativeOomThreshold = threshold;
        // Values below 0.5 are raised, e.g. 0.3f is stored as 0.5f.
        if (nativeOomThreshold < 0.5) nativeOomThreshold = 0.5f;
    }

    /**
     * @param samplePercent: sample rate, parsed into numerator and denominator
     */
    public synchronized void setRuntimeOomSampleRate(String samplePercent) {
        // Same parsing and clamping as setNativeMemSampleRate.
        final int[] args = FileUtils2.parsePercent(samplePercent);
        runtimeOomNumerator = args[0];
        runtimeOomDenominator = args[1];

        if (runtimeOomNumerator / (double) runtimeOomDenominator > 1) {
            // 这是一种特殊的做法, 外面的传进来samplerate > 100%, 我们直接当100%用
            runtimeOomNumerator = 1;
            runtimeOomDenominator = 1;
        }
    }

    /**
     * enables {@link RuntimeOomMonitor}
     */
    public synchronized void setRuntimeOomEnabled(boolean enabled) {
        runtimeOomEnabled = enabled;
    }

    /**
     * threshold, 最小值 20%. 默认是90%.
     *
     * @see #setNativeOomThreshold
     */
    public synchronized void setRuntimeOomThreshold(float threshold) {
        this.runtimeOomThreshold = threshold;
        // 0.1f is raised to 0.2f; larger values, including any above 1, are stored unchanged.
        if (runtimeOomThreshold < 0.2) runtimeOomThreshold = 0.2f;
    }

    /**
     * register and start all memory leaks monitor plugins
     */
    public synchronized void startMonitors() {
        // Once a start has completed, every later call does nothing.
        if (started) {
            return;
        }

        // Each log line reports a monitor's configured fraction and threshold, not whether its
        // draw passed.
        final MonitorConfig config = MonitorConfig.getInstance();
        Logger2.info("ralsaVanInternal", String.format("RuntimeOOMMonitor: samplerate: %d/%d, threshold: %f",
            config.getRuntimeOomNumerator(),
            config.getRuntimeOomDenominator(),
            config.getRuntimeOomThreshold()));

        Logger2.info("ralsaVanInternal", String.format("NativeOOMMonitor: samplerate: %d/%d, threshold: %f",
            config.getNativeOomNumerator(),
            config.getNativeOomDenominator(),
            config.getNativeOomThreshold()));

        Logger2.info("ralsaVanInternal", String.format("NativeMemLeaksMonitor: samplerate: %d/%d",
            config.getNativeMemNumerator(), config.getNativeMemDenominator()));

        Logger2.info("ralsaVanInternal", String.format("NativeFdLeaksMonitor: samplerate: %d/%d, threshold: %d",
            config.getFdSampleNumerator(),
            config.getFdSampleDenominator(),
            config.getFdThreshold()));

        // If the native library does not start, returns before creating the manager or setting
        // started, so a later call tries again.
        if (!NativeLibrary.start(!internalBuild)) {
            return;
        }

        if (monitors == null)
            monitors = new MonitorManager();

        // The runtime OOM monitor is registered on its enabled flag alone, without the draw in
        // isRuntimeOomMonitorEnabled.
        if (isRuntimeOomEnabled())
            monitors.register(new RuntimeOomMonitor());
        // The flag is checked outside the sampled decision, so force-enabling alone does not
        // register a monitor whose flag is off; && also skips the draw when the flag is off.
        if (isNativeMemEnabled() && isNativeMemMonitorEnabled())
            monitors.register(new NativeMemLeaksMonitor());

        if (isNativeOomEnabled() && isNativeOomMonitorEnabled())
            monitors.register(new NativeOomMonitor());

        if (isFdEnabled() && isFdLeakMonitorEnabled())
            monitors.register(new NativeFdLeaksMonitor());

        // No sampling applies here: the setLeakTraceEnabled flag alone decides.
        if (isLeakTraceEnabled())
            monitors.register(new LowMemoryMonitor());

        // started is set after start() returns, so an exception from start leaves it false.
        monitors.start();
        started = true;
        Logger2.info("ralsaVanInternal", "start ok");
    }

    public synchronized String getVersion() {
        return version;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized String getProcessName() {
        // Never returns null: an unset name reads as an empty string.
        return processName == null ? "" : processName;
    }

    public synchronized PayResultCallback getCallback() {
        return callback;
    }

    public synchronized boolean isLeakTraceEnabled() {
        return leakTraceEnabled;
    }

    public synchronized float getJavaThreshold() {
        return javaThreshold;
    }

    public synchronized MonitorTriggerListener getListener(MonitorTriggerListener.Type type) {
        return listeners != null ? listeners.get(type)
            : null;
    }

    /**
     * @see NativeFdLeaksMonitor
     */
    public synchronized int getFdSampleNumerator() {
        return fdNumerator;
    }

    public synchronized int getFdSampleDenominator() {
        return fdDenominator;
    }

    public synchronized boolean isFdEnabled() {
        return fdEnabled;
    }

    public synchronized int getFdThreshold() {
        return fdThreshold;
    }

    /**
     * @see NativeMemLeaksMonitor
     */
    public synchronized int getNativeMemNumerator() {
        return nativeMemNumerator;
    }

    public synchronized int getNativeMemDenominator() {
        return nativeMemDenominator;
    }

    public synchronized boolean isNativeMemEnabled() {
        return nativeMemEnabled;
    }

    /**
     * @see NativeOomMonitor
     */
    public synchronized int getNativeOomNumerator() {
        return nativeOomNumerator;
    }

    public synchronized int getNativeOomDenominator() {
        return nativeOomDenominator;
    }

    public synchronized boolean isNativeOomEnabled() {
        return nativeOomEnabled;
    }

    public synchronized float getNativeOomThreshold() {
        return nativeOomThreshold;
    }

    /**
     * @see RuntimeOomMonitor
     */
    public synchronized int getRuntimeOomNumerator() {
        return runtimeOomNumerator;
    }

    public synchronized int getRuntimeOomDenominator() {
        return runtimeOomDenominator;
    }

    public synchronized boolean isRuntimeOomEnabled() {
        return runtimeOomEnabled;
    }

    public synchronized float getRuntimeOomThreshold() {
        return runtimeOomThreshold;
    }

    /**
     * keeps the application context; only the first successful call takes effect
     */
    public synchronized void init(Context ctx) {
        // Only one successful init takes effect; a null context or a thrown error leaves inited
        // false, so init can be called again.
        if (inited) {
            Logger2.info("ralsaVanInternal", "have been inited already!");
            return;
        }

        try {
            if (ctx != null) {
                // Keeps the application context, so the caller's own context object, for example
                // an Activity, is not retained.
                context = ctx.getApplicationContext();
            }

            if (context != null) {
                inited = true;
            }

        } catch (Throwable e) {
            // Any failure clears context, so getContext never returns a value from a failed init.
            context = null;
        }

        Logger2.info("ralsaVanInternal", inited ? "init " : "init failed");
    }

    public synchronized boolean isDebugMode() {
        return this.debugMode;
    }

    public synchronized boolean isTracesEnabled() {
        return tracesEnabled;
    }

    private static class SingletonHolder {
        private static final MonitorConfig INSTANCE = new MonitorConfig();
    }
}
