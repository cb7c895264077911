/*
 * Cancels a receive channel with the given failure: a cancellation exception passes as it is,
 * other throwables are wrapped, and null stays null.
 */
package channels;

import kotlinx.coroutines.ExceptionsKt;

import java.util.concurrent.CancellationException;

final class ChannelCancelKt {
    public static final void cancelChannel(ReceiveChannel<?> receiveChannel, Throwable ex) {
        receiveChannel.cancel(ex != null ? ex instanceof CancellationException ? (CancellationException) ex : ExceptionsKt.CancellationException("Channel was consumed, consumer had failed", ex) : null);
    }
}
