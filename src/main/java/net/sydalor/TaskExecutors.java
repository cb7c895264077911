/*
 * Gives static access to one shared Executor held in a static field.
 */
package net.sydalor;

import java.util.concurrent.Executor;

public class TaskExecutors {

    private static Executor mExecutor;

    public static Executor getExecutor() {
        return mExecutor;
    }
}
