/*
 * Unit polled by MonitorManager: each tick calls shouldDump, then dump if true, then getInterval
 * to reschedule.
 */
package ralsavan.lib.monitor;

public interface Monitor {
    /**
     * monitor类型
     */
    enum Type {
        NATIVE_MEMLEAKS,
        NATIVE_FDLEAKS,
        NATIVE_OOM,
        RUNTIME_OOM,
        RUNTIME_LOW,
    }

    /**
     * 是否需要转储
     */
    boolean shouldDump();

    /**
     * 转储时间间隔
     * @return <=0表示不再定时检查
     */
    int getInterval();

    /**
     * 转储
     */
    void dump();

    void start();
}
