/*
 * Starts a producer: it makes a channel, derives the coroutine context from the scope, wraps both
 * in a ProducerCoroutine and runs the block in it. The caller gets that coroutine back as the
 * receive side, so reading stops when the coroutine closes or cancels the channel.
 */
package channels;

import continuation.Continuation;
import coroutines.CoroutineContexts;
import coroutines.CoroutineScope;
import functions.Function1;
import functions.Function2;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import app.util2.UnitValue;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ProduceKt {
    public static final <E> ReceiveChannel<E> produce(CoroutineScope scope, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, CoroutineStart coroutineStart, Function1<? super Throwable, UnitValue> onCompletion, Function2<? super ProducerScope<? super E>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        // Mask 4 drops only the undelivered-element handler; capacity and overflow policy are
        // passed through.
        Channel<E> channel = ChannelBuilderKt.createChannelWithDefaults(capacity, onBufferOverflow, null, 4, null);
        CoroutineContext newContext = CoroutineContexts.newCoroutineContext(scope, context);
        ProducerCoroutine producerCoroutine = new ProducerCoroutine(newContext, channel);
        if (onCompletion != null) {
            // The completion handler is registered before start, so it also runs if the block ends
            // at once.
            producerCoroutine.invokeOnCompletion(onCompletion);
        }
        // The producer coroutine is passed as the receiver argument, so the block sends through
        // the wrapped channel.
        producerCoroutine.startCoroutine(coroutineStart, producerCoroutine, block);
        return producerCoroutine;
    }

    /**
     * Bits in defaults pick the defaults: 1 gives an empty context, 2 capacity 0, 4 SUSPEND, 8
     * CoroutineStart.DEFAULT and 16 no completion handler; mask 30 keeps only the given context.
     * The last parameter is not read.
     */
    public static ReceiveChannel produceWithDefaults(CoroutineScope scope, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, CoroutineStart coroutineStart, Function1 onCompletion, Function2 block, int defaults, Object unused) {
        if ((defaults & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((defaults & 2) != 0) {
            capacity = 0;
        }
        if ((defaults & 4) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((defaults & 8) != 0) {
            coroutineStart = CoroutineStart.DEFAULT;
        }
        if ((defaults & 16) != 0) {
            onCompletion = null;
        }
        return produce(scope, context, capacity, onBufferOverflow, coroutineStart, onCompletion, block);
    }
}
