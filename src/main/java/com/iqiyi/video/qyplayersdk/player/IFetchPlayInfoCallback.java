package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * Results of the player's play-info requests: the play condition and the detail of the current
 * video, and the detail of the next one.
 */
public interface IFetchPlayInfoCallback {
    void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo);

    void fetchCurrentPlayConditionFail(int code, String message);

    void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo);

    void fetchCurrentPlayDetailFail(int code, String message);

    void fetchNextPlayDetailSuccess(PlayerInfo playerInfo);

    void fetchNextPlayDetailFail(int code, String message);
}
