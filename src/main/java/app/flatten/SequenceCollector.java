/*
 * Collects a Kotlin Sequence in coroutine style. consumeSequence takes the sequence's iterator and
 * passes it to the subclass's collectFrom. It forwards the COROUTINE_SUSPENDED marker so that the
 * caller suspends too.
 */
package app.flatten;

import app.util2.UnitValue;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public abstract class SequenceCollector<T> {

    public abstract Object emit(T value, kotlin.coroutines.Continuation<? super UnitValue> continuation);

    public final Object consumeSequence(Sequence<? extends T> sequence, kotlin.coroutines.Continuation<? super UnitValue> resume) {
        Object result = collectFrom(sequence.iterator(), resume);

        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Any result other than the suspension marker is discarded and replaced with the UnitValue
        // singleton.
        if (result == suspended)
            return result;

        Object unit = UnitValue.INSTANCE;

        return unit;
    }

    public abstract Object collectFrom(Iterator<? extends T> iterator, kotlin.coroutines.Continuation<? super UnitValue> resume);

}
