package app.coroutines2;

import kotlin.coroutines.CoroutineContext;

/**
 * Something that carries a coroutine context, which scopes built on it use.
 */
public interface ContextProvider {
    CoroutineContext getContext();
}
