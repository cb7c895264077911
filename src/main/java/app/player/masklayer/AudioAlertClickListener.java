/*
 * Handles taps on the audio-mode alert mask layer and reports every tap to the interaction
 * callback under layer id 25 before acting on it. Event 1 closes the layer, 19 opens the login
 * page, 18 sends a pingback and opens the VIP cashier, and 39 leaves audio mode. Other ids are
 * only reported. The alert pingback and the cashier bundle both take their page name from the
 * player's play mode, so they carry the same page.
 */
package app.player.masklayer;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;
import com.iqiyi.videoview.player.status.RepoType;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;

import app.pingback.PlyModes;
import app.player.capability.PassportHelper2;
import app.player11.RequestParamFactory;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import com.velreren.video.child.R;
import app.vip.cashier.VipRouter;
import player.state2.PlayerFlagsRepo;

public class AudioAlertClickListener extends MaskLayerBasicClickEventListener {
    AudioAlertClickListener(Context context, PlayerController controller, PlayerInteractCallback listener) {
        super(context, controller, listener);
    }


    /**
     * Does nothing without a player. Otherwise it re-shows layer 25 in the mask container and
     * branches on the AUDIO_MODE repo. A paused repo is unpaused and sent the TrialEnd request.
     * Any other state sets the full-screen flag, sends the TrialEnd_false request, and either
     * hides the player watermark flag or switches to video mode. Both branches end with audio mode
     * marked inactive and a "Vedio" pingback.
     */
    private void toggleAudioMode() {
        if (player == null) {
            return;
        }
        player.showMaskLayer(25, (ViewGroup) activity.findViewById(R.id.maskContainer), false);
        // The cast assumes the repo registered for AUDIO_MODE is a PlayerFlagsRepo; any other type
        // throws ClassCastException.
        PlayerFlagsRepo audioRepo = (PlayerFlagsRepo) player.getRepoManager().getRepo(RepoType.AUDIO_MODE);
        if (audioRepo.getPaused()) {
            audioRepo.setPaused(false);
            player.sendPlayerRequest(RequestParamFactory.createHighPriority(131072, "mabvccel.TrialEnd"));
        } else {
            audioRepo.setFullScreen(true);
            player.sendPlayerRequest(RequestParamFactory.createHighPriority(131072, "mabvccel.TrialEnd_false"));
            if (player.hasWatermark()) {
                player.setWatermarkVisible(false);
                if (player.getQYVideoView() != null) {
                    player.getQYVideoView().showOrHideWatermark(true);
                }
            } else {
                player.switchToVideoMode();
            }
        }

        if (this.player != null) {
            this.player.setAudioModeActive(false);
        }
        sendAlertPingback("Vedio");
    }

    /**
     * The pingback is sent before any checks, so it is recorded even when no player data can be
     * read.
     */
    private void openBuyVip() {
        sendAlertPingback("BuyVIP");
        int vipType = 1;
        if ( player != null && player.getAudioTrackInfo() != null ) {

            // Only the first entry of the track's vut array is used, so {4, 1} gives vipType 4. A
            // null or empty array keeps the default of 1.
            int[] vip = player.getAudioTrackInfo().getVut();
            if ( vip != null && vip.length > 0 ) {
                vipType = vip[0];
            }
        }

        String rpage = PlyModes.halfPly;
        PlayerController player = this.player;
        if ( player != null ) {
            rpage = PingbackReporter.resolvePageName(player.getPlayMode());
        }

        // s2 to s4 carry the same page, block and seat values as the alert pingback.
        Bundle bundle = new Bundle();
        bundle.putString("s2", rpage);
        bundle.putString("s3", "AudioAlert");
        bundle.putString("s4", "BuyVIP");
        bundle.putString("appoint", "1");
        bundle.putString("vipType", vipType+"");

        bundle.putString("fc", "84d38186f1d0d00c");
        bundle.putString("serviceCode", "lyksc7aq36aedndk");
        bundle.putInt("fromType", 50000);

        VipRouter.startVipPay(context, bundle);
    }

    /**
     * Reads the player without a null check, so it depends on the caller having checked first. A
     * missing player config counts as not full screen.
     */
    private void reportPingback(String rpage, String rblock, String rseat) {
        boolean isLive = PlayerInfoUtils.isLive(player.getCurrentPlayerInfo());
        boolean isFullScreen = player.getPlayerConfig() != null ? player.getPlayerConfig().isFullScreen() : false;

        PassportHelper2.toLoginPage(this.context,rpage,rblock,rseat,isLive,isFullScreen);

    }

    private void reportScreenClick() {

        PlayerController controller = player;
        if (controller == null) return;

        String rpage = PingbackReporter.resolvePageName(controller.getPlayMode());
        reportPingback(rpage, "ply_screen", "bfq-ysvipdl");

    }


    private void sendAlertPingback(String rseat) {
        String rpage = PlyModes.halfPly;
        if (player != null) {
            rpage = PingbackReporter.resolvePageName(player.getPlayMode());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("rseat", rseat);
        params.put("block", "AudioAlert");
        params.put("rpage", rpage);
        params.put("t", String.valueOf(20));
        // The video id and category are added only when player info is present. Otherwise the
        // pingback carries just seat, block, page and t.
        if (player != null) {
            PlayerInfo playerInfo = player.getCurrentPlayerInfo();
            if (playerInfo != null) {
                String tvId = PlayerInfoUtils.getTvId(playerInfo);
                String cId = PlayerInfoUtils.getCid(playerInfo) + "";
                params.put("r", tvId);
                params.put("c1", cId);
            }
        }

        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(25, eventId);
        }
        switch (eventId) {
            case 1:
                onCloseClick();
                break;

            case 19:
                reportScreenClick();
                break;

            case 18:
                openBuyVip();
                break;

            case 39:
                toggleAudioMode();
                break;
        }
    }
}
