/*
 * A context element: updateContext returns a value of S that restoreContext later takes back along
 * with the context.
 */
package app.coroutines2;

import kotlin.coroutines.CoroutineContext;

public interface ThreadContextHolder<S> extends CoroutineContext.Element {
    void restoreContext(CoroutineContext context, S s);

    S updateContext(CoroutineContext context);
}
