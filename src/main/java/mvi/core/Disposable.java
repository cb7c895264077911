/*
 * Declares a single no-argument, no-result dispose operation for implementers.
 */
package mvi.core;

public interface Disposable {
    void dispose();
}
