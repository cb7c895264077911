/*
 * A scoped coroutine bound to a caller's continuation that also serves as a Runnable. Running it
 * cancels the coroutine with a timeout exception built from timeMillis, the context's Delay and
 * itself. For timeMillis 500 the cancellation message ends in "(timeMillis=500)".
 */
package app.coroutines2;

import concurrent.ScopedCoroutine;
import continuations.Continuation;

final class DelayedResume<U, T extends U> extends ScopedCoroutine<T> implements Runnable {
    public final long timeMillis;

    public DelayedResume(long j, Continuation<? super U> continuation) {
        super(continuation.getContext(), continuation);
        this.timeMillis = j;
    }

    @Override // ScopedCoroutine
    public String getCancellationExceptionMessage() {
        return super.getCancellationExceptionMessage() + "(timeMillis=" + this.timeMillis + ')';
    }

    @Override // Runnable
    public void run() {
        cancelCoroutine(Timeouts.createTimeoutException(this.timeMillis, ContextDelays.getDelay(getContext()), this));
    }
}
