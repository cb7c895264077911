package app.share7;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The share queue: share work that must leave the UI thread (writing poster files, building share
 * messages) runs here one task at a time, in the order it was posted.
 */
public final class ShareThreadUtils {
    private static final ExecutorService SHARE_QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ShareQueue");
        thread.setDaemon(true);
        return thread;
    });

    private ShareThreadUtils() {
    }

    public static void runOnShareQueue(Runnable task) {
        if (task != null) {
            SHARE_QUEUE.execute(task);
        }
    }
}
