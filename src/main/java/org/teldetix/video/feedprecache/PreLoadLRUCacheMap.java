/*
 * An Android LruCache in which every entry counts as size 1, so its capacity is a plain entry
 * count. It reports removed entries with a String key and a PreloadVideoData value to a single
 * listener.
 */
package org.teldetix.video.feedprecache;

import java.util.concurrent.ConcurrentHashMap;

import android.util.LruCache;

public class PreLoadLRUCacheMap<K, V> extends LruCache<K, V> {

    private ConcurrentHashMap<Integer, IVideoDataRemovedListener> listenerMap = new ConcurrentHashMap<>();
    private IVideoDataRemovedListener removedListener;

    public PreLoadLRUCacheMap(int size) {
        super(size);

    }

    public void setVideoDataRemovedListener(IVideoDataRemovedListener listener) {
        removedListener = listener;
    }

    @Override
    protected int sizeOf(K key, V value) {
        return 1;
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        // LruCache calls this for evictions, explicit removes and replacements by put. Pairs of
        // any other types are not reported.
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (removedListener != null) {
            if (key instanceof String && oldValue instanceof PreloadVideoData) {
                removedListener.removed(evicted, (String) key, (PreloadVideoData) oldValue);
            }
        }
    }

    public void release() {
        if (listenerMap != null) {
            listenerMap.clear();
            listenerMap = null;
        }
        // After release, no removal reaches a listener until setVideoDataRemovedListener is called
        // again.
        removedListener = null;
    }


    public interface IVideoDataRemovedListener {
        void removed(boolean evicted, String key, PreloadVideoData oldValue);
    }
}
