/*
 * Backs ObjectCache with an Android SparseArray, where put replaces any value already under the
 * same key. The enabled flag starts true and is stored separately; put and clear act regardless of
 * it.
 */
package player.state;

import android.util.SparseArray;

public class ObjectCacheImpl implements ObjectCache {
    private boolean enabled = true;
    private SparseArray<Object> values = new SparseArray<>();

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void put(int key, Object mode) {
        values.put(key, mode);
    }

    @Override
    public void clear() {
        values.clear();
    }
}
