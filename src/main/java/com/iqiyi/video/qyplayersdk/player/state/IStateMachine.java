package com.iqiyi.video.qyplayersdk.player.state;

/**
 * The player's state machine as the states see it: the current state, and the switches a state
 * makes to the next one (each returns the state now current).
 */
public interface IStateMachine {
    BaseState getCurrentState();

    void notifyConstructPlayerCore();

    BaseState transformStateToEnd();

    BaseState transformStateToError();

    BaseState transformStateToIdle();

    BaseState transformStateToInited();

    BaseState transformStateToIniting();

    BaseState transformStateToPause();

    BaseState transformStateToPlaying();

    BaseState transformStateToPrepared();

    BaseState transformStateToPreparing();

    BaseState transformStateToReleased();

    BaseState transformStateToReleasing();

    BaseState transformStateToStopped();
}
