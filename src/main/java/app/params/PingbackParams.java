/*
 * Keeps extra params in a shared static store and copies them onto a Pingback through apply. Each
 * ParamStore holds fixed string values and ValueProvider callbacks in two maps guarded by one
 * read-write lock. The put methods take the write lock. applyTo takes the read lock, adds all
 * fixed values first and then asks each provider for its value, so provider values are worked out
 * at apply time.
 */
package app.params;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.android.pingback.Pingback;

public class PingbackParams {
    private static final ParamStore DEFAULT = new ParamStore();

    public static void apply(Pingback pingback) {
        DEFAULT.applyTo(pingback);
    }

    public static class ParamStore {
        private final Map<String, String> params = new HashMap<>();
        /**
         * Each provider's get is called again on every applyTo, so its value can differ from one
         * packet to the next.
         */
        private final Map<String, ValueProvider> providers = new HashMap<>(2);
        private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        public void put(String key, String value) {
            // Empty or null keys and values are dropped silently, unlike putAll, which copies
            // entries without checking them.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            lock.writeLock().lock();
            try {
                params.put(key, value);
            } finally {
                lock.writeLock().unlock();
            }
        }

        public void putProvider(String key, ValueProvider provider) {
            if (TextUtils.isEmpty(key) || provider == null) {
                return;
            }
            lock.writeLock().lock();
            try {
                providers.put(key, provider);
            } finally {
                lock.writeLock().unlock();
            }
        }

        public void putAll(Map<String, String> params) {
            if (params == null || params.isEmpty()) {
                return;
            }
            lock.writeLock().lock();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        public void applyTo(Pingback packet) {
            if (params.isEmpty() && providers.isEmpty()) {
                return;
            }
            lock.readLock().lock();
            try {
                // normal
                if (!params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        packet.addParamIfNotContains(entry.getKey(), entry.getValue());
                    }
                }
                // special
                if (!providers.isEmpty()) {
                    for (Map.Entry<String, ValueProvider> entry : providers.entrySet()) {
                        // get runs while the read lock is held, so a provider must not call put on
                        // this store: ReentrantReadWriteLock cannot upgrade a held read lock to
                        // the write lock.
                        packet.addParamIfNotContains(entry.getKey(), entry.getValue().get());
                    }
                }
            } finally {
                lock.readLock().unlock();
            }

        }
    }
}
