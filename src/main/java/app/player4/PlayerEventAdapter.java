/*
 * Extends the SDK's PlayerDefaultListener with empty overrides, so a subclass overrides only the
 * events it handles. It also adds two empty hooks of its own and two deprecated no-ops.
 */
package app.player4;

import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;

import java.util.HashMap;

import org.velreren.android.corejar.model.AbsBuyInfo;

public class PlayerEventAdapter extends PlayerDefaultListener {


    @Override
    public void showVipTip(AbsBuyInfo absBuyInfo) {

    }

    @Override
    public void showLivingTip(int liveCornerTagCode) {

    }



    @Override
    public HashMap<String, String> getContentBuyExtendParameter() {
        // Null rather than an empty map.
        return null;
    }






    public void onDanmakuToggled(boolean on) {
    }



    public void onCupidAdUpdate(int adType, PlayerCupidAdParams playerCupidAdParams) {

    }


    @Deprecated
    public void onLegacyTip(int tipFlag, boolean isShowLoading) {
    }

    @Deprecated
    public void onLegacyToggle(boolean toggle) {
    }

}
