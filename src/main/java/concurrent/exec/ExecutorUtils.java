/*
 * Declares a final class with no members, state or behavior.
 */
package concurrent.exec;

public final class ExecutorUtils {
}
