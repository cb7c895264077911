/*
 * Coroutine that is also a channel: every send, receive, close and iterator call goes straight to
 * the wrapped channel, while cancellation is handled here. Cancelling turns the cause into a
 * cancellation exception, cancels the wrapped channel with it and then cancels this coroutine, so
 * both stop together.
 */
package channels;

import continuation.Continuation;
import app.coroutines2.AbstractCoroutine;
import app.coroutines2.JobSupport;
import app.util2.UnitValue;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.JobCancellationException;

public class DelegatingChannel<E> extends AbstractCoroutine<UnitValue> implements Channel<E> {
    private final Channel<E> delegate;

    public DelegatingChannel(CoroutineContext coroutineContext, Channel<E> delegate, boolean active, boolean initParentJob) {
        super(coroutineContext, active, initParentJob);
        this.delegate = delegate;
    }

    @Override
    public void cancelInternal(Throwable cause) {
        // The cause becomes a CancellationException once, so the channel and the coroutine see the
        // same exception.
        CancellationException cancellationCause = JobSupport.toCancellationException(this, cause, null, 1, null);
        delegate.cancel(cancellationCause);
        cancelCoroutine(cancellationCause);
    }

    protected final Channel<E> getDelegate() {
        return delegate;
    }

    @Override
    public final void cancel(CancellationException cause) {
        // A second cancel on an already cancelled coroutine does nothing.
        if (isCancelled()) {
            return;
        }
        // A null cause is replaced by a JobCancellationException carrying this job's message.
        cancelInternal(cause == null ? new JobCancellationException(JobSupport.cancellationExceptionMessage(this), null, this) : cause);
    }

    @Override
    public Object offer(E value) {
        return delegate.offer(value);
    }

    @Override
    public Object receiveCatching(Continuation<? super ChannelResult<? extends E>> continuation) {
        Object receiveCatching = delegate.receiveCatching(continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The delegate's result goes back unchanged, whether it is a value or the suspension
        // marker.
        return receiveCatching;
    }

    @Override
    public ChannelIterator<E> iterator() {
        return delegate.iterator();
    }

    @Override
    public Object tryReceive() {
        return delegate.tryReceive();
    }

    @Override
    public Object send(E element, Continuation<? super UnitValue> continuation) {
        return delegate.send(element, continuation);
    }

    @Override
    public boolean close(Throwable throwable) {
        return delegate.close(throwable);
    }
}
