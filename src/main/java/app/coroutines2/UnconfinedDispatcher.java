/*
 * Dispatcher singleton whose isDispatchNeeded is always false. dispatch is accepted only from
 * yield, and limitedParallelism is refused.
 */
package app.coroutines2;

import kotlin.coroutines.CoroutineContext;

public final class UnconfinedDispatcher extends CoroutineDispatcher {
    public static final UnconfinedDispatcher INSTANCE = new UnconfinedDispatcher();

    private UnconfinedDispatcher() {
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return false;
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        throw new UnsupportedOperationException("limitedParallelism is not supported for Dispatchers.Unconfined");
    }

    @Override
    public String toString() {
        return "Dispatchers.Unconfined";
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The block is never run here. With a YieldContext in the context only its yieldAllowed
        // flag is set; without one, the call fails.
        YieldContext yieldContext = context.get(YieldContext.Key);
        if (yieldContext != null) {
            yieldContext.yieldAllowed = true;
        } else {
            throw new UnsupportedOperationException("Dispatchers.Unconfined.dispatch function can only be used by the yield function. If you wrap Unconfined dispatcher in your code, make sure you properly delegate isDispatchNeeded and dispatch calls.");
        }
    }
}
