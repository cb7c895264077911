/*
 * The state after the core has finished initialising. Playback hands the data to the proxy and
 * moves to Preparing, stop and release stop the proxy and move to Stopped, and an error moves to
 * Error. Pause and a repeated init-finish callback are refused.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public final class Inited extends BaseState
{
    private IStateMachine mStateMachine;

    public Inited(IStateMachine stateMachine)
    {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType()
    {
        return INITED;
    }

    @Override
    protected boolean onError()
    {
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean onInitFinish()
    {
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy)
    {
        return false;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData)
    {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in playback.");
        // The machine's current state is read again after proxy.playback. If another state was set
        // during that call, for instance by onError, it is kept and false is returned instead of
        // forcing Preparing.
        proxy.playback(playData);
        //只有当前真正的状态仍是Inited时才切换到Preparing状态
        if(mStateMachine.getCurrentState().isOnInited())
        {
            //切换状态
            mStateMachine.transformStateToPreparing();
            return true;
        }
        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy)
    {
        // With a null proxy nothing happens and false is returned, unlike stopPlayback, which runs
        // a precondition check on the proxy first.
        if(proxy != null)
        {
            proxy.stopPlayback();
            //切换状态
            return mStateMachine.transformStateToStopped().release(proxy);
        }

        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy)
    {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");
        proxy.stopPlayback();
        //切换状态
        mStateMachine.transformStateToStopped();
        return true;
    }

    public String toString(){
        return "Inited{}";
    }
}
