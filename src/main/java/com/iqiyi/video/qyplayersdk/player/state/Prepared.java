/*
 * State after the player core has prepared a video but before playback starts. Queries read from
 * the proxy and fall back to 0 or null without one. Start, pause and stop act on the proxy and
 * then move the machine to Playing, Pause or Stopped, while a second prepared event is refused.
 * The no-argument constructor leaves the machine null. In that case start, pause and stopPlayback
 * still act on the proxy, then throw in debug builds or return false otherwise; onError and
 * release have no such guard.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

import java.util.List;

import org.teldetix.video.mode.FenleNex;

public final class Prepared extends BaseState {
    private IStateMachine mStateMachine;

    public Prepared() {
    }

    public Prepared(IStateMachine machine) {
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
        // State type 5 marks prepared.
        return 5;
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
        // Already prepared, so a repeated prepared event is ignored and reported as not handled.
        return false;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in pause.");
        // The proxy is paused before the machine is checked, so on the false path the proxy has
        // still been paused.
        proxy.pause();
        if (mStateMachine != null) {
            mStateMachine.transformStateToPause();
        } else {
            if (PlayerSdkLog.isDebug()) {
                // In debug builds a missing machine fails at once; in other builds the call
                // returns false instead.
                throw new NullPointerException("mStateMachine == null.");
            }
            return false;
        }
        return true;
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in release.");
        proxy.stopPlayback();
        // Hands the release on to the new Stopped state, which releases the player core and moves
        // on to CoreReleasing.
        return mStateMachine.transformStateToStopped().release(proxy);
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in start.");
        proxy.start();
        if (mStateMachine != null) {
            // Moves to the playing state that matches the machine's current video type; for
            // example, type 3 gives a movie playing state.
            mStateMachine.transformStateToPlaying();
        } else {
            if (PlayerSdkLog.isDebug()) {
                throw new NullPointerException("mStateMachine == null.");
            }
            return false;
        }
        return true;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        PreconditionUtils.requireNonNull(proxy, "proxy is null, QYMediaPlayer has been rleased in stopPlayback.");
        proxy.stopPlayback();
        if (mStateMachine != null) {
            mStateMachine.transformStateToStopped();
        } else {
            if (PlayerSdkLog.isDebug()) {
                throw new NullPointerException("mStateMachine == null.");
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Prepared{" +
                '}';
    }
}
