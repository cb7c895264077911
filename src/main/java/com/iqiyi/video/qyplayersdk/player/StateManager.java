/*
 * Tracks the player's lifecycle state and moves it through named transitions. Each
 * transformStateToX method gets a target state from StateFactory, passes it to the synchronized
 * transform, and returns that target. In transform, the current state's validateNextState decides
 * whether the move is allowed. The playing, pause and stopped targets are built from the stored
 * video type, so updateVideoType must run before those transitions for a new type to apply. A new
 * manager starts in the idle state.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.utils.StateFactory;

import logging.AppLogger;

public class StateManager {
    private static final String TAG = "{StateManager}";
    /**
     * Volatile, so getCurrentState sees the latest state without locking; writes happen only
     * inside the synchronized transform.
     */
    private volatile BaseState mCurrentState;
    private int mCurrentVideoType;

    public StateManager() {
        mCurrentState = StateFactory.createIdleState();
        // The video type starts at 3 and keeps that value until updateVideoType changes it.
        mCurrentVideoType = 3;
    }

    public BaseState transformStateToIniting() {
        BaseState targetState = StateFactory.createInitingState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToInited() {
        BaseState targetState = StateFactory.createInitedState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToSetDataSource() {
        BaseState targetState = StateFactory.createSetDataSourceState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToPrepared() {
        BaseState targetState = StateFactory.createPreparedState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToPlaying() {
        // The current video type is read at call time, so a type set after this call does not
        // affect the returned state.
        BaseState targetState = StateFactory.createPlayingState(mCurrentVideoType);
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToPause() {
        BaseState targetState = StateFactory.createPauseState(mCurrentVideoType);
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToPreloadSuccess() {
        BaseState targetState = StateFactory.createPreloadSuccessState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToStopped() {
        BaseState targetState = StateFactory.createStoppedState(mCurrentVideoType);
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToError() {
        BaseState targetState = StateFactory.createErrorState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToReleasing() {
        BaseState targetState = StateFactory.createCoreReleasingState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToReleased() {
        BaseState targetState = StateFactory.createCoreReleasedState();
        transform(targetState);
        return targetState;
    }

    public BaseState transformStateToEnd() {
        BaseState targetState = StateFactory.createEndState();
        transform(targetState);
        return targetState;
    }

    /**
     * Synchronized, so the check and the swap happen as one step and two callers cannot both move
     * from the same state. The target is returned by the public methods even when it is rejected,
     * so callers that need the real state should read getCurrentState.
     */
    private synchronized boolean transform(final BaseState targetState) {
        boolean isEligible;
        // The current state, not the target, decides whether the move is legal.
        if (isEligible = mCurrentState.validateNextState(targetState)) {
            if (AppLogger.isDebug()) {
                AppLogger.log("PLAY_SDK", TAG, ", setCurrentState; current state = ", targetState);
            }
            mCurrentState = targetState;
        } else {
            // A rejected move throws IllegalStateException only in debug builds; otherwise the
            // state stays unchanged and false is returned.
            if (AppLogger.isDebug()) {
                final String errorMsg = String.format("current state = %s, target state = %s", mCurrentState, targetState);
                throw new IllegalStateException(errorMsg);
            }
        }

        return isEligible;
    }

    public int getCurrentVideoType() {
        return mCurrentVideoType;
    }

    /**
     * Returns this so a caller can chain a transition, for example
     * updateVideoType(t).transformStateToPlaying().
     */
    public StateManager updateVideoType(final int currentVideoType) {
        mCurrentVideoType = currentVideoType;
        return this;
    }

    public BaseState getCurrentState() {
        return mCurrentState;
    }

}
