/*
 * Channel iterator whose hasNext takes a continuation, so it can suspend.
 */
package channels;

import kotlin.coroutines.Continuation;

public interface ChannelIterator<E> {
    Object hasNext(Continuation<? super Boolean> continuation);

    E next();
}
