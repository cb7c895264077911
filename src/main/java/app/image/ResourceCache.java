/*
 * Keeps loaded values in an LRU cache keyed by non-empty strings and sized in kilobytes. Bitmap
 * and GIF values are weighed by their byte size, so eviction follows memory use rather than entry
 * count.
 */
package app.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import widget.gif.GifDrawable;

public class ResourceCache {

    private final SizeLruCache<String, ValueHolder<?>> cache;

    public ResourceCache(int size, boolean canBeGc) {
        cache = SizeLruCache.create(size, canBeGc);
    }

    /**
     * A null or empty key is a miss and returns null without touching the cache.
     */
    public ValueHolder<?> get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * A null or empty key, or a null holder, is not stored, and the holder itself is returned.
     * Otherwise the result is the value that was stored under the key before, or null.
     */
    public ValueHolder<?> put(String key, ValueHolder<?> holder) {
        if (TextUtils.isEmpty(key) || holder == null) {
            return holder;
        }
        return cache.put(key, holder);
    }

    static class SizeLruCache<K, V> extends androidx.collection.LruCache<K, V> {

        private SizeLruCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Without canBeGc, the limit is maxMemory in KB, capped at 3072. With canBeGc, it is the
         * unused heap headroom divided by size (at least 2), kept between 1024 and 12288: 40,000
         * KB of headroom with size 4 gives 10,000. A size of zero or less throws.
         */
        public static <K, V> SizeLruCache<K, V> create(int size, boolean canBeGc) throws IllegalArgumentException {
            long maxMb = Runtime.getRuntime().maxMemory() / 1024L;

            int maxMemory = (int)(maxMb);
            if (maxMemory > 3072) {
                maxMemory = 3072;
            }

            if (canBeGc) {
                if (size <= 0) {
                    throw new IllegalArgumentException("Negative memory fractions are not allowed.");
                }

                int div = size < 2 ? 2 : size;

                long freeMb = (Runtime.getRuntime().maxMemory() -
                        Runtime.getRuntime().totalMemory()) / 1024L;

                maxMemory = (int) freeMb / div;
                if (maxMemory < 1024) {
                    maxMemory = 1024;
                }

                if (maxMemory > 12288) {
                    maxMemory = 12288;
                }

            }

            return new SizeLruCache<>(maxMemory);
        }

        /**
         * Uses the allocated size, which can be larger than the pixel size of a reused bitmap. If
         * that call throws, it falls back to getByteCount.
         */
        private static int getBitmapByteCount(Bitmap bitmap) {
            int byteCount;
            try {
                byteCount = bitmap.getAllocationByteCount();
            } catch (Exception e) {
                byteCount = bitmap.getByteCount();
            }
            return byteCount;
        }

        /**
         * A null holder, a null value or a value of any other type weighs 0 bytes.
         */
        public static int sizeOfValue(ValueHolder value) {
            int byteCount = 0;
            if (value != null) {
                Object obj = value.getValue();
                if (obj != null) {
                    if (obj instanceof Bitmap) {
                        return getBitmapByteCount((Bitmap)obj);
                    }
                    if (obj instanceof GifDrawable) {
                        try {
                            // A GIF drawable counts its first frame twice plus its raw byte length. If
                            // the read fails partway, the amount counted so far is kept.
                            byteCount = getBitmapByteCount(((GifDrawable)obj).getFirstFrame()) * 2;
                            byteCount += ((GifDrawable)obj).getData().length;
                        } catch (Exception e) {
                            // keep the size counted so far
                        }
                    }
                }
            }
            return byteCount;
        }

        /**
         * The weight is in KB plus one, so a value under 1 KB still weighs 1, and a 4,000,000-byte
         * bitmap weighs 3906 + 1 = 3907. Values of other types weigh 1.
         */
        @Override
        protected int sizeOf(K key, V value) {
            int size;
            if (value instanceof Bitmap) {
                size = getBitmapByteCount((Bitmap)value);
                size = size / 1024;
            } else if (value instanceof ValueHolder) {
                size = sizeOfValue((ValueHolder)value);
                size = size / 1024;
            } else {
                return 1;
            }

            return size + 1;
        }

    }

}
