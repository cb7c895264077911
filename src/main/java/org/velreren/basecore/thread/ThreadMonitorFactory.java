/*
 * Creates ThreadMonitorImpl instances and registers on them the CommonThreadKey prefix lists, each
 * under its alias. createWithCommonThreadKey nests the helpers, so they run innermost first:
 * system, open source, base library with task-manager and binder keys, then component. Each helper
 * returns the same monitor it was given after adding its keys.
 */
package org.velreren.basecore.thread;

public class ThreadMonitorFactory {

    public static IThreadMonitor create() {
        return new ThreadMonitorImpl();
    }

    public static IThreadMonitor createWithCommonThreadKey() {
        return createWithComponentThread(createWithIqiyiThread(createWithOpenSourceThread(createWithSystemThread(create()))));
    }

    public static IThreadMonitor createWithComponentThread(IThreadMonitor monitor) {
        // With a null input, the helper returns a fresh empty monitor and does not add this
        // group's keys. Passing null therefore drops the group.
        if (monitor == null) {
            monitor = create();
        } else {
            for (String key : CommonThreadKey.getComponentThreadList()) {
                monitor.add(key, CommonThreadKey.ALIAS_COMPONENT_THREAD);
            }
        }
        return monitor;
    }

    public static IThreadMonitor createWithSystemThread(IThreadMonitor monitor) {
        if (monitor == null) {
            monitor = create();
        } else {
            for (String key : CommonThreadKey.getSystemThreadList()) {
                monitor.add(key, CommonThreadKey.ALIAS_SYSTEM_THREAD);
            }
        }
        return monitor;
    }

    public static IThreadMonitor createWithOpenSourceThread(IThreadMonitor monitor) {
        if (monitor == null) {
            monitor = create();
        } else {
            for (String key : CommonThreadKey.getOpenSourceThreadList()) {
                monitor.add(key, CommonThreadKey.ALIAS_OPEN_SOURCE_THREAD);
            }
        }
        return monitor;
    }

    public static IThreadMonitor createWithIqiyiThread(IThreadMonitor monitor) {
        if (monitor == null) {
            monitor = create();
        } else {
            for (String key : CommonThreadKey.getBaseLibThreadList()) {
                monitor.add(key, CommonThreadKey.ALIAS_BASELIB_THREAD);
            }
            // "TM_" and "TM#" both map to the TaskManager alias, so both are reported under one
            // label. "Binder_" goes under its own Binder alias.
            monitor.add(CommonThreadKey.TASK_MANAGER_THREAD_PREFIX, CommonThreadKey.ALIAS_TASK_MANAGER_THREAD);
            monitor.add(CommonThreadKey.TASK_MANAGER_THREAD_IDLE, CommonThreadKey.ALIAS_TASK_MANAGER_THREAD);
            monitor.add(CommonThreadKey.TASK_MANAGER_THREAD_BINDER, CommonThreadKey.ALIAS_BINDER_THREAD);
            monitor.add(CommonThreadKey.ALIAS_FILE_DOWNLOAD_THREAD);
        }
        return monitor;
    }
}
