/*
 * A coroutine that is also a DeferredValue: await returns getCompletedResult cast to T, and the
 * constructor passes true and z on to AbstractCoroutine.
 */
package app.coroutines2;

import kotlin.coroutines.CoroutineContext;

class DeferredCoroutine<T> extends AbstractCoroutine<T> implements DeferredValue<T> {
    public DeferredCoroutine(CoroutineContext context, boolean z) {
        super(context, true, z);
    }

    @Override // DeferredValue
    public T await() {
        return (T) getCompletedResult();
    }
}
