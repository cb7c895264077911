package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Buffer state for mid-roll ad video, type 2.
 */
public class MiddleAdBuffer extends Buffer {

    public MiddleAdBuffer(boolean isBuffering) {
        super(isBuffering);
    }

    @Override
    public int getVideoType() {
        return 2;
    }

    @Override
    public String toString() {
        return "MiddleAdBuffer{" +
                "isBuffering=" + isBuffering() +
                '}';
    }
}
