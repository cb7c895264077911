/*
 * An empty final class with no fields, methods or constructors.
 */
package psdk.view;

public final class EmptyHolder {}
