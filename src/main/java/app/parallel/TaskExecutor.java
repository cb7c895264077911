/*
 * Executor that forwards every command to TaskHub.post to be enqueued as a task.
 */
package app.parallel;

import java.util.concurrent.Executor;

public class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        TaskHub.post(command);
    }
}
