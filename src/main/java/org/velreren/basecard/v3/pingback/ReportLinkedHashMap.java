package org.velreren.basecard.v3.pingback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap that drops null values, so report parameters keep insertion order and never carry
 * nulls.
 */
public class ReportLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * Adds the specified mapping to this {@code LinkedHashMap} unless the value is null.
     * A null value is ignored and {@code null} is returned; otherwise any previous
     * mapping for the key is replaced.
     *
     * @param key   the key.
     * @param value the value.
     */
    @Override
    public V put(K key, V value) {
        // A null value leaves any existing mapping for the key in place.
        if (value == null) {
            return null;
        }
        return super.put(key, value);
    }

    /**
     * Copies each mapping of the given map through {@link #put}, so null values are dropped.
     *
     * @param m the mappings to add.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }


}
