/*
 * Generic marker interface with no methods; only its type parameter carries meaning.
 */
package net.sydalor;

public interface ResponseType<T> {}
