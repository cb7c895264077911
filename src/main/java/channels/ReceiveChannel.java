/*
 * Receive side of a channel: cancel, suspending or immediate receive, and iteration.
 */
package channels;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ChannelResult;

public interface ReceiveChannel<E> {
    void cancel(CancellationException cancellationException);

    Object receiveCatching(Continuation<? super ChannelResult<? extends E>> continuation);

    ChannelIterator<E> iterator();

    Object tryReceive();
}
