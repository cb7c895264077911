/*
 * Schedules either a Runnable after a delay of j, returning a DisposableHandle, or the later
 * resumption of a cancellable continuation. DelayDefaults.invokeOnTimeout forwards to the shared
 * Delay that DelayProvider chose.
 */
package app.coroutines2;

import kotlin.coroutines.CoroutineContext;
import app.util2.UnitValue;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.DisposableHandle;

public interface Delay {
    public static final class DelayDefaults {
        public static DisposableHandle invokeOnTimeout(Delay delay, long j, Runnable runnable, CoroutineContext context) {
            return DelayProvider.getDelay().scheduleInvocation(j, runnable, context);
        }
    }

    DisposableHandle scheduleInvocation(long j, Runnable runnable, CoroutineContext context);

    void scheduleResume(long j, CancellableContinuation<? super UnitValue> continuation);
}
