/*
 * The starting state of the player. It initialises the proxy and moves to Initing, either alone
 * through initPlayerCore or as the first step of playback, and release goes straight to End. Every
 * transition needs the state machine; without one, each operation returns false, or throws when
 * debug logging is on.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import org.teldetix.video.mode.PlayData;

public final class Idle extends BaseState
{
    /**
     * Stays null when the object is built with the no-argument constructor.
     */
    private IStateMachine mStateMachine;

    public Idle()
    {
    }

    public Idle(IStateMachine stateMachine)
    {
        mStateMachine = stateMachine;
    }

    @Override
    public int getStateType()
    {
        return IDLE;
    }

    @Override
    protected boolean initPlayerCore(QYMediaPlayerProxy proxy)
    {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in initPlayerCore.");
        // The proxy is initialised before the machine is checked, so with a null machine init has
        // already run by the time false is returned or the exception is thrown.
        proxy.init();
        if(mStateMachine != null)
        {
            mStateMachine.transformStateToIniting();
            return true;
        }
        else
        {
            if(PlayerSdkLog.isDebug())
            {
                throw new NullPointerException("mStateMachine == null.");
            }
        }

        return false;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData)
    {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in playback.");
        proxy.init();
        if(mStateMachine != null)
        {
            // Initing's playback carries the request on, and its result is returned as is.
            return mStateMachine.transformStateToIniting().playback(proxy, playData);
        }
        else
        {
            if(PlayerSdkLog.isDebug())
            {
                throw new NullPointerException("mStateMachine == null.");
            }
        }

        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy)
    {
        // Needs no proxy, so a null proxy is accepted here.
        if(mStateMachine != null)
        {
            mStateMachine.transformStateToEnd();
            return true;
        }
        else
        {
            if(PlayerSdkLog.isDebug())
            {
                throw new NullPointerException("mStateMachine == null.");
            }
        }

        return false;
    }

    public String toString(){
        return "Idle{}";
    }
}
