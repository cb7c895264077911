/*
 * Buffer state for the post-ad segment: it reports video type 4 and shows its buffering flag in
 * toString.
 */
package com.iqiyi.video.qyplayersdk.player.state;

public class PostAdBuffer extends Buffer {

    public PostAdBuffer(boolean isBuffering) {
        super(isBuffering);
    }

    @Override
    public int getVideoType() {
        return 4;
    }

    @Override
    public String toString() {
        return "PostAdBuffer{" +
                "isBuffering=" + isBuffering() +
                '}';
    }
}
