/*
 * Declares an empty final class that holds no members of its own.
 */
package app.merch;

public final class PlayerDefaults {
}
