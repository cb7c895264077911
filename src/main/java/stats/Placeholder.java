/*
 * An empty final class with no members; it can be instantiated but not subclassed.
 */
package stats;

public final class Placeholder {
}
