package uploadqueue;

import java.util.ArrayList;
import java.util.List;

import uploadtask.UploadTask;

/**
 * Process-wide queue of uploads waiting for their turn.
 */
public class UploadQueue {

    private static final UploadQueue INSTANCE = new UploadQueue();

    private final List<UploadTask> pending = new ArrayList<>();

    private UploadQueue() {
    }

    public static UploadQueue getInstance() {
        return INSTANCE;
    }

    /** Drops the waiting uploads without stopping them. */
    public synchronized void reset() {
        pending.clear();
    }

    /** Stops every waiting upload and empties the queue. */
    public synchronized void cancelAll() {
        for (UploadTask task : pending) {
            task.cancel();
        }
        pending.clear();
    }
}
