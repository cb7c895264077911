/*
 * Objects ObjectPool can reuse; reset runs before each return to a pool.
 */
package app.pool;

public interface Poolable {
    void reset();
}
