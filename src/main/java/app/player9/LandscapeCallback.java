/*
 * Extends the player UI callback with full-screen lock and sound-mode queries.
 */
package app.player9;

public interface LandscapeCallback extends PlayerUiCallback {
    boolean isFullLocked();

    boolean isSoundMode();
}
