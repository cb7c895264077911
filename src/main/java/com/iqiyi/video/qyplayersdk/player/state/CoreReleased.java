/*
 * Represents the state after the player core has been torn down while the SDK itself is kept.
 * Position and duration are still read from the proxy when one is passed, and pause, start, stop
 * and core release are refused with a warning. A new playback rebuilds the core and restarts from
 * Idle, and release ends the machine.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;

import org.teldetix.video.mode.PlayData;

public class CoreReleased extends BaseState
{
    /**
     * Holds the machine that performs all transitions. It is used without a null check, so the
     * constructor must receive a live one.
     */
    private IStateMachine mStateMachine;

    public CoreReleased(IStateMachine stateMachine)
    {
        mStateMachine = stateMachine;
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy)
    {
        // A null proxy gives 0 instead of an error.
        if(proxy != null)
        {
            return proxy.getCurrentPosition();
        }

        return 0;
    }

    @Override
    protected long getDuration(QYMediaPlayerProxy proxy)
    {
        if(proxy != null)
        {
            return proxy.getDuration();
        }

        return 0;
    }

    @Override
    public int getStateType()
    {
        return CORE_RELEASED;
    }

    @Override
    protected boolean onError()
    {
        return false;
    }

    @Override
    protected boolean onReleaseFinish()
    {
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy)
    {
        PlayerSdkLog.w("PLAY_SDK", "shouldn't call pause method in CoreReleased{} state.");
        return false;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData)
    {
        // The core is rebuilt first. The machine then moves to Idle, and the Idle state runs the
        // playback, which initialises the proxy and carries on through Initing.
        mStateMachine.notifyConstructPlayerCore();
        return mStateMachine.transformStateToIdle().playback(proxy,playData);
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy)
    {
        //回到END，彻底终止
        mStateMachine.transformStateToEnd();
        // Returns true without touching the proxy, so it also works with the null proxy that
        // CoreReleasing.onReleaseFinish passes.
        return true;
    }

    @Override
    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy)
    {
        PlayerSdkLog.w("PLAY_SDK", "shouldn't call releasePlayerCore method in CoreReleased{} state.");
        return false;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy)
    {
        PlayerSdkLog.w("PLAY_SDK", "ignore current request to start, because current state is CoreReleased{}.");
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy)
    {
        PlayerSdkLog.w("PLAY_SDK", "shouldn't call stopPlayback method in CoreReleased{} state.");
        return false;
    }

    public String toString(){
        return "CoreReleased{}";
    }
}
