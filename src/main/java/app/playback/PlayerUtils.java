/*
 * Empty final holder class with no members, fields or behavior.
 */
package app.playback;

public final class PlayerUtils {
}
