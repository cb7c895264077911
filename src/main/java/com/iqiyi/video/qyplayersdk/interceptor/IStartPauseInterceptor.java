package com.iqiyi.video.qyplayersdk.interceptor;

/**
 * Lets an ad take over the player's start and pause (for example an audio pause ad): while it is
 * set, start and pause are passed here.
 */
public interface IStartPauseInterceptor {
    void start();

    void pause();
}
