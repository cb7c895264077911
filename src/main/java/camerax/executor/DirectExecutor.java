/*
 * Runs each task at once on the calling thread, so exceptions reach the caller. One shared
 * instance is created lazily with double-checked locking on a volatile field.
 */
package camerax.executor;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    private static volatile DirectExecutor instance;

    static Executor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DirectExecutor.class) {
            if (instance == null) {
                instance = new DirectExecutor();
            }
            return instance;
        }
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
