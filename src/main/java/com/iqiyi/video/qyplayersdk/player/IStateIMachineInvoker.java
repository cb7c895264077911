package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;

/**
 * What the state machine asks of the media player when it switches states: build the player core,
 * and act on the core releasing and on the player stopping.
 */
public interface IStateIMachineInvoker {
    void constructPlayerCore();

    void onCoreReleasing(BaseState state);

    void onStopped(BaseState state);
}
