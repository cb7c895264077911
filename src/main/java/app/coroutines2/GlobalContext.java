/*
 * A singleton ContextProvider whose context is always the empty coroutine context, holding no
 * elements; the private constructor keeps instance the only one.
 */
package app.coroutines2;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GlobalContext implements ContextProvider {
    public static final GlobalContext instance = new GlobalContext();

    private GlobalContext() {
    }

    @Override // ContextProvider
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
