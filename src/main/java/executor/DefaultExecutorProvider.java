/*
 * Supplies one lazily created executor that runs posted tasks on a single background
 * HandlerThread. getExecutor builds the ThreadExecutor on its first call and returns that same
 * instance afterwards; the executor in turn starts its thread only on the first post, so no thread
 * exists until work arrives.
 */
package executor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

public class DefaultExecutorProvider implements ExecutorProvider {
    private Executor2 executor;

    @Override
    public synchronized Executor2 getExecutor() {
        if (executor == null) {
            executor = new ThreadExecutor();
        }
        return executor;
    }

    private static class ThreadExecutor implements Executor2 {
        private HandlerThread thread;
        private Handler handler;
        private final Object lock = new Object();

        @Override
        public Context wrapContext(Context context) {
            return context;
        }

        @Override
        public void clearImage(ImageView imageView) {
        }

        @Override
        public void post(Runnable runnable, String tag) {
            // The lock makes the first post create exactly one thread and Handler; later posts
            // reuse them, so tasks run one at a time in posting order. The tag is ignored.
            synchronized (lock) {
                if (thread == null) {
                    thread = new HandlerThread("QYContextExecutor");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
            handler.post(runnable);
        }
    }
}
