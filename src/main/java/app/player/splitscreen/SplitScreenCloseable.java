/*
 * Closes split-screen mode, passing the given listener to the closing animation.
 */
package app.player.splitscreen;

public interface SplitScreenCloseable {

    void close(SplitScreenAnimationListener animationListener);
}
