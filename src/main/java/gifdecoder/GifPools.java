package gifdecoder;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queues that hold reusable GIF parsers and decoders.
 */
public final class GifPools {

    private GifPools() {
    }

    /** An empty queue with room for the given number of entries to start with. */
    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<T>(Math.max(size, 0));
    }
}
