/*
 * Abstract ID-keyed cache over a Hashtable. Subclasses supply init and the onAdded and onRemoved
 * hooks, and each bulk change calls the matching hook once, after updating the map.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import identity.IdProvider;

/**
 * Description: 缓存
 */
public abstract class BaseCache<T extends IdProvider> {
    protected Hashtable<String, T> cache = new Hashtable<>();

    /**
     * Returns true if any item was present; onRemoved still receives the whole input list, absent
     * items included.
     */
    public boolean removeAll(List<T> list) {
        boolean removed = false;
        for (T item : list) {
            removed |= cache.remove(item.getID()) != null;
        }
        onRemoved(list);
        return removed;
    }

    public void clear() {
        // Values are copied before clearing so onRemoved can still be given them.
        ArrayList<T> list = new ArrayList<>(cache.values());
        cache.clear();
        onRemoved(list);
    }

    public List<T> getAll() {
        return new ArrayList<>(cache.values());
    }

    public abstract void init(Object... args);

    @SuppressWarnings("WeakerAccess")
    protected abstract void onRemoved(List<T> list);

    public T get(String s) {
        return cache.get(s);
    }

    public void addAll(List<T> list) {
        for (T item : list) {
            cache.put(item.getID(), item);
        }
        onAdded(list);
    }

    protected abstract void onAdded(List<T> list);
}
