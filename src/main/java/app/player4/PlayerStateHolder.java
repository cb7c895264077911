package app.player4;

/**
 * Holder of the player view's state, as the view callback hands it out; its callers name only the type.
 */
public interface PlayerStateHolder {
}
