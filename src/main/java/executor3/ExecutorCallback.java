/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package executor3;

public interface ExecutorCallback {
}
