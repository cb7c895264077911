/*
 * Waiter that wraps the continuation of a receiver waiting for a channel result, forwarding
 * cancellation registration for a segment slot to it.
 */
package channels;

import concurrent.Segment;
import coroutines.CancellableContinuation;
import coroutines.Waiter;

final class ContinuationWaiter<E> implements Waiter {
    public final CancellableContinuation<ChannelResult<? extends E>> continuation;

    public ContinuationWaiter(CancellableContinuation<? super ChannelResult<? extends E>> continuation) {
        // The wildcard type is narrowed by an unchecked cast so the field can be resumed with a
        // ChannelResult.
        this.continuation = (CancellableContinuation<ChannelResult<? extends E>>) continuation;
    }

    @Override
    public void invokeOnCancellation(Segment<?> segment, int index) {
        this.continuation.invokeOnCancellation(segment, index);
    }
}
