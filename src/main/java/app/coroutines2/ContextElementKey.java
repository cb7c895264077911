/*
 * Stateless context element that is also its own key. One shared instance both marks a context and
 * is looked up with get(INSTANCE). fold, get, minusKey and plus use Kotlin's default element
 * behaviour.
 */
package app.coroutines2;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

final class ContextElementKey implements CoroutineContext.Element, CoroutineContext.Key<ContextElementKey> {
    public static final ContextElementKey INSTANCE = new ContextElementKey();

    private ContextElementKey() {
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        // Returning this is what makes the element and its key the same object.
        return this;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
