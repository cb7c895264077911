/*
 * Holds the player's current state and sends every player call to it. Each query or command
 * delegates to mCurrentState, and the states call back into the transformStateTo methods to
 * replace it. The video type, which starts at 3, picks which pause, playing or stopped subclass is
 * built, so updateVideoType must run before those transitions for ad segments to get their own
 * states. Stopping and core releasing are also reported to the invoker once the new state is in
 * place.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IStateIMachineInvoker;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;

import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

public class StateManager implements IStateMachine {
    /**
     * Per instance, so each manager logs under its own instance id.
     */
    private String TAG = "{StateManager}";
    /**
     * Volatile, so a state change made on one thread is seen by calls on another. Transitions are
     * plain writes with no lock, so when two run at once, whichever write lands last wins.
     */
    private volatile BaseState mCurrentState;
    /**
     * Video type code: the factories below map 1, 2, 3 and 4 to pre-ad, middle-ad, movie and
     * post-ad states. It starts at 3.
     */
    private int mCurrentVideoType;
    private IStateIMachineInvoker mInvokerMediaPlayer;

    public StateManager(IStateIMachineInvoker invoker, String instanceId) {
        // Every manager starts in Idle.
        mCurrentState = new Idle(this);
        mCurrentVideoType = 3;
        mInvokerMediaPlayer = invoker;
        TAG = "{Id:" + instanceId + "} {StateManager}";
    }

    /**
     * Maps the video type to a pause state; for example, type 2 gives MiddleAdPause. Any other
     * value throws in debug builds and otherwise gives an Unknow state.
     */
    private BaseState createPauseState(int videoType) {
        if (videoType == 1) {
            return new PreAdPause(this);
        } else if (videoType == 3) {
            return new MoviePause(this);
        } else if (videoType == 2) {
            return new MiddleAdPause(this);
        } else if (videoType == 4) {
            return new PostAdPause(this);
        } else {
            if (PlayerSdkLog.isDebug()) {
                throw new IllegalArgumentException("videoType is unsupport, videoType = " + videoType);
            }
            return new Unknow();
        }
    }

    /**
     * Same mapping as createPauseState, for playing states; for example, type 4 gives
     * PostAdPlaying.
     */
    private BaseState createPlayingState(int videoType) {
        if (videoType == 1) {
            return new PreAdPlaying(this);
        } else if (videoType == 3) {
            return new MoviePlaying(this);
        } else if (videoType == 2) {
            return new MiddleAdPlaying(this);
        } else if (videoType == 4) {
            return new PostAdPlaying(this);
        } else {
            if (PlayerSdkLog.isDebug()) {
                throw new IllegalArgumentException("videoType is unsupport, videoType = " + videoType);
            }
            return new Unknow();
        }
    }

    /**
     * Same mapping, for stopped states; Preparing, Prepared and Playing release through these.
     */
    private BaseState createStoppedState(int videoType) {
        if (videoType == 1) {
            return new PreAdStopped(this);
        } else if (videoType == 3) {
            return new MovieStopped(this);
        } else if (videoType == 2) {
            return new MiddleAdStopped(this);
        } else if (videoType == 4) {
            return new PostAdStopped(this);
        } else {
            if (PlayerSdkLog.isDebug()) {
                throw new IllegalArgumentException("videoType is unsupport, videoType = " + videoType);
            }
            return new Unknow();
        }
    }

    /**
     * Logs the old and new states through their toString and then swaps the reference. Every
     * transformStateTo method goes through here.
     */
    private void transform(BaseState baseState) {
        StringBuilder builder = new StringBuilder();
        builder.append(" transform current state from");
        builder.append(mCurrentState);
        builder.append(" to ");
        builder.append(baseState);
        PlayerSdkLog.d("PLAY_SDK", TAG, builder.toString());
        mCurrentState = baseState;
    }

    public long getCurrentPosition(QYMediaPlayerProxy proxy) {
        return mCurrentState.getCurrentPosition(proxy);
    }

    @Override
    public BaseState getCurrentState() {
        return mCurrentState;
    }

    public int getCurrentVideoType() {
        return mCurrentVideoType;
    }

    public long getDuration(QYMediaPlayerProxy proxy) {
        return mCurrentState.getDuration(proxy);
    }

    public AudioTrackInfo getNullableAudioTrackInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getNullableAudioTrackInfo(proxy);
    }

    public BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getNullableBitRateInfo(proxy);
    }

    public SubtitleInfo getNullableSubtitleInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getNullableSubtitleInfo(proxy);
    }

    public List<FenleNex> getRestrictedRates(QYMediaPlayerProxy proxy) {
        return mCurrentState.getRestrictedRates(proxy);
    }

    public QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy) {
        return mCurrentState.getVideoInfo(proxy);
    }

    public boolean initPlayerCore(QYMediaPlayerProxy proxy) {
        return mCurrentState.initPlayerCore(proxy);
    }

    @Override
    public void notifyConstructPlayerCore() {
        // States call this to ask the invoker to build the player core; the manager does not build
        // it itself.
        mInvokerMediaPlayer.constructPlayerCore();
    }

    public boolean onError() {
        return mCurrentState.onError();
    }

    public boolean onInitFinish() {
        return mCurrentState.onInitFinish();
    }

    public boolean onPrepared() {
        return mCurrentState.onPrepared();
    }

    public boolean onReleaseFinish() {
        return mCurrentState.onReleaseFinish();
    }

    public boolean pause(QYMediaPlayerProxy proxy) {
        return mCurrentState.pause(proxy);
    }

    public boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        return mCurrentState.playback(proxy, playData);
    }

    public boolean release(QYMediaPlayerProxy proxy) {
        return mCurrentState.release(proxy);
    }

    public boolean releasePlayerCore(QYMediaPlayerProxy proxy) {
        return mCurrentState.releasePlayerCore(proxy);
    }

    public boolean start(QYMediaPlayerProxy proxy) {
        return mCurrentState.start(proxy);
    }

    public boolean stopPlayback(QYMediaPlayerProxy proxy) {
        return mCurrentState.stopPlayback(proxy);
    }

    @Override
    public BaseState transformStateToEnd() {
        // End is built without a reference to this machine, unlike the other states.
        BaseState state = new End();
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToError() {
        BaseState state = new Error(this);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToIdle() {
        BaseState state = new Idle(this);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToInited() {
        BaseState state = new Inited(this);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToIniting() {
        BaseState state = new Initing(this);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToPause() {
        // Built from the current video type, so a pause during a pre-ad (type 1) gives PreAdPause.
        BaseState state = createPauseState(mCurrentVideoType);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToPlaying() {
        BaseState state = createPlayingState(mCurrentVideoType);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToPrepared() {
        BaseState state = new Prepared(this);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToPreparing() {
        BaseState state = new Preparing(this);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToReleased() {
        BaseState state = new CoreReleased(this);
        transform(state);
        return state;
    }

    @Override
    public BaseState transformStateToReleasing() {
        BaseState state = new CoreReleasing(this);
        transform(state);
        // The invoker is told after the swap, so it sees CoreReleasing as the current state.
        mInvokerMediaPlayer.onCoreReleasing(state);
        return state;
    }

    @Override
    public BaseState transformStateToStopped() {
        BaseState state = createStoppedState(mCurrentVideoType);
        transform(state);
        // Same order as releasing: the stopped state for the current video type is already current
        // when onStopped runs.
        mInvokerMediaPlayer.onStopped(state);
        return state;
    }

    /**
     * The type is stored first because the current state's updateVideoType may rebuild itself from
     * it. A Playing state, for example, calls transformStateToPlaying and is replaced by the
     * playing state for the new type.
     */
    public void updateVideoType(int videoType) {
        mCurrentVideoType = videoType;
        mCurrentState.updateVideoType();
    }
}
