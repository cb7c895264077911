/*
 * Process-wide fan-out of pingbacks. Tasks are registered into a concurrent deque, and each
 * dispatch hands the pingback to every registered task in insertion order on the calling thread.
 * init must run first, because before it the deque is null and both register and dispatch do
 * nothing.
 */
package pingback.dispatch;

import java.util.concurrent.ConcurrentLinkedDeque;

import org.velreren.android.pingback.Pingback;

/**
 * Pingback 事件分发器
 */
public class PingbackDispatcher {

    // 可并发的双端队列
    private ConcurrentLinkedDeque<PingbackTask> listeners;

    /**
     * 通过内部类方式实现单例模式
     */
    private static class InstanceHolder {
        private static final PingbackDispatcher INSTANCE = new PingbackDispatcher();

        static PingbackDispatcher get() {
            return INSTANCE;
        }
    }

    private PingbackDispatcher() {

    }

    public static PingbackDispatcher getInstance() {
        return InstanceHolder.get();
    }

    /**
     * @param pingbackTask 注册pingback任务到队列中
     */
    public void register(PingbackTask pingbackTask) {
        if(listeners != null) {
            listeners.add(pingbackTask);
        }
    }

    // 分发pingback
    public void dispatch(Pingback pingback) {
        if(listeners != null) {
            for(PingbackTask listener : listeners) {
                listener.dispatch(pingback);
            }
        }
    }

    // 初始化分发器
    public void init() {
        // Replaces the deque, so calling init again discards every task registered so far.
        listeners = new ConcurrentLinkedDeque<>();
    }

}
