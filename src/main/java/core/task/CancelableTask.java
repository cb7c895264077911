/*
 * Declares start and finish hooks plus cancel for a task that can be cancelled.
 */
package core.task;

public interface CancelableTask {

    void onStart();

    void onFinish();

    void cancel();
}
