package com.iqiyi.video.qyplayersdk.util;

/**
 * The host's teen mode, as the player counts play time against it: whether teen mode is on, the
 * minutes of play left today (read and written back), and the play warning interval.
 */
public interface ITeenModeAdapter {
    boolean isTeensMode();

    int getRestLimitationTime();

    void updateRestLimitationTime(int minutes);

    /** Minutes of play between two warnings; 0 or less for none. */
    int getPlayWarningThreshold();

    void notifyPlayWarning();
}
