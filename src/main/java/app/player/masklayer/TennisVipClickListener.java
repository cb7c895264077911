/*
 * Handles the tennis VIP mask layer and reports each click under layer id 14. Event 1 closes the
 * layer. Event 16 opens the tennis VIP purchase, then sends a pingback whose seat reflects the
 * login state.
 */
package app.player.masklayer;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.android.corejar.model.BuyData;

import app.player.capability.PassportHelper2;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class TennisVipClickListener extends MaskLayerBasicClickEventListener {
    public TennisVipClickListener(Context context, PlayerController player, PlayerInteractCallback listener) {
        super(context, player, listener);
    }

    /**
     * Starts from fixed pid and fc values and replaces both with the pid and serviceCode of the
     * type-1 buy data when the player's buy info has one. The album id of the current video is
     * passed along.
     */
    private void openTennisVip() {

        BuyData buyDataByType = BuyInfoUtils.getBuyDataByType(1, player.getBuyInfo());
        String pid = "a0226bd958843452";
        String fc = "lyksc7aq36aedndk";
        if ( buyDataByType != null ) {
            pid = buyDataByType.pid;
            fc = buyDataByType.serviceCode;
        }

        PlayerPayAdapterHelper.toTennisVip(pid, fc, PlayerInfoUtils.getAlbumId(player.getCurrentPlayerInfo()), "9b878799cab86963", "9b878799cab86963");

    }


    private void sendTennisPingback() {

        openTennisVip();

        // Login is checked after the purchase page has been opened. Logged-in users are recorded
        // as "buy" and others as "login".
        String rseat = PassportHelper2.isLogin() ? "buy" : "login";
        sendPingback(rseat);

    }

    /**
     * Sends only t and rseat, with no page or video fields.
     */
    public void sendPingback(String rseat) {
        HashMap<String, String> params = new  HashMap<>();
        params.put("t","20");
        params.put("rseat",rseat);


        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(14, eventId);
        }

        switch (eventId) {
            case 1:
                onCloseClick();
                break;

            case 16:
                sendTennisPingback();
                break;
        }

    }
}
