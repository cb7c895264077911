/*
 * Coroutine dispatcher that owns one CoroutineScheduler, built in the constructor from the core
 * and max pool sizes, the idle keep-alive in nanoseconds and the scheduler name. dispatch and
 * dispatchYield call the static CoroutineScheduler.l with different fixed arguments.
 * dispatchInternal calls the scheduler's k directly so other dispatchers can reuse this scheduler.
 */
package app.dispatch;

import app.coroutines2.ExecutorCoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

/**
 * 基于调度器的分发器
 */
public class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    
    private CoroutineScheduler scheduler;
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleWorkerKeepAliveNs;
    private final String schedulerName;
    
    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, 
                               long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // Must stay after the four assignments, because createScheduler reads these fields. Run
        // earlier, it would see zero sizes and a null name.
        this.scheduler = createScheduler();
    }
    
    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(
            corePoolSize,
            maxPoolSize,
            idleWorkerKeepAliveNs,
            schedulerName
        );
    }
    
    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The context is not used; only the block and fixed arguments reach the scheduler.
        CoroutineScheduler.l(scheduler, block, false, true, 2, null);
    }
    
    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        // Differs from dispatch only in the fourth and fifth arguments.
        CoroutineScheduler.l(scheduler, block, false, false, 6, null);
    }
    
    /**
     * 内部调度
     */
    public final void dispatchInternal(Runnable block, boolean tailDispatch, boolean outerContinuation) {
        // Public so IoDispatcher can submit through the default instance. Both flags are passed
        // through unchanged.
        scheduler.k(block, tailDispatch, outerContinuation);
    }
}
