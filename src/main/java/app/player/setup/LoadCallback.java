package app.player.setup;

/**
 * Hears the end of loading the player kernel libraries.
 */
public class LoadCallback {

    /** The big-core player was initialised; ends the load. */
    public void onLoaded() {
        onLoadFinished();
    }

    /** Loading has finished; callers override to set up what needs the player. */
    public void onLoadFinished() {
    }
}
