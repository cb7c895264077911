/*
 * Declares an empty final class that holds no constants or methods.
 */
package flowutil;

public final class FlowConstants {
}
