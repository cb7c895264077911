/*
 * Empty final class that declares no members and holds no state.
 */
package app.playback;

public final class PlayerConstants {
}
