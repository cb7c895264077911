/*
 * Declares a final class that has no members at all.
 */
package d1;

public final class GraphUtils {
}
