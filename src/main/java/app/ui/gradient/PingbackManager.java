/*
 * Declares an empty final class with no fields or methods.
 */
package app.ui.gradient;

public final class PingbackManager {
}
