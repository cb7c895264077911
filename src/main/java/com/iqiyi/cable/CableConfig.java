/*
 * Holds Cable's process-wide configuration: one static CableConfig instance whose overridable
 * methods supply the defaults, plus static slots for a module fetcher and a callback swapper. The
 * defaults are debug off, licensed, processes created everywhere, no oneway calls, a large-data
 * threshold, callbacks on the UI thread and no preloading. To change a setting, subclass this and
 * pass the subclass to init; getInitializer asserts that init has run. When a custom initializer
 * is set in a non-main process named by preLoadProcessList, init schedules a one-time package
 * preload for that process after preLoadDelayMillis.
 */
package com.iqiyi.cable;

import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.iqiyi.cable.util.Assertions;
import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ProcessUtils;
import com.iqiyi.cable.util.ThreadUtils;

/**
 * 初始化器，用于配置cable
 */

@SuppressWarnings("WeakerAccess")
public class CableConfig {
    /**
     * Becomes true once a non-null initializer is passed to init, and nothing here resets it.
     */
    public static boolean sIsCustomInitializer;
    /**
     * Becomes true on the first custom init whether or not a preload follows, so a preload is
     * scheduled at most once per process.
     */
    public static AtomicBoolean sPreLoaded = new AtomicBoolean();//sPreLoaded是否已进行预加载
    private static CableConfig instance;
    private static ModuleFetcher2 moduleFetcher;
    private static SwapCallback callbackSwap;

    private static CableConfig createInstance() {
        return new CableConfig();
    }

    public static SwapCallback getCallbackSwap() {
        return callbackSwap;
    }

    public static void setCallbackSwap(SwapCallback callbackSwap) {
        CableConfig.callbackSwap = callbackSwap;
    }

    public static CableConfig getInitializer() {
        Assertions.assertNotNull(instance, "Cable not init");
        return instance;
    }

    /**
     * 设置初始化器；传入 null 时使用默认初始化器，自定义初始化器会按配置预加载当前进程
     */
    public static void init(CableConfig initializer) {
        // Null keeps an existing instance, so a default init after a custom one does not replace
        // the custom one.
        if (initializer == null) {
            if (instance == null) {
                instance = createInstance();
            }
        } else {
            instance = initializer;
            sIsCustomInitializer = true;
            // getAndSet runs first, so the first custom init consumes the flag even in the main
            // process, where no preload is scheduled.
            if (!sPreLoaded.getAndSet(true) && !ProcessUtils.isMainProcess(BizWhitelist.getContext())) {
                List<String> processList = getInitializer().preLoadProcessList();
                if (processList != null && !processList.isEmpty()) {
                    final String processName = ProcessUtils.getProcessName(BizWhitelist.getContext());
                    // Names must match exactly, e.g. a list holding only "com.app:push" preloads
                    // only in the process with that exact name.
                    if (processList.contains(processName)) {
                        ThreadUtils.executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CablePreLoader.getDefault().preloadPackage(processName);
                            }
                        }, "preLoadDelayMillis", getInitializer().preLoadDelayMillis());
                    }
                }
            }
        }
    }

    public static ModuleFetcher2 getModuleFetcher() {
        return moduleFetcher;
    }

    public static void setModuleFetcher(ModuleFetcher2 moduleFetcher2) {
        CableConfig.moduleFetcher = moduleFetcher2;
    }

    /**
     * 是否为 debug。
     */
    public boolean isDebug() {
        return false;
    }

    /**
     * 用于判断 Cable 是否获得授权
     */
    public boolean isLicensed() {
        return true;
    }

    /**
     * 创建进程的策略
     *
     * @return 策略，取值范围 CREATE_PROCESS_STRATEGY_ALL、CREATE_PROCESS_STRATEGY_MAIN、CREATE_PROCESS_STRATEGY_SUB、CREATE_PROCESS_STRATEGY_NONE;
     * @see #CREATE_PROCESS_STRATEGY_ALL
     * @see #CREATE_PROCESS_STRATEGY_MAIN
     * @see #CREATE_PROCESS_STRATEGY_SUB
     * @see #CREATE_PROCESS_STRATEGY_NONE
     */
    public int createProcessStrategy() {
        return CREATE_PROCESS_STRATEGY_ALL;
    }

    /**
     * 是否使用 oneway 调用。
     */
    public boolean onewayFlag() {
        return false;
    }

    /**
     * 大数据阈值
     *
     * @return 阈值大小
     */
    public int largeThreshold() {
        return LARGE_THRESHOLD_DEFAULT;
    }

    /**
     * 回调是否在 UI 线程执行。
     */
    public boolean callbackRunOnUIThread() {
        return true;
    }

    /**
     * Fallback value by type: boolean gives false, other primitives give their zero, String gives
     * an empty string, an array type gives an empty array of its component type, and void or any
     * other reference type gives null.
     */
    public Object getDefaultValue(Class<?> clazz) {
        Object o = null;
        if (clazz.isPrimitive()) {
            if (clazz == void.class) {
                o = null;
            } else if (clazz == boolean.class) {
                o = false;
            } else {
                // Reading element 0 of a new one-element primitive array yields that type's boxed
                // zero, e.g. 0L for long.
                o = Array.get(Array.newInstance(clazz, 1), 0);
            }
        } else if (clazz == String.class) {
            o = "";
        } else if (clazz.isArray()) {
            o = Array.newInstance(clazz.getComponentType(), 0);
        }
        return o;
    }

    /**
     * 得到预加载进程列表
     * @return 预加载进程列表
     */
    public List<String> preLoadProcessList() {
        return null;
    }

    /**
     * 预加载延时（毫秒）
     */
    public long preLoadDelayMillis() {
        return PRE_LOAD_DELAY_MILLIS;
    }

    /**
     * 初始化日志
     */
    public Logger2 initLog() {
        // The default logger and thread pool come from the util classes. Override these methods to
        // supply other implementations.
        return new LogUtils.Default();
    }

    /**
     * 线程池
     */
    public ThreadPool2 initThreadPool() {
        return new ThreadUtils.Default();
    }

    /**
     * Resolves a module by name. It is stored statically through setModuleFetcher and stays null
     * if never set.
     */
    public interface ModuleFetcher2 {
        Object getModule(String name);
    }

    public interface Logger2 {
        /* debug 级别日志输出 */
        void d(String tag, String content);
        /*
         * warning 级别日志输出
         */
        void w(String tag, String content);
        /*
         * 错误日志输出
         */
        void e(String tag, String content);
    }

    public interface ThreadPool2 {
        void execute(Runnable command, String actionName);
        void executeDelayed(Runnable command, String actionName, long delayMillis);
    }

    /**
     * Converts a caller's callback object to a ResultCallback and back again.
     */
    public interface SwapCallback {
        ResultCallback swap(Object callback);

        Object swapBack(ResultCallback resultCallback);
    }

    /**
     * 全部创建
     */
    public static final int CREATE_PROCESS_STRATEGY_ALL = 0;
    /**
     * 在主进程创建
     */
    public static final int CREATE_PROCESS_STRATEGY_MAIN = 1;
    /**
     * 在子进程创建
     */
    public static final int CREATE_PROCESS_STRATEGY_SUB = 2;
    /**
     * 不创建
     */
    public static final int CREATE_PROCESS_STRATEGY_NONE = 3;

    /**
     * 50 * 16_384 = 819,200.
     */
    public static final int LARGE_THRESHOLD_DEFAULT = 50 * 16_384;

    /**
     * 默认预加载延时
     */
    public static final long PRE_LOAD_DELAY_MILLIS = 0L;
}
