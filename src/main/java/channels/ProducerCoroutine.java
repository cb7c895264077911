/*
 * Producer coroutine that closes its channel when it ends: on success it closes with no cause, and
 * on cancellation it closes with the cause and reports it only if nothing took it.
 */
package channels;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import app.util2.UnitValue;

import kotlin.coroutines.CoroutineContext;

final class ProducerCoroutine<E> extends DelegatingChannel<E> implements ProducerScope<E> {
    public ProducerCoroutine(CoroutineContext context, Channel<E> channel) {
        super(context, channel, true, true);
    }

    @Override
    protected void onCancelled(Throwable cause, boolean handled) {
        // If closing fails and the cancellation was not handled, the cause goes to the context's
        // exception handler.
        if (getDelegate().close(cause) || handled) {
            return;
        }
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
    }

    @Override
    protected void onCompleted(UnitValue unitValue) {
        // Mask 1 makes closeDefault close with a null cause.
        SendChannel.CloseDefaults.closeDefault(getDelegate(), null, 1, null);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }
}
