/*
 * Scope for a producer block: a coroutine scope that can also send.
 */
package channels;

import kotlinx.coroutines.CoroutineScope;

public interface ProducerScope<E> extends CoroutineScope, SendChannel<E> {
}
