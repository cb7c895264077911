/*
 * Handles requests after a playback error. Start and pause are ignored, and a new playback moves
 * back to Inited and replays from there. Stop and release first stop the proxy and then move to
 * Stopped.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public final class Error extends BaseState
{
    private IStateMachine mStateMachine;

    public Error(IStateMachine stateMachine)
    {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType()
    {
        return ERROR;
    }

    @Override
    protected boolean onError()
    {
        return false;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy)
    {
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy)
    {
        return false;
    }

    /**
     * Delegates to Inited.playback, which calls proxy.playback and moves to Preparing only if the
     * machine is still in Inited afterwards.
     */
    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData)
    {
        //如果播放发生错误，需要回到INITED状态，方便重新恢复播放
        return mStateMachine.transformStateToInited().playback(proxy, playData);
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy)
    {
        // The proxy is stopped before the state changes, and the release then continues in the
        // Stopped state with the same proxy.
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");
        proxy.stopPlayback();
        //切换状态
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy)
    {
        // Unlike release, this stops here: the machine stays in Stopped, and true reports that the
        // request was handled.
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");
        proxy.stopPlayback();
        //切换状态
        mStateMachine.transformStateToStopped();
        return true;
    }

    public String toString(){
        return "Error{}";
    }
}
