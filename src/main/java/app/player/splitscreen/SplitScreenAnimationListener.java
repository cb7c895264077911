/*
 * Callbacks at the start and end of a split-screen open (true) or close (false) animation.
 */
package app.player.splitscreen;

public interface SplitScreenAnimationListener {

    void onSplitScreenAnimationStart(boolean isOpen);

    void onSplitScreenAnimationEnd(boolean isOpen);
}
