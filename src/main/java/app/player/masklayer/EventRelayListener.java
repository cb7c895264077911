/*
 * Forwards every click to the interaction callback under layer id 30 and does nothing else. With
 * no callback set, clicks have no effect.
 */
package app.player.masklayer;

import android.content.Context;

import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class EventRelayListener extends MaskLayerBasicClickEventListener {
    public EventRelayListener(Context context, PlayerController player, PlayerInteractCallback listener) {
        super(context, player, listener);
    }

    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(30, eventId);
        }
    }
}
