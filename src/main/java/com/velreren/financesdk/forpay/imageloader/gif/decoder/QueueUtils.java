package com.velreren.financesdk.forpay.imageloader.gif.decoder;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queues for the decoder pools.
 */
final class QueueUtils {
    private QueueUtils() {
    }

    /** An empty first-in first-out queue that starts with room for {@code size} items. */
    static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
