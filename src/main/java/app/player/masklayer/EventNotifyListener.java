/*
 * Reports every tap on its mask layer to the interaction callback under layer id 36 and closes the
 * layer on event 1. No other event has an action.
 */
package app.player.masklayer;

import android.content.Context;

import com.iqiyi.videoview.masklayer.MaskLayerBasicClickEventListener;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class EventNotifyListener extends MaskLayerBasicClickEventListener {
    public EventNotifyListener(Context context, PlayerController player, PlayerInteractCallback listener) {
        super(context, player, listener);
    }

    @Override
    public void onClickEvent(int eventId) {
        if (eventListener != null) {
            eventListener.onInteractProgress(36, eventId);
        }
        switch (eventId) {
            case 1:
                onCloseClick();
                break;

        }
    }
}
