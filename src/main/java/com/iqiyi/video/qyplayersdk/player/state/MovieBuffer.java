package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Buffer state for movie video, type 3.
 */
public class MovieBuffer extends Buffer {

    public MovieBuffer(boolean isBuffering) {
        super(isBuffering);
    }

    @Override
    public int getVideoType() {
        return 3;
    }

    @Override
    public String toString() {
        return "MovieBuffer{" +
                "isBuffering=" + isBuffering() +
                '}';
    }
}
