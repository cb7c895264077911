/*
 * Static forwarders to JobKt for job helpers: making a child job, cancelling the job in a context,
 * completion handlers, attaching handles and active checks. Each $default variant passes Kotlin's
 * default-argument mask and marker through unchanged.
 */
package app.coroutines2;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class JobFacade {
    public static ChildJob asChildJob$default(Job $this$asChildJob, int i, Object obj) {
        return JobKt.asChildJob($this$asChildJob, i, obj);
    }

    public static final ChildJob asChildJob(Job $this$asChildJob) {
        return JobKt.asChildJob($this$asChildJob);
    }
    public static void cancelCoroutine$default(CoroutineContext context, CancellationException cancellationException, int i, Object obj) {
        JobKt.cancelCoroutine(context, cancellationException, i, obj);
    }

    /**
     * Acts on the Job held in the context, with cause passed on as given.
     */
    public static final void cancelCoroutine(CoroutineContext $this$cancelCoroutine, CancellationException cause) {
        JobKt.cancelCoroutine($this$cancelCoroutine, cause);
    }
    public static DisposableHandle invokeOnCompletion$default(Job $this$invokeOnCompletion, boolean z, ChildNode childNode, int i, Object obj) {
        return JobKt.invokeOnCompletion($this$invokeOnCompletion, z, childNode, i, obj);
    }

    /**
     * onCancelling and handler reach JobKt unchanged, and the returned handle comes from there.
     */
    public static final DisposableHandle invokeOnCompletion(Job $this$invokeOnCompletion, boolean onCancelling, ChildNode handler) {
        return JobKt.invokeOnCompletion($this$invokeOnCompletion, onCancelling, handler);
    }

    public static final DisposableHandle attachHandle(Job $this$attachHandle, DisposableHandle handle) {
        return JobKt.attachHandle($this$attachHandle, handle);
    }

    public static final void ensureActive(CoroutineContext $this$ensureActive) {
        JobKt.ensureActive($this$ensureActive);
    }

    public static final void cancelJob(Job $this$cancel) {
        JobKt.cancelJob($this$cancel);
    }
}
