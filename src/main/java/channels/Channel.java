/*
 * Channel that can both send and receive; the companion's default buffer size comes from a system
 * property read once at class load, with 64, 1 and Integer.MAX_VALUE - 1 passed as default and
 * bounds.
 */
package channels;

import concurrent.SystemProps;

public interface Channel<E> extends SendChannel<E>, ReceiveChannel<E> {
    Companion companion = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private static final int DEFAULT_BUFFER = SystemProps.getInt("kotlinx.coroutines.channels.defaultBuffer", 64, 1, Integer.MAX_VALUE - 1);

        private Companion() {
        }

        public final int getDefaultBuffer() {
            return DEFAULT_BUFFER;
        }
    }
}
