/*
 * An Incomplete state holding a NodeList that always reports itself inactive; toString falls
 * through to Object's, printing the class name and hash.
 */
package app.coroutines2;

final class EmptyState implements Incomplete {
    private final kotlinx.coroutines.NodeList list;

    public EmptyState(kotlinx.coroutines.NodeList list) {
        this.list = list;
    }

    @Override // Incomplete
    public kotlinx.coroutines.NodeList getList() {
        return this.list;
    }

    @Override // Incomplete
    public boolean isActive() {
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
