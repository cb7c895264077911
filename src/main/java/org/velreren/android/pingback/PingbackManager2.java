/*
 * Holds one lazily created, process-wide instance that owns a ScheduleManager, the
 * MainPingbackMonitor singleton and two PingbackDataSource slots filled by callers; it only stores
 * and hands these out and does no work with them itself.
 */
package org.velreren.android.pingback;

import pingback4.MainPingbackMonitor;
import datasource.PingbackDataSource;

public class PingbackManager2 {
    private ScheduleManager scheduleManager;
    private MainPingbackMonitor pingbackConfig;
    private PingbackDataSource primaryCallback;
    private PingbackDataSource secondaryCallback;

    /**
     * volatile so that a thread reading a non-null instance outside the lock in getInstance sees a
     * fully constructed object.
     */
    private static volatile PingbackManager2 instance = null;

    /**
     * 创建单例
     *
     * @return 单例对象
     */
    public static PingbackManager2 getInstance() {
        // Checked once without the lock for the common case and again inside it, so two threads
        // racing on a null instance still create only one manager.
        if (instance == null) {
            synchronized (PingbackManager2.class) {
                if (instance == null) {
                    instance = new PingbackManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Building the ScheduleManager starts its background handler thread, so going through
     * getInstance keeps this to one thread per process.
     */
    private PingbackManager2() {
        scheduleManager = new ScheduleManager();
        pingbackConfig = MainPingbackMonitor.getInstance();
    }

    /**
     * Both callbacks stay null until the matching setter runs; the getters return them without any
     * check.
     */
    public PingbackDataSource getSecondaryCallback() {
        return secondaryCallback;
    }

    public PingbackDataSource getPrimaryCallback() {
        return primaryCallback;
    }

    public MainPingbackMonitor getPingbackConfig() {
        return pingbackConfig;
    }

    public ScheduleManager getScheduleManager() {
        return scheduleManager;
    }

    public void setSecondaryCallback(PingbackDataSource cb) {
        secondaryCallback = cb;
    }

    public void setPrimaryCallback(PingbackDataSource cb) {
        primaryCallback = cb;
    }
}
