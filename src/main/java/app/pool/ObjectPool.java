/*
 * Keeps per-class free lists of Poolable objects, keyed by each class's identity hash. release
 * resets an item and creates its class's pool on first use. obtain returns null until that pool
 * exists or while it is empty, and every entry point does nothing while enabled is false. trimAll
 * snapshots the pools under the map lock and lets each one resize its capacity from its hit and
 * miss counts, then drop the oldest surplus items.
 */
package app.pool;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedList;

public class ObjectPool {
    /**
     * Guarded by its own monitor; each ClassPool locks itself around its list.
     */
    private static final SparseArray<ClassPool> pools = new SparseArray<ClassPool>();
    private static volatile boolean enabled;

    public static boolean trimAll() {
        if (!enabled) {
            return false;
        }

        // Pools are copied out so trimming runs without holding the map lock.
        LinkedList<ClassPool> list = new LinkedList<ClassPool>();
        synchronized (pools) {
            int length = pools.size();
            for (int i = 0; i < length; i++) {
                ClassPool p = pools.valueAt(i);
                list.addLast(p);
            }
        }

        boolean trimmed = false;
        Iterator<ClassPool> iter = list.iterator();
        while (iter.hasNext()) {
            ClassPool pool = iter.next();
            trimmed |= pool.trim();
        }
        return trimmed;
    }

    public static <T extends Poolable> T obtain(Class<T> clazz) {
        if (!enabled) {
            return null;
        }

        int hash = System.identityHashCode(clazz);
        ClassPool<T> pool;
        synchronized (pools) {
            pool = pools.get(hash);
            if (pool == null) {
                return null;
            }
        }

        return pool.poll();
    }

    public static void release(Poolable item) {
        if (!enabled || item == null) {
            return;
        }

        // The item's runtime class chooses the pool, so a subclass gets a pool of its own.
        Class<Poolable> clazz = (Class<Poolable>) item.getClass();
        int hash = System.identityHashCode(clazz);
        ClassPool<Poolable> pool;
        synchronized (pools) {
            pool = pools.get(hash);
            if (pool == null) {
                pool = new ClassPool<Poolable>(clazz);
                pools.put(hash, pool);
            }
        }

        // The item is reset before it is offered, and a pool already at capacity just drops it.
        item.reset();
        pool.offer(item);
    }

    static class ClassPool<T> {
        private LinkedList<T> items;
        private int classHash;
        private int capacity;
        private int hits;
        private int misses;

        public ClassPool(Class<T> clazz) {
            classHash = System.identityHashCode(clazz);
            items = new LinkedList<T>();
            capacity = 8;
        }

        /**
         * Scales capacity by the ratio of hits to misses since the last trim, then clamps it to
         * 2..50. For example, capacity 8 with no misses becomes 6, and 3 hits to 10 misses (0.3)
         * doubles it to 16. With 4 hits and 4 misses, capacity 8 becomes 6, since fewer than 50
         * misses and hits below capacity shrink it.
         */
        private void adjustCapacity() {
            int cap = capacity;
            if (misses == 0) {
                cap -= cap >> 2; // * 3/4
                capacity = cap;
            } else {
                float hitRate = hits * 1.0f / misses;
                if (hitRate < 0.5f) {
                    cap = cap << 1; // * 2
                    capacity = cap;
                } else if (hitRate < 1) {
                    cap += cap >> 2; // * 5/4
                    capacity = cap;
                } else if (hitRate > 6) {
                    cap -= cap >> 2; // * 3/4
                    capacity = cap;
                } else if (hitRate > 10) {
                    cap = cap >> 1; // * 1/2
                    capacity = cap;
                } else if (misses < 50) {
                    if (hits < cap) {
                        cap -= cap >> 2; // * 3/4
                        capacity = cap;
                    }
                } else if (misses < 500) {
                    cap += cap >> 2; // * 5/4
                    capacity = cap;
                } else if (misses < 1500) {
                    cap += cap >> 1; // * 3/2
                    capacity = cap;
                } else {
                    cap = cap << 1; // * 2
                    capacity = cap;
                }
            }

            if (capacity > 50) {
                capacity = 50;
            } else if (capacity < 2) {
                capacity = 2;
            }
        }

        /**
         * Counters reset after each adjustment, so every trim judges only the traffic since the
         * previous one. The oldest items, at the head of the list, are removed first.
         */
        public boolean trim() {
            if (items == null) {
                return false;
            }

            boolean trimmed = false;
            int size = items.size();
            adjustCapacity();
            hits = 0;
            misses = 0;

            if (size > capacity) {
                synchronized (this) {
                    while (items.size() > capacity) {
                        items.pollFirst();
                    }
                }
                trimmed = true;
            }
            return trimmed;
        }

        /**
         * Takes from the head and counts each call as a hit or a miss for the next capacity
         * adjustment; the counters are updated outside the lock.
         */
        public T poll() {
            if (items == null) {
                synchronized (this) {
                    if (items == null) {
                        items = new LinkedList<T>();
                        return null;
                    }
                }
            }

            T result;
            synchronized (this) {
                result = items.poll();
            }

            if (result != null) {
                hits++;
            } else {
                misses++;
            }
            return result;
        }

        public void offer(T value) {
            synchronized (this) {
                if (items == null) items = new LinkedList<T>();

                if (items.size() < capacity) {
                    items.addLast(value);
                }
            }
        }
    }
}
