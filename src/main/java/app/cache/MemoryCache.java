package app.cache;

import android.graphics.Bitmap;

import app.util8.AppUtils;

public class MemoryCache {

    private final SizedLruCache<String, ValueHolder<?>> cache;

    /**
     * Constructs a memory cache.
     *
     * @param fraction   If from_empty is true, the cache is constrained to this fraction of the
     *                   currently free memory. Must be positive in that case.
     * @param from_empty If true, the size is computed from the free memory; otherwise the cache
     *                   uses the max memory in KB, capped at 3072.
     * @throws IllegalArgumentException If from_empty is true and fraction is not positive.
     */
    public MemoryCache(int fraction, boolean from_empty) {
        cache = SizedLruCache.create(fraction, from_empty);
    }

    public ValueHolder<?> get(String key) {
        // Null or empty keys are never looked up or stored.
        if (AppUtils.isNullOrEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }

    public ValueHolder<?> put(String key, ValueHolder<?> value) {
        if (AppUtils.isNullOrEmpty(key) || value == null) {
            // When key or value is invalid the value is handed back unstored.
            return value;
        }
        return cache.put(key, value);
    }

    /**
     * An LRU cache whose entries are sized in KB by their bitmap allocation.
     */
    static class SizedLruCache<K, V> extends androidx.collection.LruCache<K, V> {
        private SizedLruCache(int size) {
            super(size);
        }

        public static <K, V> SizedLruCache<K, V> create(
                int fraction, boolean from_empty) throws IllegalArgumentException {
            // Default capacity is the max heap in KB, capped at 3072.
            int key_size = (int) (Runtime.getRuntime().maxMemory() / 1024L);
            if (key_size > 3072) {
                key_size = 3072;
            }
            if (from_empty) {
                if (fraction <= 0) {
                    throw new IllegalArgumentException("Negative memory fractions are not allowed.");
                }
                long total_memory = Runtime.getRuntime().maxMemory();
                long used_memory = Runtime.getRuntime().totalMemory();
                long free_memory = total_memory - used_memory;
                // Uses max heap minus the currently allocated heap, divided by the fraction but
                // never by less than 2, then clamped to 1024..12288 KB; e.g. 64 MB free with
                // fraction 4 gives 16384, clamped to 12288.
                key_size = (int) (free_memory / 1024L) / Math.max(fraction, 2);
                key_size = Math.max(key_size, 1024);
                key_size = Math.min(key_size, 12288);
            }
            return new SizedLruCache<K, V>(key_size);
        }

        private static int getAllocationSize(Bitmap bitmap) {
            int size = bitmap.getAllocationByteCount();
            return size;
        }

        public static int getValueSize(ValueHolder object) {
            int size = 0;
            if (object != null) {
                Object value = object.getValue();
                if (value != null && value instanceof Bitmap) {
                    size = getAllocationSize((Bitmap) value);
                }
            }
            return size;
        }


        @Override
        protected int sizeOf(K key, V value) {
            int size;
            if (value instanceof Bitmap) {
                // Entries are weighed in KB plus one, so even a tiny or non-bitmap entry costs at
                // least 1.
                size = getAllocationSize((Bitmap) value) / 1024;
            } else if (value instanceof ValueHolder) {
                size = getValueSize((ValueHolder) value) / 1024;
            } else {
                return 1;
            }
            return size + 1;
        }
    }
}
