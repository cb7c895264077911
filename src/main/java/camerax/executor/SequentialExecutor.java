package camerax.executor;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;

/**
 * Runs the submitted tasks one after another, in submission order, on the given executor: at
 * most one drain task is on the delegate at a time, and it runs the queue until it is empty. A
 * task that throws is logged and does not stop the tasks after it. If the delegate rejects the
 * drain, the task is taken back out and the rejection reaches the caller.
 */
final class SequentialExecutor implements Executor {
    private final Executor executor;
    private final Deque<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        if (task == null) {
            throw new NullPointerException("task");
        }
        synchronized (queue) {
            queue.add(task);
            if (draining) {
                return;
            }
            draining = true;
        }
        try {
            executor.execute(this::drain);
        } catch (RuntimeException | Error e) {
            synchronized (queue) {
                draining = false;
                queue.remove(task);
            }
            throw e;
        }
    }

    private void drain() {
        while (true) {
            Runnable task;
            synchronized (queue) {
                task = queue.poll();
                if (task == null) {
                    draining = false;
                    return;
                }
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e("SequentialExecutor", "Exception while executing runnable " + task, e);
            }
        }
    }
}
