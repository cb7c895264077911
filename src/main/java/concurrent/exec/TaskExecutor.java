/*
 * Abstract operations for running tasks and for main-thread checks and posting.
 */
package concurrent.exec;

public abstract class TaskExecutor {

    public abstract void executeTask(Runnable r);
    public abstract boolean isMainThread();
    public abstract void postToMainThread(Runnable r);
}
