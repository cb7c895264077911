package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told by the play-duration record when to save the play time: once a minute while playing, and
 * when playback pauses or stops.
 */
public interface IPlayRecordTimeListener {
    void updatePlayTimePerMinute(int minutes);

    void updatePlayTimeOnPauseOrStop();
}
