/*
 * Singleton IO dispatcher with no scheduler of its own. Both dispatch and dispatchYield forward
 * the block to the default dispatcher's dispatchInternal with tailDispatch true, and only the
 * outerContinuation flag differs between them. Its parallelism threshold is MAX_POOL_SIZE rather
 * than the core size.
 */
package app.dispatch;

import app.coroutines2.CoroutineDispatcher;

import app.concurrent.ParallelismLimiter;

import kotlin.coroutines.CoroutineContext;

/**
 * IO调度器
 */
final class IoDispatcher extends CoroutineDispatcher {
    
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    
    private IoDispatcher() {}
    
    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The context argument is ignored, and both flags are passed as true.
        DefaultDispatcher.INSTANCE.dispatchInternal(block, true, true);
    }
    
    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        // Same route as dispatch, except that outerContinuation is false.
        DefaultDispatcher.INSTANCE.dispatchInternal(block, true, false);
    }
    
    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        ParallelismLimiter.checkParallelism(parallelism);
        // If MAX_POOL_SIZE were 64, a request for 64 would get a wrapper around this dispatcher,
        // while 10 would use the inherited limiting.
        if (parallelism >= SchedulerConfig.MAX_POOL_SIZE) {
            return ParallelismLimiter.createLimitedDispatcher(this, name);
        }
        return super.limitedParallelism(parallelism, name);
    }
    
    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
