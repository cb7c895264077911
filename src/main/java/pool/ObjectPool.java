package pool;

import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Slots of ready-made objects, each slot with its own factory and size. Objects are made on the
 * pool's background thread: the task given to execute, and a refill after each obtain that brings
 * the slot back to its size. An empty slot (or one without factory) makes the object on the
 * caller's thread; an object older than its factory's expire time is dropped.
 */
public class ObjectPool<T> {

    private final Slot<T>[] slots;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ObjectPool");
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });

    @SuppressWarnings("unchecked")
    public ObjectPool(int slotCount) {
        slots = new Slot[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slots[i] = new Slot<>();
        }
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void setMaxSize(int slot, int maxSize) {
        Slot<T> s = slots[slot];
        synchronized (s) {
            s.maxSize = maxSize;
        }
    }

    public void setFactory(int slot, ObjectFactory<? extends T> factory) {
        Slot<T> s = slots[slot];
        synchronized (s) {
            s.factory = factory;
            s.items.clear();
        }
        refill(slot);
    }

    /** A ready-made object of the slot, or a new one when the slot is empty; null without factory. */
    public T obtain(int slot) {
        Slot<T> s = slots[slot];
        ObjectFactory<? extends T> factory;
        T item = null;
        synchronized (s) {
            factory = s.factory;
            long expire = factory != null ? factory.getExpireTime() : 0;
            long now = SystemClock.elapsedRealtime();
            while (!s.items.isEmpty()) {
                Entry<T> e = s.items.pollFirst();
                if (expire <= 0 || now - e.madeAt <= expire) {
                    item = e.item;
                    break;
                }
            }
        }
        if (factory == null) {
            return null;
        }
        refill(slot);
        return item != null ? item : factory.create();
    }

    private void refill(final int slot) {
        executor.execute(() -> {
            Slot<T> s = slots[slot];
            while (true) {
                ObjectFactory<? extends T> factory;
                synchronized (s) {
                    factory = s.factory;
                    if (factory == null || s.items.size() >= s.maxSize) {
                        return;
                    }
                }
                T made = factory.create();
                synchronized (s) {
                    if (s.factory != factory || s.items.size() >= s.maxSize) {
                        return;
                    }
                    s.items.addLast(new Entry<>(made, SystemClock.elapsedRealtime()));
                }
            }
        });
    }

    private static final class Slot<T> {
        final ArrayDeque<Entry<T>> items = new ArrayDeque<>();
        ObjectFactory<? extends T> factory;
        int maxSize;
    }

    private static final class Entry<T> {
        final T item;
        final long madeAt;

        Entry(T item, long madeAt) {
            this.item = item;
            this.madeAt = madeAt;
        }
    }
}
