/*
 * Declares no methods and serves as the parameter type for hook registration.
 */
package app.executor;

public interface Hook {
}
