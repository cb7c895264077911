package dispatch;

import android.os.HandlerThread;

/**
 * The network dispatcher's background thread, started once and shared by its periodic checks.
 */
public final class DispatchThreads {
    private static volatile DispatchThreads instance;

    private final HandlerThread workerThread;

    private DispatchThreads() {
        workerThread = new HandlerThread("NetworkDispatchWorker");
        workerThread.start();
    }

    public static DispatchThreads getInstance() {
        if (instance == null) {
            synchronized (DispatchThreads.class) {
                if (instance == null) {
                    instance = new DispatchThreads();
                }
            }
        }
        return instance;
    }

    /** The started worker thread; its looper is ready. */
    public HandlerThread getWorkerThread() {
        return workerThread;
    }
}
