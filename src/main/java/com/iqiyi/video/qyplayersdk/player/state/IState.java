package com.iqiyi.video.qyplayersdk.player.state;

/**
 * A state of the player's state machine; its type is one of the state codes in
 * {@link BaseState} (IDLE, PREPARED, PLAYING, STOPED ...). BaseState is the base of all states.
 */
public interface IState {

    int getStateType();
}
