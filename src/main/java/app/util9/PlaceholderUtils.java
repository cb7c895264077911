/*
 * Declares a final class with no fields or methods, so it provides no behaviour.
 */
package app.util9;

public final class PlaceholderUtils {
}
