/*
 * Holds the PlayerInfo passed to setPlayerInfo and returns it from getPlayerInfo, null until that
 * first call; it keeps no UgcCircle, so getUgcCircle always returns null.
 */
package app.player.masklayer;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerInvoker;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.UgcCircle;

public class MaskLayerInvoker implements IMaskLayerInvoker {

    private PlayerInfo playerInfo;

    @Override
    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public UgcCircle getUgcCircle() {
        return null;
    }
}
