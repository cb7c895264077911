/*
 * Buffer state for the pre-ad segment: it reports video type 1 and shows its buffering flag in
 * toString.
 */
package com.iqiyi.video.qyplayersdk.player.state;

public class PreAdBuffer extends Buffer {

    public PreAdBuffer(boolean isBuffering) {
        super(isBuffering);
    }

    @Override
    public int getVideoType() {
        return 1;
    }

    @Override
    public String toString() {
        return "PreAdBuffer{" +
                "isBuffering=" + isBuffering() +
                '}';
    }
}
