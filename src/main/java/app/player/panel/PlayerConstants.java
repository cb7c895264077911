/*
 * An empty final class with no members.
 */
package app.player.panel;

public final class PlayerConstants {
}
