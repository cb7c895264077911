/*
 * Builds a channel from a capacity code and an overflow policy. Negative codes and the two extreme
 * values pick a fixed layout, and any other capacity is used as the buffer size.
 */
package channels;

import functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import app.util2.UnitValue;

public final class ChannelBuilderKt {
    public static final <E> Channel<E> createChannel(int capacity, BufferOverflow onBufferOverflow, Function1<? super E, UnitValue> onUndeliveredElement) {
        // Code -2 uses the companion default buffer with SUSPEND and a one-element conflated
        // channel otherwise.
        if (capacity != -2) {
            // Code -1 is the conflated case, as the error message shows: it needs SUSPEND and
            // builds a one-element DROP_OLDEST channel.
            if (capacity != -1) {
                // Capacity 0 is a zero-buffer channel with SUSPEND; with other policies it becomes
                // a one-element conflated channel.
                if (capacity != 0) {
                    // Integer.MAX_VALUE always gives a buffered channel and ignores the overflow
                    // policy.
                    if (capacity != Integer.MAX_VALUE) {
                        return onBufferOverflow == BufferOverflow.SUSPEND
                                ? new BufferedChannel<E>(capacity, onUndeliveredElement)
                                : new ConflatedChannel<E>(capacity, onBufferOverflow, onUndeliveredElement);
                    }
                    return new BufferedChannel<E>(Integer.MAX_VALUE, onUndeliveredElement);
                }
                if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    return new BufferedChannel<E>(0, onUndeliveredElement);
                }
                return new ConflatedChannel<E>(1, onBufferOverflow, onUndeliveredElement);
            }
            if (onBufferOverflow != BufferOverflow.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
            return new ConflatedChannel<E>(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
        }
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            return new BufferedChannel<E>(Channel.companion.getDefaultBuffer(), onUndeliveredElement);
        }
        return new ConflatedChannel<E>(1, onBufferOverflow, onUndeliveredElement);
    }

    /**
     * Each set bit in defaultIndex replaces one argument with its default: 1 sets capacity 0, 2
     * sets SUSPEND and 4 drops the undelivered-element handler, so mask 4 keeps the caller's
     * capacity and policy. The last parameter is not read.
     */
    public static Channel createChannelWithDefaults(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement, int defaultIndex, Object unused) {
        if ((defaultIndex & 1) != 0) {
            capacity = 0;
        }
        if ((defaultIndex & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((defaultIndex & 4) != 0) {
            onUndeliveredElement = null;
        }
        return createChannel(capacity, onBufferOverflow, onUndeliveredElement);
    }
}
