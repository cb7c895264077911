/*
 * Called by the purchase and upgrade flows when playback may resume.
 */
package app.purchase2;

@FunctionalInterface
public interface PlayContinueCallback {
    void continuePlay();
}
