/*
 * State while the player core prepares a video. It waits for onPrepared to move to Prepared, or
 * for onError to move to Error. It refuses pause, start, a new playback and a late init-finished
 * event. Stop and release stop the proxy and go through the Stopped state.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public final class Preparing extends BaseState {
    private IStateMachine mStateMachine;

    public Preparing(IStateMachine machine) {
        mStateMachine = machine;
    }

    @Override
    public int getStateType() {
        return 4;
    }

    @Override
    protected boolean onError() {
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean onInitFinish() {
        PlayerSdkLog.i("PLAY_SDK", "current state is preparing, ignore transform to Inited.");
        // An init-finished event that arrives after preparation has begun is logged and dropped,
        // so the state does not fall back to Inited.
        return false;
    }

    @Override
    protected boolean onPrepared() {
        mStateMachine.transformStateToPrepared();
        return true;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        return false;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        // A new playback request is refused while preparing; Stopped.playback is the path that
        // starts playback again.
        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");
        proxy.stopPlayback();
        // Release goes through Stopped, whose release then releases the player core.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");
        proxy.stopPlayback();
        mStateMachine.transformStateToStopped();
        return true;
    }

    @Override
    public String toString() {
        return "Preparing{" +
                '}';
    }
}
