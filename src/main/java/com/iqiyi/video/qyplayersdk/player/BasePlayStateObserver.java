/*
 * Gives play state observers a default base in which each callback, from prepared and preload
 * success through playing, paused, buffering and stopped, only writes an info log naming the
 * module when PlayerSdkLog.isDebug() is true. Subclasses override the callbacks they react to. The
 * class is abstract, so subclasses supply any IPlayStateObserver methods not implemented here.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

public abstract class BasePlayStateObserver implements IPlayStateObserver {


    /**
     * Module name shown in the log lines; protected so subclasses can set it, and readable from
     * outside through the public getModule.
     */
    protected String mModule = "BasePlayStateObserver";

    public String getModule() {
        return mModule;
    }

    @Override
    public void onPrepared() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getModule() + " has been notified PlayState : Prepared.");
        }
    }

    @Override
    public void onPreloadSuccess() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getModule() + " has been notified PlayState : PreloadSuccess.");
        }
    }

    @Override
    public void onPlaying(Playing playing) {
        if (PlayerSdkLog.isDebug()) {
            // The state object is formatted with %s, so the log shows its toString output; the
            // debug check keeps String.format from running when logging is off.
            PlayerSdkLog.i("PLAY_SDK", String.format("%s has been notified PlayState : %s.", getModule(), playing));
        }
    }

    @Override
    public void onPaused(Pause pause) {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", String.format("%s has been notified PlayState : %s.", getModule(), pause));
        }
    }

    @Override
    public void onBuffer(Buffer buffer) {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", String.format("%s has been notified PlayState : %s.", getModule(), buffer));
        }
    }

    @Override
    public void onStop(Stopped stopped) {
        if (PlayerSdkLog.isDebug()) {
            // Unlike playing, paused and buffer, the Stopped argument is not printed; the state is
            // named by fixed text.
            PlayerSdkLog.i("PLAY_SDK", getModule() + " has been notified PlayState : Stop.");
        }
    }
}
