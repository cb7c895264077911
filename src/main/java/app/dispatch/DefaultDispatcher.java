/*
 * Process-wide singleton dispatcher built on one scheduler using the pool sizes, keep-alive time
 * and name from SchedulerConfig. Its inherited dispatchInternal is also the entry point the IO
 * dispatcher forwards to, so both submit work to the same scheduler. Parallelism requests at or
 * above the core pool size get a plain wrapper around this instance, and close always throws.
 */
package app.dispatch;

import app.coroutines2.CoroutineDispatcher;

import app.concurrent.ParallelismLimiter;

/**
 * 默认调度器
 */
public final class DefaultDispatcher extends SchedulerDispatcher {
    
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();
    
    private DefaultDispatcher() {
        super(SchedulerConfig.CORE_POOL_SIZE,
              SchedulerConfig.MAX_POOL_SIZE,
              SchedulerConfig.IDLE_WORKER_KEEP_ALIVE_NS,
              SchedulerConfig.SCHEDULER_NAME);
    }
    
    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        // Invalid values are rejected before either branch runs.
        ParallelismLimiter.checkParallelism(parallelism);
        // The parallelism value is not passed to the wrapper. For example, if CORE_POOL_SIZE were
        // 8, a request for 8 or 12 gets createLimitedDispatcher(this, name), while a request for 4
        // goes through the inherited limiting.
        if (parallelism >= SchedulerConfig.CORE_POOL_SIZE) {
            return ParallelismLimiter.createLimitedDispatcher(this, name);
        }
        return super.limitedParallelism(parallelism, name);
    }
    
    @Override
    public void close() {
        // The instance is a static singleton held by INSTANCE, so close refuses instead of
        // shutting it down.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }
    
    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
