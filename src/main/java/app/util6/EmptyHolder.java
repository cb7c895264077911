/*
 * An empty final class that declares no fields, methods or constructors of its own.
 */
package app.util6;

public final class EmptyHolder {
}
