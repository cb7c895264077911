/*
 * A playing state for the player state machine. Queries for position, duration, audio track, bit
 * rate, subtitle, restricted rates and video info go straight to the media player proxy, and fall
 * back to 0 or null when there is no proxy. Pause, stop and release act on the proxy first and
 * then ask the shared state machine to switch, so this object is replaced afterwards. Subclasses
 * only supply the video type.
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

public abstract class Playing extends BaseState {
    /**
     * The machine this state reports its transitions to. It is set once and never null-checked, so
     * with a null machine onError, onPrepared, pause, release, stopPlayback and updateVideoType
     * throw.
     */
    private IStateMachine mStateMachine;

    public Playing(IStateMachine machine) {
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
    protected AudioTrackInfo getNullableAudioTrackInfo(QYMediaPlayerProxy proxy) {
        if (proxy != null) {
            return proxy.getNullableAudioTrackInfo();
        }
        return null;
    }

    @Override
    protected BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy) {
        if (proxy != null) {
            return proxy.getNullableBitRateInfo(false);
        }
        return null;
    }

    @Override
    protected SubtitleInfo getNullableSubtitleInfo(QYMediaPlayerProxy proxy) {
        if (proxy != null) {
            return proxy.getNullableSubtitleInfo();
        }
        return null;
    }

    @Override
    protected List<FenleNex> getRestrictedRates(QYMediaPlayerProxy proxy) {
        if (proxy != null) {
            return proxy.getRestrictedRates();
        }
        return null;
    }

    @Override
    public int getStateType() {
        // State type 6 marks playing, whichever video type subclass is active.
        return 6;
    }

    @Override
    protected QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy) {
        if (proxy != null) {
            return proxy.getVideoInfo();
        }
        return null;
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
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in pause.");
        proxy.pause();
        // The proxy is paused before the transition, so if proxy.pause throws, the machine keeps
        // this playing state.
        mStateMachine.transformStateToPause();
        return true;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");
        proxy.stopPlayback();
        // Moves to the Stopped state for the current video type and lets that new state finish the
        // release, so the result is whatever Stopped.release returns.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        // Already playing, so start is refused with false and the state does not change.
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
    public void updateVideoType() {
        // Replaces this state with a fresh playing state built from the machine's current video
        // type. For example, after the type changes from 1 to 3, the pre-ad playing state becomes
        // a movie playing state.
        mStateMachine.transformStateToPlaying();
    }

    public abstract int getVideoType();
}
