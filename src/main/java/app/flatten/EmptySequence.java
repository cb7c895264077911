/*
 * Singleton Kotlin Sequence with no elements; each iterator() call returns Kotlin's shared empty
 * iterator.
 */
package app.flatten;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

final class EmptySequence implements Sequence {

    public static final EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence() {
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
