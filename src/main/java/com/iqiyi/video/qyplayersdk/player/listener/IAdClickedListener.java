package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;

/**
 * Told when the user clicks an ad; returns true when the host handled the click itself.
 */
public interface IAdClickedListener {
    boolean onAdClicked(PlayerCupidAdParams adParams);
}
