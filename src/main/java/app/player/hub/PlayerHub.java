package app.player.hub;

/**
 * The player's hub of shared parts, as the player controller hands it out; its callers name only the type.
 */
public interface PlayerHub {
}
