/*
 * A Job that also hands back a result of type T through await.
 */
package app.coroutines2;

public interface DeferredValue<T> extends Job {
    T await();
}
