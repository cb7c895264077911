/*
 * Passes each click straight to the interaction callback under layer id 35 and takes no action of
 * its own, not even closing the layer on event 1.
 */
package app.player.masklayer;

import android.content.Context;

import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public final class EventRelayFinalListener extends MaskLayerBasicClickEventListener {
    public EventRelayFinalListener(Context context, PlayerController player, PlayerInteractCallback listener) {
        super(context, player, listener);
    }

    @Override
    public void onClickEvent(int eventId) {

        if (eventListener != null) {
            eventListener.onInteractProgress(35, eventId);
        }

    }
}
