/*
 * Reports one player's lifecycle events to PlayerMonitor.INSTANCE, tagged with the id given at
 * construction: movie start, non-null V2 errors and VIP tips arrive as player callbacks.
 */
package app.player.util;

import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;

import org.velreren.android.corejar.model.AbsBuyInfo;

import app.merch.PlayerErrorV2;

public final class PlayerEventListener extends PlayerDefaultListener {
    private final int playerId;

    public PlayerEventListener(int playerId) {
        this.playerId = playerId;
    }

    /**
     * Not a player callback; the owner calls this itself when it releases the player.
     */
    public final void notifyRelease() {
        PlayerMonitor.INSTANCE.exitPlay(playerId);
    }

    @Override
    public void onMovieStart() {
        PlayerMonitor.INSTANCE.realPlay(playerId);
    }

    @Override
    public void onErrorV2(PlayerErrorV2 error) {
        if (error != null) {
            PlayerMonitor.INSTANCE.onPlayError(this.playerId, error);
        }
    }

    @Override
    public void showVipTip(AbsBuyInfo buyInfo) {
        PlayerMonitor.INSTANCE.interruptByVip(this.playerId);
    }
}
