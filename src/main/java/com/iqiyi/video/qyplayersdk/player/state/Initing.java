package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

/**
 * 播放内核正在初始化：Idle 调用 proxy.init() 后进入，内核回调 onInitFinish 时切换到 Inited。
 * 初始化期间收到的 playback 直接交给内核（排在初始化之后执行）并切换到 Preparing。
 */
public class Initing extends BaseState
{
    private IStateMachine mStateMachine;

    public Initing(IStateMachine stateMachine)
    {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType()
    {
        return INITING;
    }

    @Override
    protected boolean onInitFinish()
    {
        //切换状态
        mStateMachine.transformStateToInited();
        return true;
    }

    @Override
    protected boolean onError()
    {
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData)
    {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in playback.");
        proxy.playback(playData);
        //只有当前真正的状态仍是Initing时才切换到Preparing状态
        if(mStateMachine.getCurrentState().isOnIniting())
        {
            mStateMachine.transformStateToPreparing();
            return true;
        }
        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy)
    {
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
        return "Initing{}";
    }
}
