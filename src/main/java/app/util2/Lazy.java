/*
 * Contract for a value that reports whether it has been initialized yet.
 */
package app.util2;

public interface Lazy<T> {
    boolean isInitialized();

    T getValue();
}
