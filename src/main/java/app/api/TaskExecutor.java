/*
 * Contract for running a given Runnable, as the implementation chooses.
 */
package app.api;

public interface TaskExecutor {

    public void execute(Runnable runnable);

}
