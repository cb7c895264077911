/*
 * Delegates to SchedulerFactory to build a dispatcher of i threads named from str.
 */
package app.coroutines2;

public final class ExecutorFactory {
    public static final kotlinx.coroutines.ExecutorCoroutineDispatcher createScheduler(int i, String str) {
        return SchedulerFactory.newScheduler(i, str);
    }
}
