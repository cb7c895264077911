/*
 * Generic key-value store contract: put and get by key.
 */
package app.api;

public interface Cache<K, V> {

    public V put(K k, V v);

    public V get(K k);

}
