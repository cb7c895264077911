/*
 * Declares two no-argument notifications, onReady and onStop.
 */
package app.voice;

public interface PlaybackCallback {
    void onReady();
    void onStop();
}
