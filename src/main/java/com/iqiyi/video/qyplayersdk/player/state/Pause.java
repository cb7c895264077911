/*
 * The base for the paused state of each video phase; subclasses supply getVideoType. Information
 * getters read from the proxy when one is passed and give 0 or null otherwise. Start resumes the
 * proxy and moves to Playing, and stop and release stop the proxy and move to Stopped. The error
 * and prepared callbacks move to Error and Prepared.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import java.util.List;

import org.teldetix.video.mode.FenleNex;

public abstract class Pause extends BaseState
{
    /**
     * Protected so that subclasses can reach the machine. It is used without null checks.
     */
    protected IStateMachine mStateMachine;

    public Pause(IStateMachine stateMachine)
    {
        mStateMachine = stateMachine;
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy)
    {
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
    protected AudioTrackInfo getNullableAudioTrackInfo(QYMediaPlayerProxy proxy)
    {
        // Each nullable getter gives null for a null proxy and otherwise returns whatever the
        // proxy returns.
        if(proxy != null)
        {
            return proxy.getNullableAudioTrackInfo();
        }

        return null;
    }

    @Override
    protected BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy)
    {
        if(proxy != null)
        {
            return proxy.getNullableBitRateInfo(false);
        }

        return null;
    }

    @Override
    protected SubtitleInfo getNullableSubtitleInfo(QYMediaPlayerProxy proxy)
    {
        if(proxy != null)
        {
            return proxy.getNullableSubtitleInfo();
        }

        return null;
    }


    @Override
    protected List<FenleNex> getRestrictedRates(QYMediaPlayerProxy proxy)
    {
        if(proxy != null)
        {
            return proxy.getRestrictedRates();
        }

        return null;
    }

    @Override
    public int getStateType()
    {
        return PAUSED;
    }

    @Override
    protected QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy)
    {
        if(proxy != null)
        {
            return proxy.getVideoInfo();
        }

        return null;
    }

    @Override
    protected boolean onError()
    {
        // Returns true to report that the callback changed the state.
        mStateMachine.transformStateToError();
        return true;
    }

    @Override
    protected boolean onPrepared()
    {
        // A prepared callback that arrives while paused leaves Pause for Prepared.
        mStateMachine.transformStateToPrepared();
        return true;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy)
    {
        // Already paused, so the request is refused.
        return false;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy)
    {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");
        // The proxy is stopped before the state moves, so if that call throws, the machine stays
        // in Pause. Otherwise the release continues from the Stopped state with the same proxy.
        proxy.stopPlayback();
        //切换状态
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy)
    {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in start.");
        // The proxy resumes first and only then does the machine move to Playing. The precondition
        // check above runs before both steps.
        proxy.start();
        mStateMachine.transformStateToPlaying();
        return true;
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

    /**
     * Each subclass reports its phase here, separately from getStateType, which is PAUSED for all
     * of them.
     */
    public abstract int getVideoType();
}
