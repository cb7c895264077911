/*
 * Check that accepts or rejects a library item at a path.
 */
package player.kernel;

public interface ItemFilter {
    boolean accept(String path, LibraryItem item);
}
