/*
 * Stopped state for one video type. It refuses start, pause and a second stop. It can begin a new
 * playback by moving to Preparing, and it releases by releasing the player core and moving to
 * CoreReleasing. Position and duration still come from the proxy, or 0 without one; subclasses
 * supply the video type.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public abstract class Stopped extends BaseState {
    private IStateMachine mStateMachine;

    public Stopped(IStateMachine machine) {
        mStateMachine = machine;
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy) {
        if (proxy != null) {
            return proxy.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    protected long getDuration(QYMediaPlayerProxy proxy) {
        if (proxy != null) {
            return proxy.getDuration();
        }
        return 0L;
    }

    @Override
    public int getStateType() {
        // State type 12 for every stopped subclass.
        return 12;
    }

    @Override
    protected boolean onError() {
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean onPrepared() {
        mStateMachine.transformStateToPrepared();
        return true;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        PlayerSdkLog.w("PLAY_SDK", "shouldn't call pause method in Stopped{} state.");
        return false;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        // Checks the machine's current state rather than this object. If that state does not
        // report stopped, playback is refused before the proxy is touched.
        if (mStateMachine.getCurrentState().isOnStopped()) {
            // The state changes to Preparing before the proxy is checked, so a null proxy throws
            // after the transition has happened.
            mStateMachine.transformStateToPreparing();
        } else {
            return false;
        }
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in playback.");
        proxy.playback(playData);
        return true;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");
        proxy.releasePlayerCore();
        // Starts releasing the core on the proxy, then lets the new CoreReleasing state finish the
        // release and supply the result.
        return mStateMachine.transformStateToReleasing().release(proxy);
    }

    @Override
    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in releasePlayerCore.");
        proxy.releasePlayerCore();
        // Unlike release, this returns true at once and does not hand on to the CoreReleasing
        // state.
        mStateMachine.transformStateToReleasing();
        return true;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        PlayerSdkLog.w("PLAY_SDK", "shouldn't call start method in Stopped{} state.");
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        // Already stopped, so a further stop is refused.
        return false;
    }

    @Override
    public String toString() {
        return "Stopped{" +
                '}';
    }

    public abstract int getVideoType();
}
