package com.iqiyi.video.qyplayersdk.interceptor;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

/**
 * Lets the host hide audio tracks: a track for which {@link #interceptor} returns true is taken
 * out of the list the player offers.
 */
public interface IAudioTrackInterceptor {
    boolean interceptor(AudioTrack audioTrack);
}
