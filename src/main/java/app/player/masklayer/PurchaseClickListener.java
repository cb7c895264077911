/*
 * Handles the purchase mask layer and reports each click under layer id 20. Event 1 closes the
 * layer, and 19 opens the login page. Event 30 opens a purchase page: the first purchase URL in
 * the player's buy info when one exists, otherwise the sports VIP page for the current video.
 */
package app.player.masklayer;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import org.teldetix.video.statistics.PingbackReporter;

import app.player.capability.PassportHelper2;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class PurchaseClickListener extends MaskLayerBasicClickEventListener {

    /**
     * Keeps its own reference to the controller passed to the constructor, and the null checks
     * below are made on this field.
     */
    private PlayerController playerController;

    public PurchaseClickListener(Context context, PlayerController player, PlayerInteractCallback listener) {
        super(context, player, listener);
        this.playerController = player;
    }


    /**
     * Does nothing without a controller. The live state comes from the current player info, and a
     * missing player config counts as not full screen.
     */
    private void reportPingback(String rpage, String rblock, String rseat) {
        if ( playerController != null ) {
            boolean isLive = PlayerInfoUtils.isLive(playerController.getCurrentPlayerInfo());
            boolean isFullScreen = player.getPlayerConfig() != null ? player.getPlayerConfig().isFullScreen() : false;

            PassportHelper2.toLoginPage(this.context,rpage,rblock,rseat,isLive,isFullScreen);
        }

    }

    private void openPurchase() {
        // Each link of the buy-info chain is checked in turn. A null buy info, null common data,
        // null purchase list, empty list or empty first URL all fall through to the sports VIP
        // page.
        if (playerController != null && playerController.getBuyInfo() != null
                && playerController.getBuyInfo().buyCommonData != null
                && playerController.getBuyInfo().buyCommonData.purchases != null
                && playerController.getBuyInfo().buyCommonData.purchases.size() > 0
                && !TextUtils.isEmpty(playerController.getBuyInfo().buyCommonData.purchases.get(0).url)) {

            String purl = playerController.getBuyInfo().buyCommonData.purchases.get(0).url;
            PlayerPayAdapterHelper.toRegistered(context,purl);
        } else {
            // Passes type 2 with the current tvId, or an empty id when there is no controller.
            if ( playerController != null ) {
                PlayerInfo playerInfo = playerController.getCurrentPlayerInfo();
                PlayerPayAdapterHelper.toSportsVip(context, 2, PlayerInfoUtils.getTvId(playerInfo));
            } else {
                PlayerPayAdapterHelper.toSportsVip(context, 2, "");
            }
        }
    }

    private void reportScreenClick() {

        PlayerController controller = playerController;
        if (controller == null) return;

        String rpage = PingbackReporter.resolvePageName(controller.getPlayMode());
        reportPingback(rpage, "ply_screen", "bfq-ysvipdl");

    }






    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(20, eventId);
        }

        switch (eventId) {
            case 1:
                onCloseClick();
                break;

            case 30:
                openPurchase();
                break;

            case 19:
                reportScreenClick();
                break;
        }

    }


}
