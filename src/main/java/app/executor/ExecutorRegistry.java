/*
 * Looks up executors by string key in a static shared map; a key with no entry yields null.
 */
package app.executor;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class ExecutorRegistry {

    private static HashMap<String, Executor> executors = new HashMap<>();

    public static Executor getExecutor(String key) {
        return executors.get(key);
    }
}
