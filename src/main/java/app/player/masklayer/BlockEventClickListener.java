/*
 * Handles taps on a blocking mask layer. Plain clicks are reported under layer id 37, and event 19
 * opens the login page. Clicks that carry a bundle go to onInteractData with no local handling.
 */
package app.player.masklayer;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import org.teldetix.video.statistics.PingbackReporter;

import app.player.capability.PassportHelper2;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class BlockEventClickListener extends MaskLayerBasicClickEventListener {
    public BlockEventClickListener(Context context, PlayerController player, PlayerInteractCallback listener) {
        super(context, player, listener);
    }

    /**
     * Uses fixed block and seat labels and always passes not-live and not-full-screen. Only the
     * page name comes from the player's play mode, which needs a non-null player.
     */
    private void reportBlockEvent() {
        PlayerController controller = player;
        String rpage = PingbackReporter.resolvePageName(controller.getPlayMode());

        String rblock = "block";
        String rseat = "rseat";
        boolean isLive = false;
        boolean isFullScreen = false;
        PassportHelper2.toLoginPage(this.context,rpage,rblock,rseat,isLive,isFullScreen);
    }

    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(37, eventId);
        }

        switch (eventId) {
            case 19:
                reportBlockEvent();
                break;
        }
    }

    @Override
    public void onClickEventWithParam(int eventId, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onInteractData(eventId, bundle);
        }
    }
}
