/*
 * Marker interface with no methods, used as the type of PlayerConfig's listener.
 */
package app.player;

public interface PlayerListener {
}
