/*
 * Generic marker interface that has a type parameter but no methods.
 */
package app.util2;

public interface FunctionType<R> {
}
