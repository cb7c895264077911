package async;

import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the fingerprint SDK runs its background work: the runner the app configures
 * (FingerPrintDelegate.setFpConfig), or one worker thread of its own until then.
 */
public final class AsyncPostHolder {

    public static volatile IFingerPrintAsyncPost executor = new IFingerPrintAsyncPost() {
        private final ExecutorService worker = Executors.newSingleThreadExecutor();

        @Override
        public void asyncPostRunnable(Runnable runnable) {
            worker.execute(runnable);
        }
    };

    private AsyncPostHolder() {
    }
}
