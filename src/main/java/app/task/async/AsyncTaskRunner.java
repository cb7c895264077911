/*
 * Hands submitted tasks to one lazily started worker thread, shared through a static field.
 */
package app.task.async;

public class AsyncTaskRunner {

    private static Object lock = new Object();
    private static TaskQueueThread thread;

    /**
     * 提交异步任务
     */
    public static void submit(AsyncTask2 task) {
        ensureThread();
        thread.enqueue(task);
    }

    private static void ensureThread() {
        // The lock stops two first submits from each starting a thread.
        synchronized (lock) {
            if (thread == null) {
                thread = new TaskQueueThread();
                thread.start();
            }
        }
    }

}
