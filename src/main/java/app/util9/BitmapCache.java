package app.util9;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small cache of bitmaps by key that keeps at most maxSize entries. With accessOrder the entry
 * used longest ago goes first (least recently used), otherwise the one put first. Evicted bitmaps
 * are not recycled: their owners may still draw them.
 */
public class BitmapCache {
    private final LinkedHashMap<String, Bitmap> map;

    public BitmapCache(final int maxSize, boolean accessOrder) {
        map = new LinkedHashMap<String, Bitmap>(maxSize, 0.75f, accessOrder) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        map.put(key, bitmap);
    }

    public synchronized Bitmap get(String key) {
        return map.get(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
