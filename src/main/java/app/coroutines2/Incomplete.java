/*
 * Exposes a NodeList and whether the state is active; EmptyState implements it as always inactive.
 */
package app.coroutines2;

public interface Incomplete {
    kotlinx.coroutines.NodeList getList();

    boolean isActive();
}
