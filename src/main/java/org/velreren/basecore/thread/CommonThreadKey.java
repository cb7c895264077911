/*
 * Holds the thread-name prefixes that ThreadMonitorFactory registers on a monitor, grouped into
 * four categories: base library, component, open-source library and Android system. It also holds
 * the alias strings that label those groups, plus the task-manager and binder prefixes. The lists
 * are filled once in the static initializer. Each getter returns the live shared list, so any
 * change a caller makes is seen by every later factory call.
 */
package org.velreren.basecore.thread;

import java.util.ArrayList;
import java.util.List;

public class CommonThreadKey {
    /**
     * The lists are populated only by the static block below. The volatile keyword covers the
     * field references, not the contents of the lists.
     */
    private static volatile List<String> openSourceThreads = new ArrayList<>();
    private static volatile List<String> systemThreads = new ArrayList<>();
    private static volatile List<String> baseLibThreads = new ArrayList<>();
    private static volatile List<String> componentThreads = new ArrayList<>();

    /**
     * Aliases label groups in ThreadGroupInfo output. Many prefixes can share one alias; for
     * example, every entry in componentThreads is registered under ComponentThread.
     */
    public final static String ALIAS_SYSTEM_THREAD = "SystemThread";
    public final static String ALIAS_OPEN_SOURCE_THREAD = "OpenSource";
    public final static String ALIAS_BASELIB_THREAD = "BaseLib";
    public final static String ALIAS_TASK_MANAGER_THREAD = "TaskManager";
    public final static String ALIAS_BINDER_THREAD = "Binder";
    public final static String ALIAS_FILE_DOWNLOAD_THREAD = "FileDownload";
    public final static String ALIAS_COMPONENT_THREAD = "ComponentThread";
    /**
     * These are matched with startsWith, so "TM_" claims any thread whose name begins with those
     * three characters, such as "TM_worker".
     */
    public final static String TASK_MANAGER_THREAD_PREFIX = "TM_";
    public final static String TASK_MANAGER_THREAD_IDLE = "TM#";
    public final static String TASK_MANAGER_THREAD_BINDER = "Binder_";

    static {
        //- baselib
        baseLibThreads.add("NetworkDispatcher");
        // Each entry is used as a name prefix rather than an exact name. So "CacheDispatcher" also
        // matches a thread named "CacheDispatcher-2".
        baseLibThreads.add("CacheDispatcher");
        baseLibThreads.add("OtherBusinessDispatcher");
        baseLibThreads.add("LegacyImageLoaderImpl");
        baseLibThreads.add("ParserThreadPool");


        /****************** component thread **************************/
        componentThreads.add("PingBackThreadPool");
        componentThreads.add("PingbackExecutor");
        componentThreads.add("PingbackDispatcher");
        componentThreads.add("CommonThreadPool");
        componentThreads.add("ThreadMonitor");
        componentThreads.add("MessageDelivery_singlePool");
        componentThreads.add("sessionWorker");
        componentThreads.add("JobManager-TimeExcutor");
        componentThreads.add("PbReq");
        componentThreads.add("PbDb");
        componentThreads.add("PbScheduler");
        componentThreads.add("BIQueueThread");
        componentThreads.add("AntiHijackEngine_Worker");
        componentThreads.add("AsyncDBTaskQueue");
        componentThreads.add("GlobalCubeTask");
        componentThreads.add("AsyncRecomDBTaskQueue");
        componentThreads.add("QiyiKeyManager");

        //- libs
        openSourceThreads.add("OkHttp ConnectionPool");
        openSourceThreads.add("Okio Watchdog");
        openSourceThreads.add("OkHttp Dispatcher");

        //- android system thread
        systemThreads.add("FinalizerWatchdogDaemon");
        systemThreads.add("ReferenceQueueDaemon");
        systemThreads.add("HeapTaskDaemon");
        systemThreads.add("FinalizerDaemon");
        systemThreads.add("FileObserver");
        systemThreads.add("ConnectivityThread");
        systemThreads.add("TcmReceiver");
        // Because matching is by prefix, "main" also matches any other thread whose name starts
        // with "main".
        systemThreads.add("main");
        systemThreads.add("process reaper");
        // "GC" likewise claims every thread name beginning with those two letters.
        systemThreads.add("GC");
        systemThreads.add("Signal Catcher");
        systemThreads.add("Compiler");
        systemThreads.add("WifiManager");
        systemThreads.add("JDWP");
        systemThreads.add("java.lang.ProcessManager");
    }

    /**
     * The synchronized keyword guards only the read of the field. The caller receives the shared
     * list itself, not a copy, so any change it makes affects every later reader.
     */
    public synchronized static List<String> getBaseLibThreadList() {
        return baseLibThreads;
    }

    public synchronized static List<String> getSystemThreadList() {
        return systemThreads;
    }

    public synchronized static List<String> getOpenSourceThreadList() {
        return openSourceThreads;
    }

    public synchronized static List<String> getComponentThreadList() {
        return componentThreads;
    }
}
