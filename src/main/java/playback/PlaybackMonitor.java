package playback;

import android.os.SystemClock;

import logging.DebugLog;

/**
 * Keeps who holds playback: the player page, or the audio-mode service once it takes playback over
 * (the page goes to the background with background audio on). The service reports the hand-over here.
 */
public final class PlaybackMonitor {

    private static volatile boolean serviceOwned;
    private static volatile long takeOverTime;

    private PlaybackMonitor() {
    }

    /** The audio-mode service now drives playback; the time (elapsed realtime) of the hand-over is kept. */
    public static void onServiceTakeOver() {
        serviceOwned = true;
        takeOverTime = SystemClock.elapsedRealtime();
        DebugLog.log("PlaybackMonitor", "audio service took playback over at ", takeOverTime);
    }
}
