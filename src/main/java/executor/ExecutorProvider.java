/*
 * Abstraction over where ExecutorHolder gets its executor from.
 */
package executor;

public interface ExecutorProvider {
    Executor2 getExecutor();
}
