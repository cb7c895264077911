/*
 * Singleton TaskExecutor that forwards task runs, main-thread checks and main-thread posts to a
 * delegate, which starts as a PingbackManager; two static Executors adapt those operations to
 * java.util.concurrent.Executor.
 */
package concurrent.exec;

import java.util.concurrent.Executor;

public class DefaultExecutor extends TaskExecutor{

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile DefaultExecutor instance;

    private TaskExecutor defaultDelegate = new PingbackManager();

    private TaskExecutor delegate = defaultDelegate;

    private DefaultExecutor() {

    }

    public static DefaultExecutor getInstance() {
        if (instance != null) {
            return instance;
        }

        // The second null check under the lock stops two racing threads from each creating an
        // instance.
        synchronized (DefaultExecutor.class) {
            if (instance == null) {
                instance = new DefaultExecutor();
            }
        }

        return instance;
    }

    @Override
    public void executeTask(Runnable r) {
        delegate.executeTask(r);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable r) {
        delegate.postToMainThread(r);
    }

    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };

    private static final Executor workExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeTask(command);
        }
    };
}
