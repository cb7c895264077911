/*
 * Contract for an int-keyed object store that can be cleared and carries an enabled flag.
 */
package player.state;

public interface ObjectCache {
    void clear();

    boolean isEnabled();

    void put(int key, Object value);

    void setEnabled(boolean enabled);
}
