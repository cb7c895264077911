package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/** Told when the player's information (album, video, rates) for the current play changes. */
public interface IPlayerInfoChangeListener {

    void onPlayerInfoChanged(PlayerInfo playerInfo);
}
