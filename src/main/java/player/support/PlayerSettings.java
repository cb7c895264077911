/*
 * Declares an empty final class with no fields or methods.
 */
package player.support;

public final class PlayerSettings {
}
